// Stands in for the accessors the Kotlin Android Extensions plugin (kotlin-android-extensions,
// removed from Kotlin) generated for `kotlinx.android.synthetic.main.boost_splash_activity_layout.*`.
// Each finds its view by id in the activity; the views sit in the layouts the splash layout includes.
package kotlinx.android.synthetic.main.boost_splash_activity_layout

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import step.counter.walkboost.android.R

val Activity.user_agreement_tv: TextView
    get() = findViewById(R.id.user_agreement_tv)

val Activity.progress_bar: ProgressBar
    get() = findViewById(R.id.progress_bar)

val Activity.ab_agree_btn: TextView
    get() = findViewById(R.id.ab_agree_btn)

val Activity.checkbox_privacy: CheckBox
    get() = findViewById(R.id.checkbox_privacy)

val Activity.ll_privacy: LinearLayout
    get() = findViewById(R.id.ll_privacy)

val Activity.iv_checkbox: ImageView
    get() = findViewById(R.id.iv_checkbox)
