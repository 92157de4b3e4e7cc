package util

/**
 * A failed ad load, returned (not thrown) by AdSdkApi's load of one source.
 */
class AdException(val code: Int, val errorMessage: String, val moduleId: String) : Exception(errorMessage)
