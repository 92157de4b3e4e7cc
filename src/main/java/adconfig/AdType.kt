package adconfig

/**
 * The ad format of one request.
 */
enum class AdType {
    SPLASH, BANNER, NATIVE, NATIVE_TEMPLATE, INTERSTITIAL, REWARD, INTERSTITIAL_REWARD
}
