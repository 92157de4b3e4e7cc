/*
 * Provides a CoroutineExceptionHandler that forwards a coroutine's exception, on the calling
 * thread, to whatever Thread.getUncaughtExceptionPreHandler returns. The reflective lookup runs
 * lazily and is cached in _preHandler. The object itself marks "not looked up yet", because null
 * is a valid cached result meaning the method was not usable.
 */
package app.mainthread

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * On API 26-27, hands coroutine exceptions to the thread's uncaught exception pre-handler,
 * looked up through reflection.
 */
class PreHandlerExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    @Volatile
    @Suppress("PropertyName")
    private var _preHandler: Any? = this  // cached handler method value, `this` while not looked up yet

    private fun findPreHandlerMethod(): Method? {

        val current = _preHandler
        // After the first completed lookup the cached value is returned, even when it is null, so
        // a missing method is not searched for again; threads racing the first call may each run
        // the lookup, and they store the same result.
        if (current != this) {
            return current as Method?
        }

        var result: Method? = null

        try {
            val preHandlerMethod =
                Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            val fitModifier =
                (Modifier.PUBLIC or Modifier.STATIC)
            // The method is accepted only if it is both public and static, since it is later
            // invoked with a null receiver.
            if (Modifier.isPublic(preHandlerMethod.modifiers) && (preHandlerMethod.modifiers and fitModifier) == fitModifier) {
                result = preHandlerMethod
            }
        } catch (t: Throwable) {
            // ignore throwable
        }
        _preHandler = result

        return result
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // O..<P covers API 26 and 27 only; on every other level this method does nothing.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O..<Build.VERSION_CODES.P) {
            // A null method or a result that is not a handler skips forwarding; exceptions thrown
            // by invoke itself are not caught here.
            val currentHandler = findPreHandlerMethod()?.invoke(null) as? Thread.UncaughtExceptionHandler
            currentHandler?.uncaughtException(Thread.currentThread(), exception)
        }

    }
}
