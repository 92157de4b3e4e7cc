package config

import adconfig.AdSource
import adconfig.AdType
import android.content.Context
import utils.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.json.JSONObject
import analytics.EventReporter
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's reading of remote config: it fetches the config once, on first use, then holds the
 * ad sources of each module from "ad_data" and tells when the config is ready.
 */
object RemoteConfigRepository {
    private const val TAG = "RemoteConfigRepository"
    private const val AD_DATA = "ad_data"

    private val ready = MutableLiveData(false)
    private val modules = ConcurrentHashMap<String, List<AdSourceConfig>>()
    private val readyActions = ArrayList<() -> Unit>()
    private var isReady = false

    init {
        Firebase.remoteConfig.fetchAndActivate { onActivated() }
    }

    /** True once the config has been fetched and activated. */
    fun readyState(): LiveData<Boolean> = ready

    /** The ad sources of a module in config order, or null when the config has no such module. */
    fun configsFor(moduleId: String): List<AdSourceConfig>? = modules[moduleId]

    fun report(context: Context, moduleId: Int, adData: JSONObject) {
        EventReporter.report("ad_data", JSONObject(adData.toString()).put("module_id", moduleId))
    }

    /** Runs the action when the config gets ready (on the main thread), or at once if it already is. */
    fun whenReady(action: () -> Unit) {
        synchronized(this) {
            if (!isReady) {
                readyActions.add(action)
                return
            }
        }
        action()
    }

    private fun onActivated() {
        readModules(Firebase.remoteConfig.getString(AD_DATA))
        val actions = synchronized(this) {
            isReady = true
            ArrayList(readyActions).also { readyActions.clear() }
        }
        ready.value = true
        actions.forEach { it() }
    }

    private fun readModules(adData: String) {
        try {
            val data = JSONObject(adData)
            for (moduleId in data.keys()) {
                val sources = data.getJSONArray(moduleId)
                modules[moduleId] = (0 until sources.length()).map { i ->
                    val source = sources.getJSONObject(i)
                    AdSourceConfig(
                        moduleId,
                        AdSource.valueOf(source.getString("adSource")),
                        AdType.valueOf(source.getString("adType")),
                        source.getString("sourceId"),
                        source.optInt("weight", 1),
                        source.optBoolean("enabled", true)
                    )
                }
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "bad ad_data: ${e.message}")
        }
    }
}
