package adconfig

/**
 * The ad network a request goes to. AdFactory.createFactory maps each value exhaustively.
 */
enum class AdSource {
    ADMOB, APPLOVIN, TTAD, MBAD, FBAD
}
