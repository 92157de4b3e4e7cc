/*
 * Holds prebuilt MAX native ad view binders. Each binder maps view ids in a layout to the title,
 * body, media, options and call-to-action slots of a native ad.
 */
package com.applovin.binding

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.cm.ad.sdk.R

class MaxNativeAdBinders {

    /**
     * Created on first access to MaxNativeAdBinders.binder. Kotlin runs initializers in
     * declaration order, so binder is assigned before the init block runs.
     */
    companion object {

        // Binder for the applovin_native_ad layout
        val binder: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.applovin_native_ad)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.cta_button)
            .build()

        /**
         * Unlike binder, this builder also sets the advertiser text and icon image ids.
         */
        init {
            // Binder for the applovin_native_ad_l layout; built but not kept
            MaxNativeAdViewBinder.Builder(R.layout.applovin_native_ad_l)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()
        }
    }
}
