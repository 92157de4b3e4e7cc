/*
 * Hosts the four Examine tabs in one container and switches between them by hiding and showing
 * fragments, so each tab keeps its view and state. onCreate drops any fragments restored from a
 * previous instance, builds one instance per tab into mFragmentMap, shows the Today tab and then
 * wires the bottom navigation to changeFragment. mCurFragment is the shared record of which tab is
 * visible. The activity also listens to AbTestManager and preloads the premium banner ad once
 * config arrives, removing itself as listener in onDestroy.
 */
package step.counter.walkboost.android.examine

import abtest.AbTestManager
import ad.sdk.AdSdkApi
import app.ads2.BoostAdManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import androidx.fragment.app.Fragment
import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.achievement.ExamineAchievementFragment
import step.counter.walkboost.android.examine.me.ExamineMeFragment
import step.counter.walkboost.android.examine.report.ExamineReportFragment
import step.counter.walkboost.android.examine.today.ExamineTodayFragment
import step.counter.walkboost.android.main.common.BoostBaseActivity
import step.counter.walkboost.android.main.common.BoostBaseFragment
import step.counter.walkboost.android.main.view.BoostNavigation

class ExamineMainActivity : BoostBaseActivity(), AbTestManager.ConfigRetrievedListener {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts such as an application or
         * service context, which cannot start an activity without it.
         */
        fun start(context: Context) {
            val intent = Intent(context, ExamineMainActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Read once when the activity object is constructed, so later changes in ad availability are
     * not reflected here.
     */
    private var isAdOpen = BoostAdManager.isAdAvailable()

    /**
     * The tab currently shown; changeFragment compares against it to ignore a repeated selection
     * of the same tab.
     */
    var mCurFragment: BoostBaseFragment? = null

    /**
     * Keyed by each fragment's concrete class, so lookups such as
     * mFragmentMap[ExamineTodayFragment::class.java] return the single instance made in
     * initFragments.
     */
    val mFragmentMap = ArrayMap<Class<out Fragment>, BoostBaseFragment>()


    /**
     * Must run before changeFragment or any navigation selection, since those look up the map with
     * !! and would throw on a missing entry.
     */
    private fun initFragments() {
        var fgTemp: BoostBaseFragment
        fgTemp = ExamineTodayFragment()
        mFragmentMap[fgTemp::class.java] = fgTemp
        fgTemp = ExamineReportFragment()
        mFragmentMap[fgTemp::class.java] = fgTemp
        fgTemp = ExamineAchievementFragment()
        mFragmentMap[fgTemp::class.java] = fgTemp
        fgTemp = ExamineMeFragment()
        mFragmentMap[fgTemp::class.java] = fgTemp
    }

    /**
     * mCurFragment is updated before the transaction, so a second call with the same target
     * returns early; a fragment is added to main_container on first use and only shown afterwards,
     * while from, if any, is hidden.
     */
    fun changeFragment(from: BoostBaseFragment?, to: BoostBaseFragment) {
        if (mCurFragment != to) {
            mCurFragment = to
        } else {
            return
        }
        var transaction = supportFragmentManager.beginTransaction()
        if (!to.isAdded) {
            from?.let { transaction.hide(from) }
            transaction.add(R.id.main_container, to).commit()
        } else {
            from?.let { transaction.hide(from) }
            transaction.show(to).commit()
        }
    }

    /**
     * Moves the navigation highlight to the achievement item so it matches the tab that
     * changeFragment then shows.
     */
    fun changeToAchievementFragment(from: BoostBaseFragment?, to: BoostBaseFragment) {
        findViewById<BoostNavigation>(R.id.examine_layout_main_navigation).setSelectedId(R.id.examine_menu_item_achievement)
        changeFragment(from, to)
    }

    fun initFragmentView() {
        findViewById<BoostNavigation>(R.id.examine_layout_main_navigation).apply {
            // Today is preselected to match the fragment onCreate shows before this runs; ids not
            // listed in the when are ignored.
            setSelectedId(R.id.examine_menu_item_today)
            setSelectListener { id ->
                when (id) {
                    R.id.examine_menu_item_today -> changeFragment(mCurFragment, mFragmentMap[ExamineTodayFragment::class.java]!!)
                    R.id.examine_menu_item_report ->
                        changeFragment(mCurFragment, mFragmentMap[ExamineReportFragment::class.java]!!)
                    R.id.examine_menu_item_achievement ->
                        changeFragment(mCurFragment, mFragmentMap[ExamineAchievementFragment::class.java]!!)
                    R.id.examine_menu_item_more -> changeFragment(mCurFragment, mFragmentMap[ExamineMeFragment::class.java]!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.examine_act_main)
        AbTestManager.getInstance().addListener(this)
        // After a recreation the fragment manager brings the old tabs back; they go, as
        // initFragments makes the four anew.
        supportFragmentManager.beginTransaction().apply {
            supportFragmentManager.fragments.filterIsInstance<BoostBaseFragment>().forEach { remove(it) }
        }.commitNow()
        initFragments()
        // from is null because nothing is shown yet, so nothing is hidden.
        changeFragment(null, mFragmentMap[ExamineTodayFragment::class.java]!!)
        initFragmentView()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        AbTestManager.getInstance().removeListener(this)
    }

    override fun onConfigRetrieved() {
        // Availability is checked again when the config arrives rather than using isAdOpen.
        if (BoostAdManager.isAdAvailable()) {
            AdSdkApi.getInstance().preloadAllAd(this, arrayOf(BoostAdManager.getPremiumBannerAdId()))
        }
    }
}
