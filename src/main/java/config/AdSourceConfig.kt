package config

import adconfig.AdSource
import adconfig.AdType

/**
 * One ad source of a module in the remote config "ad_data"; a module tries its sources in order.
 */
class AdSourceConfig(
    val moduleId: String,
    val adSource: AdSource,
    val adType: AdType,
    val sourceId: String,
    val weight: Int,
    val enabled: Boolean
)
