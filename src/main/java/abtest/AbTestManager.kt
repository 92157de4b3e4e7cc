package abtest

import bean.AdmobConfigBean
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import config.AdConfig
import config.BoostCoinBean
import config.BoostFunctionBean
import com.google.firebase.ktx.Firebase
import config.RemoteConfigRepository
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The A/B configs by id. Config id N is the JSON object under the remote config key "ab_N", read
 * into the bean class of that id; keys the object lacks, and every key before the config
 * arrives, keep the bean's defaults. Listeners are told once the config has arrived.
 */
class AbTestManager private constructor() {

    interface ConfigRetrievedListener {
        fun onConfigRetrieved()
    }

    private val beans = ConcurrentHashMap<Int, AbBean>()
    private val listeners = CopyOnWriteArrayList<ConfigRetrievedListener>()
    private val gson = Gson()
    @Volatile
    private var retrieved = false

    init {
        RemoteConfigRepository.whenReady { onConfigRetrieved() }
    }

    /** The bean of a config id, or null for an id that has no bean. */
    fun getConfig(id: Int): AbBean? {
        val type = BEAN_TYPES[id] ?: return null
        if (!retrieved) {
            return readBean(id, type)
        }
        return beans.getOrPut(id) { readBean(id, type) }
    }

    /** Adds a listener; one added after the config has arrived is told at once. */
    fun addListener(listener: ConfigRetrievedListener) {
        listeners.addIfAbsent(listener)
        if (retrieved) {
            listener.onConfigRetrieved()
        }
    }

    fun removeListener(listener: ConfigRetrievedListener) {
        listeners.remove(listener)
    }

    private fun readBean(id: Int, type: Class<out AbBean>): AbBean {
        val json = Firebase.remoteConfig.getString("ab_$id")
        val bean = try {
            gson.fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            null
        }
        return bean ?: type.getDeclaredConstructor().newInstance()
    }

    private fun onConfigRetrieved() {
        retrieved = true
        listeners.forEach { it.onConfigRetrieved() }
    }

    companion object {
        private val BEAN_TYPES = mapOf(
            1001 to AdConfig::class.java,
            1002 to BoostCoinBean::class.java,
            1003 to BoostFunctionBean::class.java,
            1005 to AdmobConfigBean::class.java
        )

        private val INSTANCE by lazy { AbTestManager() }

        @JvmStatic
        fun getInstance(): AbTestManager = INSTANCE
    }
}
