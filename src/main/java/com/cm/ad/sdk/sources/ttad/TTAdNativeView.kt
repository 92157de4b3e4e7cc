/*
 * Turns a Pangle feed ad into a simple text view. Each image mode has its own entry point, and all
 * of them go through createView, which reuses a recycled LinearLayout when one is passed.
 */
package com.cm.ad.sdk.sources.ttad

import adbean.AdInfoBean
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd

/**
 * Renders a Pangle feed ad for one image mode: its title and description, side by side for the
 * small image mode and stacked for the others.
 */
class TTAdNativeView(private val context: Context, private val adInfoBean: AdInfoBean) {

    /**
     * The small image mode is the only one laid out horizontally.
     */
    fun createSmallImageView(convertView: View?, parent: ViewGroup, ad: TTFeedAd): View? =
        createView(convertView, ad, LinearLayout.HORIZONTAL)

    fun createLargeImageView(convertView: View?, parent: ViewGroup, ad: TTFeedAd): View? =
        createView(convertView, ad, LinearLayout.VERTICAL)

    fun createGroupImageView(convertView: View?, parent: ViewGroup, ad: TTFeedAd): View? =
        createView(convertView, ad, LinearLayout.VERTICAL)

    fun createVideoView(convertView: View?, parent: ViewGroup, ad: TTFeedAd): View? =
        createView(convertView, ad, LinearLayout.VERTICAL)

    fun createVerticalImageView(convertView: View?, parent: ViewGroup, ad: TTFeedAd): View? =
        createView(convertView, ad, LinearLayout.VERTICAL)

    fun createMode33View(convertView: View?, parent: ViewGroup, ad: TTFeedAd): View? =
        createView(convertView, ad, LinearLayout.VERTICAL)

    fun createMode50View(convertView: View?, parent: ViewGroup, ad: TTFeedAd): View? =
        createView(convertView, ad, LinearLayout.VERTICAL)

    private fun createView(convertView: View?, ad: TTFeedAd, orientation: Int): View {
        // A recycled view is reused only when it is a LinearLayout; any other type, or null, gets
        // a new layout.
        val layout = convertView as? LinearLayout ?: LinearLayout(context)
        // Cleared so a reused layout drops the texts of the ad it showed before.
        layout.removeAllViews()
        layout.orientation = orientation
        // The title comes first, then the description, so they run left to right in a row and top
        // to bottom in a column.
        layout.addView(TextView(context).apply { text = ad.title })
        layout.addView(TextView(context).apply { text = ad.description })
        // Never null, although the public methods declare View?.
        return layout
    }
}
