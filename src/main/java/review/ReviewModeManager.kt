package review

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * Whether the app has passed store review: coin mode opens only then, examine mode otherwise.
 */
class ReviewModeManager private constructor() {

    /** Passed only when the remote config says so; not passed before the config arrives. */
    fun isReviewPassed(): Boolean = Firebase.remoteConfig.getBoolean("review_passed")

    companion object {
        val instance = ReviewModeManager()
    }
}
