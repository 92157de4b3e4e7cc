package theme

import android.content.Context
import android.view.View
import android.widget.ImageView

/** Styles the back button of the game screens. */
object ThemeHelper {
    /** Mirrors the back arrow when the layout runs right to left, so it points to the start. */
    fun setupBackButton(context: Context, backButton: ImageView) {
        val rtl = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        backButton.scaleX = if (rtl) -1f else 1f
    }
}
