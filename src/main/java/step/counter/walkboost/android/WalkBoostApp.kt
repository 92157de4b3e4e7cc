/*
 * Application class: onCreate stores the instance, starts AdSdkApi with the Firebase remote
 * config, sets up the ad listeners, checks the install referrer and registers an activity watcher.
 */
package step.counter.walkboost.android

import ad.sdk.AdSdkApi
import android.app.Application
import android.content.Context
import app.ads2.BoostAdManager
import app.boost.InstallReferrerChecker
import app.lifecycle.AppActivityWatcher
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class WalkBoostApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, since context and appContext read a lateinit property that throws before this
        // assignment.
        instance = this
        AdSdkApi.init(this, BoostAdManager.taCallback, FirebaseRemoteConfig.getInstance())
        BoostAdManager.initAdListener()
        InstallReferrerChecker.checkInstallReferrer(this)
        registerActivityLifecycleCallbacks(AppActivityWatcher())
    }

    companion object {
        @JvmStatic
        lateinit var instance: WalkBoostApp

        @JvmStatic
        val context: Context
            get() = instance

        @JvmStatic
        val appContext: Application
            get() = instance
    }
}
