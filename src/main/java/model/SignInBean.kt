package model

/**
 * One day of the sign-in week, stored by BoostSignController as JSON through Gson: whether it was
 * signed, when (ms) and its slot (0 is Sunday).
 */
data class SignInBean(
    var isSigned: Boolean = false,
    var time: Long = 0L,
    var day: Int = 0
)
