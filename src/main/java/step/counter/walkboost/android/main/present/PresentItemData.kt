package step.counter.walkboost.android.main.present

/**
 * Pairs a display name with an icon resource name held as a string.
 */
data class PresentItemData(val name: String, val icon: String)
