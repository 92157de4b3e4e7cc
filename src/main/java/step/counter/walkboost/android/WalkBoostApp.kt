package step.counter.walkboost.android

import android.app.Application
import android.content.Context

class WalkBoostApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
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
