package step.counter.walkboost.android

import android.app.Application
import android.content.Context
import app.boost.InstallReferrerChecker

class WalkBoostApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        InstallReferrerChecker.checkInstallReferrer(this)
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
