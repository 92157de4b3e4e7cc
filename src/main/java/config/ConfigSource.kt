package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Where the app's remote config comes from: Firebase Remote Config.
 */
object ConfigSource {
    val remoteConfig: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance()
}
