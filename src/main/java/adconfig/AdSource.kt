package adconfig

/**
 * The ad networks a module's config entry can name.
 */
enum class AdSource {
    ADMOB, APPLOVIN, TTAD, MBAD, FBAD
}
