/*
 * Drives AdSdkApi through Robolectric's main looper: each request's listener writes every callback
 * as a line in events, and the tests compare that list. They cover an interstitial loaded, cached
 * and shown once, a preload that runs on the main thread only, and a request that waits for the
 * remote config and then fails.
 */
package ad.sdk

import adbean.AdInfoBean
import android.app.Activity
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import config.RemoteConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import params.AdSdkParams
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdSdkApiTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private val events = ArrayList<String>()

    /**
     * Builds the request for one module id; onAdInfoReady returns true, and its line names the ad
     * source taken from the request's params.
     */
    private fun request(activity: Activity, moduleId: Int) = AdSdkParams(activity, object : AdListener2() {
        override fun onAdInfoReady(adInfoBean: AdInfoBean): Boolean {
            events += "loaded ${adInfoBean.adSdkParams?.adSource}"
            return true
        }

        override fun onAdFail(statusCode: Int, errorMessage: String?) {
            events += "failed $statusCode"
        }

        override fun onAdShow(adInfoBean: AdInfoBean) {
            events += "shown"
        }

        override fun onAdDismiss(adInfoBean: AdInfoBean) {
            events += "closed"
        }
    }).apply { this.moduleId = moduleId }

    @Test
    fun anInterstitialFromTheDefaultConfigIsCachedThenShownOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val api = AdSdkApi.getInstance()

        api.loadAd(request(activity, 1003))
        // The load completes only once the posted main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded APPLOVIN"), events)
        assertTrue(api.hasCachedAd(1003))

        assertTrue(api.showSdkAd(1003, activity))
        // Taken from the cache: nothing more to show until the app's reload after the close.
        assertFalse(api.hasCachedAd(1003))
        // With the cache empty a second show returns false and adds no event.
        assertFalse(api.showSdkAd(1003, activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("loaded APPLOVIN", "shown", "closed"), events)
    }

    @Test
    fun aPreloadLoadsOnTheMainThreadAlone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val api = AdSdkApi.getInstance()

        api.preloadAllAd(activity, arrayOf(6001))
        // Another thread would have marked the unit loading by now, while the main thread is busy with this test.
        Thread.sleep(500)
        assertFalse(api.isLoading(6001))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(api.hasCachedAd(6001))
    }

    @Test
    fun aRequestWaitingForTheConfigFailsAfterThirtySeconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The config is not ready, as before its first fetch has finished.
        val ready = RemoteConfigRepository.readyState() as MutableLiveData<Boolean>
        // Set to false through the MutableLiveData cast, so the request has to wait for the
        // config.
        ready.value = false

        AdSdkApi.getInstance().loadAd(request(activity, 1002))
        // At 29 seconds nothing has been reported; by 31 the wait has timed out with status 1004.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("failed 1004"), events)

        // Making the config ready afterwards starts no late load: the events stay as they were.
        ready.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("failed 1004"), events)
    }
}
