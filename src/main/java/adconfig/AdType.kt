package adconfig

/**
 * The ad formats a module's config entry can name.
 */
enum class AdType {
    SPLASH, BANNER, NATIVE, NATIVE_TEMPLATE, INTERSTITIAL, INTERSTITIAL_REWARD, REWARD
}
