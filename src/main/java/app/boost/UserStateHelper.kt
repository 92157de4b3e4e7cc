package app.boost

import util.SpHelper

object UserStateHelper {
    private const val KEY_REFERRER_CHECKED = "boost_referrer_checked"

    /** True only on the first call ever, so the install referrer is read once per install. */
    fun shouldCheckReferrer(): Boolean {
        if (SpHelper.getBoolean(KEY_REFERRER_CHECKED, false)) return false
        SpHelper.putBoolean(KEY_REFERRER_CHECKED, true)
        return true
    }
}
