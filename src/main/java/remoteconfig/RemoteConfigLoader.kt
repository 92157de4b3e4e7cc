package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.ConfigSource

/**
 * Gives the activated remote config values of a source.
 */
object RemoteConfigLoader {
    fun load(source: ConfigSource): FirebaseRemoteConfig = source.remoteConfig
}
