package ads

/**
 * Loads a Mintegral native-template ad: the same advanced native, rendered by the SDK, as
 * [MbadNativeAd].
 */
class MbadNativeTemplateAd : MbadNativeAd()
