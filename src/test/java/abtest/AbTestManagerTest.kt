/*
 * Checks AbTestManager under Robolectric: a listener hears exactly once that the remote config is
 * ready, whether it was added before or after, and config ids give their bean types filled from
 * the config.
 */
package abtest

import android.os.Looper
import bean.AdmobConfigBean
import config.AdConfig
import config.BoostCoinBean
import config.BoostFunctionBean
import config.RemoteConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AbTestManagerTest {

    private class CountingListener : AbTestManager.ConfigRetrievedListener {
        var calls = 0
        override fun onConfigRetrieved() {
            calls++
        }
    }

    @Test
    fun listenerIsToldOnceWhenTheConfigArrives() {
        val manager = AbTestManager.getInstance()
        // The manager is a shared singleton, so the config may already be ready from an earlier
        // test; then the assertion expects adding the listener to call it at once.
        val arrivedBefore = RemoteConfigRepository.readyState().value == true
        val listener = CountingListener()
        manager.addListener(listener)
        assertEquals(if (arrivedBefore) 1 else 0, listener.calls)

        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idle()
        manager.removeListener(listener)

        assertEquals(1, listener.calls)
    }

    @Test
    fun configIdsGiveTheirBeansFilledFromTheRemoteConfig() {
        val manager = AbTestManager.getInstance()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(manager.getConfig(1001) is AdConfig)
        assertTrue(manager.getConfig(1003) is BoostFunctionBean)
        assertTrue(manager.getConfig(1005) is AdmobConfigBean)
        // Id 1004 has no bean, so getConfig gives null for it.
        assertNull(manager.getConfig(1004))
        // stubs/remote_config_default.json gives ab_1002 a coin of 200; the bean's own default is 100.
        assertEquals(200, (manager.getConfig(1002) as BoostCoinBean).coin)
    }
}
