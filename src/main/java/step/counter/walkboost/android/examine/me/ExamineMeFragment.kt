/*
 * Builds the "me" screen once its view exists; initView finds every row through requireView, so it
 * must only run while the view is attached. The consent row is shown only when GdprConsentManager
 * reports a GDPR user. Tapping it shows a loading overlay while AppLovin's consent form opens for
 * an existing user, and the form's completion callback hides the overlay again. The privacy and
 * user agreement rows each open BoostWebViewActivity with a URL from AppContextHolder, and the
 * version label gets fixed text.
 */
package step.counter.walkboost.android.examine.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.sdk.AppLovinSdk
import gdpr.GdprConsentManager
import utils.AppContextHolder
import utils.AppLogger
import step.counter.walkboost.android.R
import step.counter.walkboost.android.main.common.BoostBaseFragment
import step.counter.walkboost.android.main.home.BoostWebViewActivity

class ExamineMeFragment: BoostBaseFragment(R.layout.examine_fg_me) {

    private fun initView() {

        AppLogger.log("GDPR","是否是GDPR用户：${GdprConsentManager.getInstance().isGdprUser()}")
        //是否是GDPR用户，只有GDPR用户才有GDPR开关
        if (GdprConsentManager.getInstance().isGdprUser()) {
            requireView().findViewById<ConstraintLayout>(R.id.ly_examine_me_gdpr).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.ly_examine_me_gdpr)
                .setOnClickListener {
                    // The overlay is shown before the form opens, and only the completion callback
                    // below hides it, whether the form succeeds or fails.
                    requireView().findViewById<RelativeLayout>(R.id.mine_page_loading_layout)
                        .visibility = View.VISIBLE
                    // If the fragment is no longer attached, activity is null and no form opens.
                    activity?.let {
                        AppLovinSdk.getInstance(it).cmpService.showCmpForExistingUser(
                            it
                        ) { error ->
                            // The view may have gone while the form was open.
                            view?.findViewById<RelativeLayout>(R.id.mine_page_loading_layout)
                                ?.visibility = View.GONE
                            if (error == null) {
                                AppLogger.log("GDPR","GDPR展示成功")
                            } else {
                                // On failure, both the SDK's error and the consent platform's own
                                // message and code are logged.
                                AppLogger.log("GDPR","error:${error.message}--code:${error.code}")
                                AppLogger.log("GDPR","errorCMP:${error.cmpMessage}--codeCMP:${error.cmpCode}")
                            }
                        }
                    }
                }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.ly_examine_me_gdpr).visibility =
                View.GONE
        }

        requireView().findViewById<ConstraintLayout>(R.id.ly_examine_me_privacy).setOnClickListener {
            //跳转隐私政策
            val intent = Intent(
                context,
                BoostWebViewActivity::class.java
            )
            // NEW_TASK allows the start from a context that is not an activity. The URL is passed
            // under the "boost_url" extra key, the same key the user agreement row uses.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("boost_url", AppContextHolder.getPrivacyPolicy())
            requireActivity().startActivity(intent)
        }
        requireView().findViewById<ConstraintLayout>(R.id.ly_examine_me_user).setOnClickListener {
            //跳转用户服务协议
            val intent = Intent(
                context,
                BoostWebViewActivity::class.java
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("boost_url", AppContextHolder.getUserAgreement())
            requireActivity().startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tv_examine_me_version_num).text =
            "V1.1.2"

        requireView().findViewById<TextView>(R.id.tv_examine_me_version_title)
            .setOnClickListener { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super, so the view that initView reaches through requireView is in place.
        initView()

    }
}
