package util

import android.content.Context
import android.content.SharedPreferences
import step.counter.walkboost.android.WalkBoostApp

/**
 * The app's key/value store on one SharedPreferences file. Every call opens the file through the
 * current application, so values written by an earlier app object are read back after a restart.
 */
object SpHelper {
    private const val FILE_NAME = "boost_sp"

    private fun sp(): SharedPreferences =
        WalkBoostApp.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = sp().getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = sp().edit().putInt(key, value).apply()

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = sp().getLong(key, defValue)

    @JvmStatic
    fun putLong(key: String, value: Long) = sp().edit().putLong(key, value).apply()

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = sp().getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = sp().edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getString(key: String, defValue: String): String = sp().getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(key: String, value: String) = sp().edit().putString(key, value).apply()

    /** Reads the value stored under [key] with the type of [defValue]. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getValue(key: String, defValue: T): T = when (defValue) {
        is Int -> getInt(key, defValue) as T
        is Long -> getLong(key, defValue) as T
        is Boolean -> getBoolean(key, defValue) as T
        is Float -> sp().getFloat(key, defValue) as T
        is String -> getString(key, defValue) as T
        else -> throw IllegalArgumentException("Unsupported type for $key")
    }

    /** Stores [value] under [key] with its own type. */
    @JvmStatic
    fun setValue(key: String, value: Any) {
        val editor = sp().edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported type for $key")
        }
        editor.apply()
    }

    /** `SpHelper[key, default]`, the same as [getValue]. */
    operator fun get(key: String, defValue: Any): Any = getValue(key, defValue)
}
