package step.counter.walkboost.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import step.counter.walkboost.android.R
import step.counter.walkboost.android.WalkBoostApp
import java.io.InputStream

/**
 * Looks up the app's resources by name. Names are resolved in the package of R, which can differ
 * from the application's package name.
 */
object ResourceHelper {
    private val resPackage: String = R::class.java.`package`!!.name

    private fun idOf(context: Context, name: String?, type: String): Int =
        if (name.isNullOrEmpty()) 0 else context.resources.getIdentifier(name, type, resPackage)

    /** The string resource named [name]; empty when there is none. */
    fun getString(name: String): String {
        val context = WalkBoostApp.context
        val id = idOf(context, name, "string")
        return if (id == 0) "" else context.getString(id)
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String =
        WalkBoostApp.context.getString(resId, *formatArgs)

    /** The string resource named [name], formatted with [formatArgs]; empty when there is none. */
    fun getFormatString(name: String, vararg formatArgs: Any): String {
        val context = WalkBoostApp.context
        val id = idOf(context, name, "string")
        return if (id == 0) "" else context.getString(id, *formatArgs)
    }

    /** The drawable named [name], or null when the name is null or unknown. */
    fun getDrawable(context: Context, name: String?): Drawable? {
        val id = idOf(context, name, "drawable")
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }

    /** The drawable or mipmap named [name] decoded as a bitmap, or null when there is none. */
    fun loadBitmap(context: Context, name: String): Bitmap? {
        var id = idOf(context, name, "drawable")
        if (id == 0) id = idOf(context, name, "mipmap")
        return if (id == 0) null else BitmapFactory.decodeResource(context.resources, id)
    }

    /** The raw resource of [fileName]; its name is the file name without the extension. */
    fun openStream(context: Context, fileName: String): InputStream {
        val id = idOf(context, fileName.substringBeforeLast('.'), "raw")
        return context.resources.openRawResource(id)
    }
}
