/*
 * Shows today's steps, distance, calories and walk time, a weekly sign-in row and a grid of drink
 * cups; missed days and locked cups can be unlocked through a reward ad. onViewCreated builds both
 * grids and then initData observes three LiveData sources. Each observer copies its data into a
 * fragment field and redraws, so a refresh is a field update followed by notifyDataSetChanged. The
 * inner adapters keep no data of their own and read signeList and drinkList straight from the
 * fragment. playRewardAd sends the ad's dismiss callback to BoostSignController or the view model,
 * chosen by the entrance number it was started with.
 */
package step.counter.walkboost.android.examine.today

import achievement.AchievementRules
import adbean.AdInfoBean
import ad.sdk.AdListener2
import app.ads2.BoostAdManager
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import model.SignInBean
import step.counter.walkboost.android.R
import step.counter.walkboost.android.examine.setting.ExamineSettingActivity
import step.counter.walkboost.android.examine.view.ExamineDrinkItemView
import step.counter.walkboost.android.examine.view.ExamineSignItemView
import step.counter.walkboost.android.main.common.BoostBaseFragment
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.step.sensor.StepManager
import step.counter.walkboost.common.greendao.bean.DrinkDataBean
import step.counter.walkboost.common.greendao.bean.StepRecordBean
import util.TimeUtils
import java.util.Locale

class ExamineTodayFragment : BoostBaseFragment(R.layout.examine_fg_today) {


    /**
     * Created once in setSignLayout; the sign-in observer only notifies it once it exists.
     */
    private var signAdapter: SignInAdapter? = null
    /**
     * The list SignInAdapter renders, replaced on every signInToday change; null renders zero
     * items.
     */
    private var signeList: List<SignInBean>? = null
    /**
     * Last record from todayRecord, kept so onResume can redraw the step card without waiting for
     * a new emission.
     */
    private var currentStepBean: StepRecordBean? = null


    /**
     * Stays null until the first setDrinkLayout, and that null check decides whether
     * setDrinkLayout builds the grid or only notifies it.
     */
    private var drinkAdapter: DrinkAdapter? = null
    /**
     * Last list from the view model; onResume reads entry 0's drinkTime to detect a new day.
     */
    private var drinkList: List<DrinkDataBean>? = null
    /**
     * Public so DrinkCupListener, which only holds a fragment reference, can reach the view model.
     */
    var drinkViewModel: ExamineDrinkTaskViewModel? = null

    //是否是商业化
    private var isCommerce = BoostAdManager.isAdAvailable()

    /**
     * Makes the first onResume skip the refresh, since onViewCreated has just drawn everything;
     * later resumes do refresh.
     */
    private var isOnCreate = true


    /**
     * setDrinkLayout runs before initData, so drinkAdapter is already set when the drink observer
     * first fires; without that order the observer would skip its redraw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to the fragment rather than to its view.
        drinkViewModel =
            ViewModelProvider(this)[ExamineDrinkTaskViewModel::class.java]

        view.findViewById<TextView>(R.id.tv_examine_authority).apply {
            setOnClickListener {
                // With force true, a refused request sends the user on to the system settings
                // screen.
                initPermission(true)
            }

        }
        setSignLayout()
        setDrinkLayout()
        initData()
        // Without force, a refused request leaves the authority layout showing and does not open
        // settings.
        initPermission(false)

    }

    fun initData() {
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed; each
        // emission is stored and redraws the step card.
        StepManager.getInstance().todayRecord.observe(
            viewLifecycleOwner
        ) {
            currentStepBean = it
            setStepLayout(currentStepBean)
        }


        BoostSignController.signInToday
            .observe(
                viewLifecycleOwner,
                object : Observer<Boolean?> {
                    // The Boolean itself is ignored; any change reloads signInDataList and redraws
                    // the sign-in row.
                    override fun onChanged(signedToday: Boolean?) {
                        signeList = BoostSignController.signInDataList
                        if (signAdapter != null) {
                            signAdapter!!.notifyDataSetChanged()
                        }
                    }
                })

        // 监听喝水状态的改变，更新UI
        drinkViewModel?.drinkDataBeanMutableLiveData?.observe(viewLifecycleOwner,
            Observer<List<DrinkDataBean>> { list ->
                drinkList = list
                // Before the adapter exists there is no grid to redraw, so only drinkList is
                // stored.
                if (drinkAdapter != null) {
                    setDrinkLayout()
                }
            })
    }

    //广告入口
    companion object {
        /**
         * These values are passed to BoostAdManager.showAd and read back when the reward arrives,
         * so the two must stay distinct.
         */
        private val AD_ENTRANCE_SIGN = 1
        private val AD_ENTRANCE_DRINK = 2

