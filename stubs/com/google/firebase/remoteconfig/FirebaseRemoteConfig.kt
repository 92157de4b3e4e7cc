// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served here.
// It serves the key/values of a JSON file: stubs/remote_config_default.json, or the file named by the
// system property "walkboost.config" (a path, or a file name under stubs/). Fetch and activation run
// asynchronously: the values are read and activated in a task posted on the main looper, which then
// calls the completion listener.
package com.google.firebase.remoteconfig

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {

    private val activated = ConcurrentHashMap<String, String>()

    /** Reads the config file and activates its values; onComplete(true) when values were activated. */
    fun fetchAndActivate(onComplete: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val json = JSONObject(configFile().readText())
            for (key in json.keys()) {
                activated[key] = json.get(key).toString()
            }
            onComplete(activated.isNotEmpty())
        }
    }

    /** The activated value, or "" when the key is not there (as the real service does). */
    fun getString(key: String): String = activated[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).toBoolean()

    companion object {
        const val CONFIG_PROPERTY = "walkboost.config"
        private const val STUBS_DIR = "stubs"
        private const val DEFAULT_FILE = "remote_config_default.json"

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        private fun configFile(): File {
            val name = System.getProperty(CONFIG_PROPERTY)
            // Maven passes an unset -Dconfig on as the literal "${config}".
            if (name.isNullOrBlank() || name.startsWith("\${")) {
                return File(STUBS_DIR, DEFAULT_FILE)
            }
            val file = File(name)
            return if (file.exists()) file else File(STUBS_DIR, name)
        }
    }
}
