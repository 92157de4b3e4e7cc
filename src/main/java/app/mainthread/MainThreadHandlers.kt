/*
 * Builds Handlers that post asynchronous messages to a given Looper; the message queue does not
 * hold such messages back behind synchronization barriers. The init block wraps a main-looper
 * Handler as a coroutine dispatcher inside runCatching, so a reflection failure while the object
 * initialises gives null instead of an exception.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandlers {

    init {
        // Built once for the main looper; any failure is swallowed
        val mainDispatcher: HandlerDispatcher? = runCatching {
            createMainHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null

    // Creates an asynchronous Handler through hidden APIs where available
    @JvmStatic
    @VisibleForTesting
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        // Async is tried only from API 16 on; with async false, or on an older platform, the
        // result is an ordinary Handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && async) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // API 28 and later offers the static Handler.createAsync, hence the null receiver;
                // reflection errors here reach the caller.
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                val ctor: Constructor<Handler>
                try {
                    ctor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor absent. Fall back to non-async constructor.
                    return Handler(looper)
                }

                // The arguments are the looper, no callback, and async set to true.
                return ctor.newInstance(looper, null, true)
            }
        }
        return Handler(looper)
    }
}