        /**
         * Used by both adapters' click handlers and by playRewardAd's routing, so all three
         * compare the same numbers.
         */
        fun getSignEntrance(): Int {
            return AD_ENTRANCE_SIGN
        }

        fun getDrinkEntrance(): Int {
            return AD_ENTRANCE_DRINK
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Becoming visible again reruns the same sign-in check as onResume.
        if (!hidden) {
            BoostSignController.signInOnce(0, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Any exception during the refresh is dropped, leaving the screen as it was drawn last.
        try {
            if (isOnCreate) {
                isOnCreate = false
            } else {
                // 1.签到检查
                BoostSignController.signInOnce(0, false)
                // 2.刷新步数
                setStepLayout(currentStepBean)

                //3.跨天操作
                if (drinkList != null && !drinkList!!.isEmpty()) {
                    // Entry 0's drinkTime stands for the whole list's day; if it is not today the
                    // view model is asked to refresh its drink data instead of redrawing.
                    val drinkTime = drinkList?.get(0)?.drinkTime
                    val isToday =
                        TimeUtils.isSameDay(drinkTime, TimeUtils.now())
                    if (isToday) {
                        setDrinkLayout() //当天的话，就更新页面
                    }//不是当天的话，刷新喝水数据
                    else {
                        drinkViewModel?.examineRefreshDrinkData()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun initPermission(force: Boolean) {
        // 如果没有权限，则申请
        if (StepManager.getInstance().isHadStepPermission) {
            setStepPermissionView(true)
        } else {
            setStepPermissionView(false)
            StepManager.getInstance().requestPermission(this, {
                setStepPermissionView(
                    it
                )
            }, {
                if (force) {
                    StepManager.getInstance().toSetting(
                        activity
                    )
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    fun setStepLayout(bean: StepRecordBean?) {
        // 当前步数
        val currentStep = bean?.stepCount ?: 0L // 今天走了多少步

        val totalStep = AchievementRules.getStepGoal()// 目标
        // Float division keeps fractions before scaling; 5000 steps against a goal of 10000 gives
        // 0.5 * 100 = 50.
        val percent = ((currentStep.toFloat() / totalStep) * 100).toInt()
        // 每步大概 0.6米
        val dis: Float = (currentStep * 0.6f)

        val cal: Float = (currentStep * 0.04f)

        requireView().findViewById<TextView>(R.id.tv_examine_main_today_step)
            .apply {
                text = "$currentStep"
            }
        requireView().findViewById<TextView>(R.id.tv_examine_main_target_step)
            .apply {
                text = "/" + totalStep + " Steps"
            }

        requireView().findViewById<TextView>(R.id.tv_examine_main_distance)
            .apply {
                // Distance is in metres, so dividing by 1000 shows kilometres; 5000 steps gives
                // 3000 m, shown as "3.00". Locale.CHINA fixes the decimal point as '.' whatever
                // the device locale.
                val formattedDistance: String =
                    String.format(Locale.CHINA, "%.2f", dis / 1000)// 保留两位小数
                text = formattedDistance
            }

        requireView().findViewById<TextView>(R.id.tv_examine_main_cal)
            .apply {
                // Calories use 0.04 per step, as in the Report. For example, 5000 steps gives
                // 200, shown as "200.00".
                val formattedCal: String =
                    String.format(Locale.CHINA, "%.2f", cal)// 保留两位小数
                text = formattedCal
            }

        requireView().findViewById<ProgressBar>(R.id.pb_examine_main_step)
            .apply {
                // Values above the bar's maximum are clamped by ProgressBar itself.
                progress = percent
            }

        // 走了多久 时间
        val ms: Long = if (bean == null) 0 else bean.walkTime
        if (ms == 0L) {
            requireView().findViewById<TextView>(R.id.tv_examine_main_time)
                .apply {
                    text = "0h0m"
                }
        } else {
            // Milliseconds become whole hours and leftover minutes; 5,400,000 ms gives s = 5400, h
            // = 1 and m = 90 - 60 = 30, shown as "1h30m".
            val s = ms / 1000
            val h = (s / 3600).toInt()
            val m = (s / 60 - 3600 * h / 60).toInt()
            val tvTime: TextView? =
                requireView().findViewById<TextView>(R.id.tv_examine_main_time)

            tvTime?.apply {
                text = ("${h}h${m}m")
            }
        }

        val ivSetting: ImageView? =
            requireView().findViewById<ImageView>(R.id.iv_examine_today_setting)
        // The settings click listener is set again on every redraw, each time replacing the
        // previous one.
        if (ivSetting != null) {
            ivSetting.setOnClickListener { //进入设置
                ExamineSettingActivity
                    .start(activity!!)
            }
        }
    }

    /**
     * The two layouts are mutually exclusive; INVISIBLE rather than GONE keeps each one's space in
     * the layout.
     */
    fun setStepPermissionView(hadPermission: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.layout_examine_today_step_authority).visibility =
            if (hadPermission) View.INVISIBLE else View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.layout_examine_today_step).visibility =
            if (hadPermission) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 初始化 签到参数
     */
    fun setSignLayout() {

        //签到
        requireView().findViewById<RecyclerView>(R.id.rcv_examine_main_sign)
            .apply {
                // Seven columns put one day of the week in each cell of a single row.
                val gridLayoutManager = GridLayoutManager(
                    this@ExamineTodayFragment.context,
                    7
                )
                this.layoutManager = gridLayoutManager//设置展示样式
                signAdapter = SignInAdapter()
                this.adapter = signAdapter
            }
    }

    /**
     * 签到列表 适配器
     */
    inner class SignInAdapter :
        RecyclerView.Adapter<SignInAdapter.ViewHolder>() {
        /**
         * Row i is labelled textId[i], starting from Sunday, so signeList must be ordered the same
         * way and hold at most seven entries.
         */
        val textId = intArrayOf(
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
        )


        override fun getItemCount(): Int {
            return if (signeList == null) 0 else signeList!!.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  //得到自定义的ViewHolder
                ViewHolder {
            val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.examine_sign_in_recyclervew_item, parent, false)
            return ViewHolder(layout)
        }

        // 初始化界面
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (signeList != null) {
                val signInBean = signeList!![position]
                // Subtracting one puts the day on the zero-based scale of position; a value of 3
                // from getSignDayOfWeek marks position 2 as today.
                val currentDay: Int =
                    BoostSignController.getSignDayOfWeek(BoostSignController.curServerTime) - 1
                holder.signItemView.setSignDay(getString(textId[position]))
                // A view holder bound again drops the click of the day's earlier state.
                holder.signItemView.setOnClickListener(null)
                // The branches are checked in order: a signed day wins, earlier unsigned days
                // offer an ad repair, today signs in, and later days get no click.
                if (signInBean.isSigned) {
                    holder.signItemView
                        .setSignIcon(R.drawable.examine_today_sign_finish_icon)
                    holder.signItemView
                        .setBackgroundResource(R.drawable.examine_today_sign_finish_bg)
                } else if (position < currentDay) {//之前未签到的天需要设置点击事件（看广告补签）
                    holder.signItemView
                        .setSignIcon(R.drawable.examine_today_ad_icon)
                    holder.signItemView
                        .setBackgroundResource(R.drawable.examine_today_sign_repair_bg)
                    // The repair itself happens later, in playRewardAd's onAdDismiss, with this
                    // position as the day index.
                    holder.signItemView.setOnClickListener {
                        playRewardAd(
                            getSignEntrance(),
                            position
                        )
                    }
                } else if (position == currentDay) {//是current天，点击签到
                    holder.signItemView.setOnClickListener {
                        // The result comes back through the signInToday observer in initData,
                        // which redraws the row.
                        BoostSignController.signInOnce(0, false)
                    }

                    holder.signItemView.setSignIcon(R.drawable.examine_today_sign_icon)
                    holder.signItemView
                        .setBackgroundResource(R.drawable.examine_today_sign_normal_bg)
                } else { //不是current天就点击事件不能设,且状态不变
                    holder.signItemView.setSignIcon(R.drawable.examine_today_sign_icon)
                    holder.signItemView
                        .setBackgroundResource(R.drawable.examine_today_sign_normal_bg)
                }
            }
        }

        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
            /**
             * The item view is looked up once, when the row is inflated, and reused on every bind.
             */
            var signItemView: ExamineSignItemView = root.findViewById(
                R.id.layout_examine_today_sign_item
            )

        }
    }

    /**
     * 初始化 喝水参数
     */
    fun setDrinkLayout() {

        requireView().findViewById<TextView>(R.id.tv_examine_today_water_drink)
                .apply {
                    // The count comes from the view model and the target from AchievementRules, so
                    // both can change between redraws.
                    text = "${drinkViewModel?.examineGetHadDrink()}"
                }

        requireView().findViewById<TextView>(R.id.tv_examine_today_water_target)
                .apply {
                    text = "/" + AchievementRules.getDrinkSetting()
                }


        // Only the first call builds the grid; every later call just notifies the existing
        // adapter.
        if (drinkAdapter != null) {
            drinkAdapter!!.notifyDataSetChanged()
        } else {
            //喝水
            requireView().findViewById<RecyclerView>(R.id.rcv_examine_main_drink)
                .apply {
                    // Four columns per row of cups.
                    this.layoutManager = GridLayoutManager(this@ExamineTodayFragment.context, 4)
                    drinkAdapter = DrinkAdapter()
                    this.adapter = drinkAdapter
                }
        }
    }


    /**
     * 喝水列表 适配器
     */
    inner class DrinkAdapter :
        RecyclerView.Adapter<DrinkAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  //得到自定义的ViewHolder
                ViewHolder {
            val layout =
                LayoutInflater.from(parent.context).inflate(R.layout.examine_drink_recycleview_item, parent, false)
            return ViewHolder(layout)
        }

        override fun getItemCount(): Int {
            // The last entry is left out of the grid; nine entries show eight cups.
            return if (drinkList == null) 0 else drinkList!!.size - 1 //最后一项不显示
        }

        // 初始化界面
        override fun onBindViewHolder(holder: ViewHolder, @SuppressLint(
            "RecyclerView"
        ) position: Int
        ) {
            if (drinkList != null) {
                val drinkDataBean: DrinkDataBean? = drinkList!![position]
                if (drinkDataBean != null) {
                    // A new listener is attached on every bind, replacing the old one, so timer
                    // callbacks report the position this holder now shows.
                    holder.drinkItemView
                            .onTimeChangeStateListener = DrinkCupListener(this@ExamineTodayFragment, position)

                    // Position indexes both drinkList and examineDrinkTimeLabels, so the two must line
                    // up entry for entry.
                    holder.drinkItemView.updateState(position, drinkDataBean.examineDrinkState,drinkDataBean.examineCanDrinkTime, drinkViewModel!!.examineDrinkTimeLabels[position])
                    //不同状态下的逻辑

                    holder.drinkItemView
                            .setOnClickListener(View.OnClickListener {
                                // The state is read from the bean captured at bind time: 11 adds
                                // water directly, 12 needs a reward ad first, and any other state
                                // ignores the click.
                                when (drinkDataBean.examineDrinkState) {
                                    11 -> {
                                        drinkViewModel?.examineClickAddWater(position) //加水
                                    }

                                    12 -> {
                                        playRewardAd( //播放广告
                                            getDrinkEntrance(),
                                                position
                                        )
                                    }
                                }
                            })
                }
            }
        }

        // 定义的ViewHolder，持有每个Item的的所有界面元素
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var drinkItemView: ExamineDrinkItemView = view.findViewById(R.id.view_examine_drink_item)
        }

        inner class DrinkCupListener(private val fragment: ExamineTodayFragment, private val index: Int
        ) :
                ExamineDrinkItemView.OnTimeChangeStateListener {
            /**
             * Writes state 12, the state the click handler answers with a reward ad.
             */
            override fun onTimeExpired() {
                fragment.drinkViewModel?.examineCupChangeState(12, index)
            }


            /**
             * Writes state 11, the state the click handler answers by adding water directly.
             */
            override fun onWaterAdded() {
                fragment.drinkViewModel?.examineCupChangeState(11, index)
            }

        }
    }


    //播放奖励广告，entrance 为广告入口，index 为位置
    fun playRewardAd(entrance: Int, index: Int) {

        showLoading()
        // The premium banner id is passed even though the callbacks handle the ad as a reward.
        val nativeAdId = BoostAdManager.getPremiumBannerAdId()

        BoostAdManager.showAd(
            activity!!,
                nativeAdId,
            entrance,
            object : AdListener2() {
                override fun onAdFail(code: Int, error: String?) {
                    super.onAdFail(code, error)
                    // The try drops exceptions such as requireView failing once the fragment has
                    // lost its view, so a late failure callback cannot crash.
                    try {
                        Toast.makeText(
                            activity,
                            R.string.load_video_ad_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                        dismissLoading()
                    } catch (e: Exception) {
                    }
                }

                override fun onAdDismiss(adInfoBean: AdInfoBean) {
                    super.onAdDismiss(adInfoBean)
                    // Unlike onAdFail, this call sits outside a try, so it needs the view to still
                    // exist.
                    dismissLoading()
                    // The entrance passed to showAd decides which reward applies. Sign entrances
                    // repair the day at index, and drink entrances finish the cup at index.
                    if (entrance==getSignEntrance()) {
                        BoostSignController.repairSign(index) //签到补签

                    } else if (entrance==getDrinkEntrance()) {
                        drinkViewModel?.examineClickAdFinish(index)
                    }
                }
            })
    }

    /**
     * Makes the full-screen Lottie overlay visible and starts its animation.
     */
    fun showLoading() {
        requireView().findViewById<LottieAnimationView>(R.id.lv_examine_today_loading).apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * GONE removes the overlay from the layout, and pausing stops it animating while hidden.
     */
    fun dismissLoading() {
        requireView().findViewById<LottieAnimationView>(R.id.lv_examine_today_loading).apply {
            visibility = View.GONE
            pauseAnimation()
        }
    }
}
