package review

import config.ConfigSource
import remoteconfig.RemoteConfigLoader

/**
 * Whether the app has passed store review: coin mode opens only then, examine mode otherwise.
 */
class ReviewModeManager private constructor() {

    /** Passed only when the remote config says so; not passed before the config arrives. */
    fun isReviewPassed(): Boolean = RemoteConfigLoader.load(ConfigSource).getBoolean("review_passed")

    companion object {
        val instance = ReviewModeManager()
    }
}
