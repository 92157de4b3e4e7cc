/*
 * Small helpers for view binding code: main-thread checks, a shared no-op binding callback, and
 * lookup of an activity's single root view. Each failure throws IllegalStateException through
 * check or error.
 */
package com.jalvotix.util

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import androidx.viewbinding.ViewBinding

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun assertMainThread() {
    // myLooper is null on a thread without a looper, so such threads fail too. The message lambda
    // is built only on failure.
    check(Looper.getMainLooper() == Looper.myLooper()) {
        "The method must be called on the main thread"
    }
}

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun assertMainThreadWithReason(reason: String) {
    check(Looper.getMainLooper() == Looper.myLooper()) {
        "The method must be called on the main thread. Reason: $reason."
    }
}

/**
 * Every call returns the one NoOpBindingAction instance. The unchecked cast holds because T is a
 * ViewBinding and the action ignores its argument.
 */
@Suppress("UNCHECKED_CAST")
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun <T : ViewBinding> getNoOpAction(): (T) -> Unit = noOpAction as (T) -> Unit

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun getSingleChildView(activity: Activity): View {
    val rootView: ViewGroup = activity.findViewById(android.R.id.content)
        ?: error("Activity has no content view")
    val childCount = rootView.childCount
    return when (childCount) {
        // For example, a content view holding one inflated layout returns that layout, while zero
        // or two children throw.
        0 -> error("Content view has no children. Provide root view explicitly")
        1 -> rootView.getChildAt(0)
        else -> error("More than one child view found in Activity content view")
    }
}

private val noOpAction: (ViewBinding) -> Unit = NoOpBindingAction


private object NoOpBindingAction : (ViewBinding) -> Unit {
    override fun invoke(binding: ViewBinding) = ignore(binding)

    @Suppress("UNUSED_PARAMETER")
    fun ignore(binding: ViewBinding) = Unit
}
