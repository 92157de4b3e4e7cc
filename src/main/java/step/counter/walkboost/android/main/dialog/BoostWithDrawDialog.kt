/*
 * Shows a withdrawal dialog with the user's coin total and its dollar value, one swipeable page of
 * cash-out options per payment channel, and a button that plays a rewarded video ad for the coin
 * amount given to the constructor. initView loads the balance in a main-thread coroutine, builds
 * the pages through initWithdrawDataView, and wires the reward and close handlers. show() reports
 * analytics and stores the show time before the base dialog appears. WithdrawPageAdapter gives
 * each page its own WithdrawItemAdapter, whose withdraw button calls back into the dialog's item
 * listener.
 */
package step.counter.walkboost.android.main.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import config.BoostCoinBean

import app.boost.BoostConManager
import app.boost.BoostVideoNumManager

import abtest.AbTestManager

import app.ads2.BoostAdManager

import analytics.StatisticsReporter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import util.ProgressHelper
import util.SpHelper

import adbean.AdInfoBean

import ad.sdk.AdListener2

import step.counter.walkboost.android.R
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.main.common.BoostBaseDialog.DialogType
import step.counter.walkboost.android.main.view.BoostImageView
import step.counter.walkboost.android.main.view.BoostTextView
import step.counter.walkboost.android.utils.ResourceHelper

/**
 * coin is the reward granted after the ad and is shown on the button; below 1 the button is greyed
 * and a click only shows a toast. entrance selects the analytics codes, the ad entrance number and
 * whether the auto-withdraw flag is cleared.
 */
class BoostWithDrawDialog(
    val activity: Activity,
    private val coin: Int,
    private val entrance: DialogType,
) : BoostBaseDialog(activity) {
    /**
     * Invoked only by the close button, after dismiss(); the ad paths dismiss without calling it.
     */
    private var closeListener: (() -> Unit)? = null
    private var unlockClick: (() -> Unit)? = null

    // 激励视频广告的入口编号
    private val adEntrance = when (entrance) {
        // These entrance numbers are passed to BoostAdManager.showAd with the rewarded ad.
        DialogType.AUTO_WITHDRAW -> 11
        DialogType.MAIN_WITHDRAW -> 12
        else -> 13
    }

    /**
     * Reports code with entrance "6", "9" or "10" for the three withdraw entrances; any other
     * entrance reports nothing.
     */
    fun dialogStatist(code: String) {
        when(entrance) {
            DialogType.AUTO_WITHDRAW -> {
                StatisticsReporter.reportEntrance(code, "6")
            }
            DialogType.MAIN_WITHDRAW -> {
                StatisticsReporter.reportEntrance(code, "9")
            }
            DialogType.MINE_WITHDRAW -> {
                StatisticsReporter.reportEntrance(code, "10")
            }
            else -> {}
        }

    }

    override fun getLayoutResources(): Int {
        return R.layout.boost_withdraw_dialog
    }

    fun getCloseListener(): (() -> Unit)? {
        return closeListener
    }

    fun setCloseListener(closeListener: (() -> Unit)?) {
        this.closeListener = closeListener
    }

    fun getUnlockClick(): (() -> Unit)? {
        return unlockClick
    }

    fun setUnlockClick(unlockClick: (() -> Unit)?) {
        this.unlockClick = unlockClick
    }

    private fun initWithdrawDataView() {
        // The cast throws if config 1002 is null or not a BoostCoinBean, so that config must be
        // present before the dialog is built.
        val coinBean = AbTestManager.getInstance().getConfig(1002) as BoostCoinBean

        // Capacity 5 matches the four channel pages built here plus PayPal, which is inserted
        // later.
        val pagedList: MutableList<WithdrawPageData> = ArrayList(5)
        var itemList: MutableList<WithdrawItemData> = ArrayList()

        var selectItem = 1
        // Each page holds the same four tiers (dollar 35, 50, 85, 135) priced by the config's coin
        // values; type 0 to 4 is what the click handler maps back to a channel name.
        itemList.add(WithdrawItemData(0, "withdraw_dialog_icon_amazon", 35, coinBean.coin35))
        itemList.add(WithdrawItemData(0, "withdraw_dialog_icon_amazon", 50, coinBean.coin50))
        itemList.add(WithdrawItemData(0, "withdraw_dialog_icon_amazon", 85, coinBean.coin85))
        itemList.add(WithdrawItemData(0, "withdraw_dialog_icon_amazon", 135, coinBean.coin135))
        pagedList.add(WithdrawPageData("withdraw_amazon", itemList))
        itemList = ArrayList()
        itemList.add(WithdrawItemData(1, "withdraw_dialog_icon_dana", 35, coinBean.coin35))
        itemList.add(WithdrawItemData(1, "withdraw_dialog_icon_dana", 50, coinBean.coin50))
        itemList.add(WithdrawItemData(1, "withdraw_dialog_icon_dana", 85, coinBean.coin85))
        itemList.add(WithdrawItemData(1, "withdraw_dialog_icon_dana", 135, coinBean.coin135))
        pagedList.add(WithdrawPageData("withdraw_dana", itemList))
        itemList = ArrayList()
        itemList.add(WithdrawItemData(2, "withdraw_dialog_icon_paytm", 35, coinBean.coin35))
        itemList.add(WithdrawItemData(2, "withdraw_dialog_icon_paytm", 50, coinBean.coin50))
        itemList.add(WithdrawItemData(2, "withdraw_dialog_icon_paytm", 85, coinBean.coin85))
        itemList.add(WithdrawItemData(2, "withdraw_dialog_icon_paytm", 135, coinBean.coin135))
        pagedList.add(WithdrawPageData("withdraw_paytm", itemList))
        itemList = ArrayList()
        itemList.add(WithdrawItemData(3, "withdraw_dialog_icon_boleto", 35, coinBean.coin35))
        itemList.add(WithdrawItemData(3, "withdraw_dialog_icon_boleto", 50, coinBean.coin50))
        itemList.add(WithdrawItemData(3, "withdraw_dialog_icon_boleto", 85, coinBean.coin85))
        itemList.add(WithdrawItemData(3, "withdraw_dialog_icon_boleto", 135, coinBean.coin135))
        pagedList.add(WithdrawPageData("withdraw_boletol", itemList))
        // The default of 1 puts PayPal right after amazon, giving amazon, paypal, dana, paytm,
        // boleto; for hin, ind and por it is 4, which equals the list size at that point and so
        // appends PayPal at the end.
        var paypalPosition = 1
        var country = ""
        try {
            // isO3Language throws MissingResourceException when the locale has no three-letter
            // code; the catch keeps country empty.
            country = context.resources.configuration.locale.isO3Language
        } catch (ignore: Exception) {
        }
        // selectItem is the page opened first and assumes PayPal is last: "hin" opens paytm (2),
        // "ind" keeps dana (1), "por" opens boleto (3). Any other language, including an empty
        // code, opens amazon (0).
        when (country) {
            "hin" -> {
                paypalPosition = 4
                selectItem = 2
            }
            "ind" -> paypalPosition = 4
            "por" -> {
                paypalPosition = 4
                selectItem = 3
            }
            else -> selectItem = 0
        }
        itemList = ArrayList()
        itemList.add(WithdrawItemData(4, "withdraw_dialog_icon_paypal", 35, coinBean.coin35))
        itemList.add(WithdrawItemData(4, "withdraw_dialog_icon_paypal", 50, coinBean.coin50))
        itemList.add(WithdrawItemData(4, "withdraw_dialog_icon_paypal", 85, coinBean.coin85))
        itemList.add(WithdrawItemData(4, "withdraw_dialog_icon_paypal", 135, coinBean.coin135))
        // add(index, …) shifts the pages after that index right by one, so it must run after the
        // four other pages exist.
        pagedList.add(paypalPosition, WithdrawPageData("withdraw_paypal", itemList))

        val itemClickListener = object : WithdrawItemAdapter.ItemClickListener {
            override fun onItemClick(position: Int, data: WithdrawItemData) {
                // Launched on Main because the balance is read inside a coroutine and the toast
                // view is changed from the same block.
                GlobalScope.launch(Dispatchers.Main) {
                    val coin = BoostConManager.getTotalCoin().toInt()
                    // Example: a balance of 3000 against an item costing 5000 gives "2"; 5000 or
                    // more gives "1".
                    val enough = if (coin < data.coin) {
                        "2"
                    } else {
                        "1"
                    }
                    val position = when (entrance) {
                        DialogType.MAIN_WITHDRAW -> "1"
                        DialogType.MINE_WITHDRAW -> "2"
                        DialogType.AUTO_WITHDRAW -> "3"
                        else -> "unknown ${entrance}"
                    }
                    val type = when (data.type) {
                        0 -> "amazon"
                        1 -> "dana"
                        2 -> "paytm"
                        3 -> "boleto"
                        4 -> "paypal"
                        else -> "unknown type ${data.type}"
                    }
                    // Arguments in order: enough flag, entrance code, item coin cost, channel
                    // name, current balance.
                    StatisticsReporter.reportFullEvent(
                        "withdraw_popup_withdraw",
                        enough,
                        position,
                        "${data.coin}",
                        type,
                        "$coin"
                    )
                    // Neither branch changes the balance; only the message shown in the toast view
                    // differs.
                    if (coin >= data.coin) {
                        findViewById<BoostTextView>(R.id.boost_withdraw_toast).text =
                            ResourceHelper.getString("withdraw_queue")
                    } else {
                        findViewById<BoostTextView>(R.id.boost_withdraw_toast).text =
                            ResourceHelper.getString("withdraw_nocoin_text")
                    }

                    findViewById<BoostTextView>(R.id.boost_withdraw_toast).visibility =
                        View.VISIBLE
                    // After 2000 ms the withdraw_out animation is loaded, its duration forced to
                    // 1000 ms, started, and the view set GONE.
                    findViewById<BoostTextView>(R.id.boost_withdraw_toast).postDelayed({
                        val animation = AnimationUtils.loadAnimation(activity, R.anim.withdraw_out)
                        animation.duration = 1000
                        findViewById<BoostTextView>(R.id.boost_withdraw_toast).startAnimation(
                            animation
                        )
                        findViewById<BoostTextView>(R.id.boost_withdraw_toast).visibility =
                            View.GONE
                    }, 2000L)
                }
            }
        }
        val pageAdapter = WithdrawPageAdapter(pagedList, itemClickListener)
        findViewById<ViewPager2>(R.id.boost_view_pager2).adapter = pageAdapter
        // Set after the adapter is attached so the target page exists; false jumps there without a
        // scroll animation.
        findViewById<ViewPager2>(R.id.boost_view_pager2).setCurrentItem(selectItem, false)

        // Deferred with post so tabLayout.width is read after layout; read earlier, it could still
        // be 0 and every size below would collapse.
        findViewById<TabLayout>(R.id.boost_tab_layout).post {
            val tabLayout = findViewById<TabLayout>(R.id.boost_tab_layout)
            val tabWidth = tabLayout.width
            val marginHorizontal = ProgressHelper.dp(10f)
            // Sizes cards so 3.5 fit across the tabs after four margins. Example: width 1080 px
            // and a 30 px margin give (1080 - 120) / 3.5 ≈ 274 px wide and 274 / 76.67 × 34.67 ≈
            // 124 px tall.
            val cardWidth = (tabWidth - 4 * marginHorizontal) / 3.5f
            val cardHeight = cardWidth / 76.67f * 34.67f

            val params = tabLayout.layoutParams
            // The bar is the card height plus dp(20f), e.g. 124 + 60 = 184 px when dp(20f) is 60
            // px.
            params.height = (cardHeight + ProgressHelper.dp(20f)).toInt()
            tabLayout.layoutParams = params

            // The mediator creates one tab per page and calls this block for each position;
            // attach() links tab selection and page swipes both ways.
            TabLayoutMediator(
                tabLayout,
                findViewById<ViewPager2>(R.id.boost_view_pager2)
            ) { tab, position ->
                // 为每个Tab配置数据
                val data = pagedList[position]

                // 使用自定义布局
                tab.setCustomView(R.layout.boost_withdraw_tab_item)
                tab.view.setBackgroundColor(Color.TRANSPARENT)  // 设置透明背景颜色
                // 为自定义布局设置数据
                tab.customView?.let { customView ->
                    // 绑定数据到自定义布局的组件
                    val tabParams = customView.layoutParams as ViewGroup.MarginLayoutParams
                    // Outer tabs get a full margin at the list edges, inner sides get half, so two
                    // neighbouring tabs are one full margin apart.
                    tabParams.leftMargin = if (position == 0) {
                        marginHorizontal
                    } else {
                        (marginHorizontal / 2.0f).toInt()
                    }
                    tabParams.rightMargin = if (position == pagedList.lastIndex) {
                        marginHorizontal
                    } else {
                        (marginHorizontal / 2.0f).toInt()
                    }
                    tabParams.width = cardWidth.toInt()
                    tabParams.height = cardHeight.toInt()
                    customView.layoutParams = tabParams

                    val img = customView.findViewById<BoostImageView>(R.id.iv_icon)
                    img?.setImageResource(data.tabIconResId)
                }
            }.attach()
        }

    }

    /**
     * Runs the whole setup; the coin text and the money text fill in later from the coroutine,
     * after the rest of initView has run.
     */
    override fun initView() {
        // Cleared on open and set to true again only when the reward ad is requested.
        BoostAdManager.setAdShowing(false)

        GlobalScope.launch(Dispatchers.Main) {
            val totalCoin =
                BoostConManager.getTotalCoin()
            findViewById<BoostTextView>(R.id.boost_withdraw_coin).text =
                totalCoin.toInt().toString()

            val coinBean = AbTestManager.getInstance().getConfig(1002) as BoostCoinBean
            // Dollar value is the total divided by the config's coinPerDollar, formatted by
            // BoostConManager.formatCoin and prefixed with "$ ".
            findViewById<TextView>(R.id.boost_withdraw_money).text =
                "$ ${BoostConManager.formatCoin(totalCoin / coinBean.coinPerDollar)}"
        }
        findViewById<BoostTextView>(R.id.boost_withdraw_coint_btn_text).text = "$coin"
        initWithdrawDataView()
        // Greys the button up front; the click handler repeats the same coin < 1 check to block
        // the ad.
        if (coin < 1) {
            findViewById<LinearLayout>(R.id.boost_withdraw_reward_btn).setBackgroundResource(R.drawable.home_getmore_unclick_bg)
        }

        findViewById<LinearLayout>(R.id.boost_withdraw_reward_btn).setOnClickListener {
            if (coin < 1) {
                Toast.makeText(
                    activity,
                    ResourceHelper.getString("no_more_coins_today_come_back_tomorrow"),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Marked before showAd so the ad manager already sees an ad in progress while it
            // loads.
            BoostAdManager.setAdShowing(true)
            dialogStatist("coin_popup_get")
            when(entrance) {
                DialogType.AUTO_WITHDRAW -> {
                    StatisticsReporter.reportEntrance("withdraw_popup_watchad", "3")
                }
                DialogType.MAIN_WITHDRAW -> {
                    StatisticsReporter.reportEntrance("withdraw_popup_watchad", "1")
                }
                DialogType.MINE_WITHDRAW -> {
                    StatisticsReporter.reportEntrance("withdraw_popup_watchad", "2")
                }
                else->{}
            }
            // The loading view stays up until the ad dismisses or fails, and both paths end in
            // dismiss().
            showLoading()

            val listener = object : AdListener2() {
                override fun onAdDismiss(adInfoBean: AdInfoBean) {
                    super.onAdDismiss(adInfoBean)
                    // The reward is recorded only when the ad is dismissed, not when it starts, so
                    // a failed ad grants nothing.
                    BoostConManager.recordVideoReward(coin, "withdraw")
                    dialogStatist("coin_received_show")
                    ResultCoinDialog(
                        activity,
                        coin,
                        BoostVideoNumManager.getRewardCoin("dialog"),
                        entrance,
                        true,
                        0
                    ).apply {
                        // Done before dismiss() below, because this dialog's dismiss listener
                        // invokes dismissCallback.
                        this@BoostWithDrawDialog.transferDismissCallbackTo(this)
                        showWithAnim()
                    }
                    when(entrance){
                        DialogType.AUTO_WITHDRAW->{
                            // Only the AUTO_WITHDRAW entrance clears boost_need_show_withdraw
                            // after a reward; other entrances leave it.
                            SpHelper.putBoolean("boost_need_show_withdraw", false)
                        }
                        else->{

                        }
                    }
                    dismiss()
                }

                override fun onAdFail(errorCode: Int, errorMsg: String?) {
                    super.onAdFail(errorCode, errorMsg)
                    // On failure the dialog closes with a toast and no reward or result dialog.
                    Toast.makeText(activity, R.string.load_video_ad_failed, Toast.LENGTH_SHORT)
                        .show()
                    dismiss()
                }
            }
            // adEntrance carries the 11, 12 or 13 chosen for this entrance.
            BoostAdManager.showAd(
                activity,
                BoostAdManager.getRewardAdId(),
                adEntrance,
                listener
            )

        }

        // Reports close twice (dialogStatist and withdraw_popup_close), then dismisses, runs
        // closeListener and hides any loading view.
        findViewById<ImageView>(R.id.boost_withdraw_close).setOnClickListener {
            dialogStatist("coin_popup_close")
            when(entrance) {
                DialogType.AUTO_WITHDRAW -> {
                    StatisticsReporter.reportEntrance("withdraw_popup_close", "3")
                }
                DialogType.MAIN_WITHDRAW -> {
                    StatisticsReporter.reportEntrance("withdraw_popup_close", "1")
                }
                DialogType.MINE_WITHDRAW -> {
                    StatisticsReporter.reportEntrance("withdraw_popup_close", "2")
                }
                else->{}
            }
            dismiss()
            closeListener?.invoke()
            dismissLoading()
        }
        // Every dismissal runs dismissCallback if one is set, whether it comes from close, ad
        // success or ad failure.
        setOnDismissListener {
            if (dismissCallback != null) {
                dismissCallback!!.invoke()
            }
        }
    }

    /**
     * AUTO_WITHDRAW and other entrances send only the dialogStatist event, not
     * withdraw_popup_show.
     */
    override fun show() {
        dialogStatist("coin_popup_show")
        when(entrance) {
            DialogType.MAIN_WITHDRAW -> {
                StatisticsReporter.reportEntrance("withdraw_popup_show", "1")
            }
            DialogType.MINE_WITHDRAW -> {
                StatisticsReporter.reportEntrance("withdraw_popup_show", "2")
            }
            else -> {}
        }
        // Stored in milliseconds just before the base show(), on every show.
        SpHelper.putLong("boost_last_show_withdraw_time", System.currentTimeMillis())
        super.show()
    }

    /**
     * tabIconResId is a resource name string passed to the tab's image view, not an integer id.
     */
    data class WithdrawPageData(
        val tabIconResId: String,
        val itemDataList: List<WithdrawItemData>
    )

    class WithdrawPageAdapter(
        val dataList: List<WithdrawPageData>,
        val itemWithdrawClickListener: WithdrawItemAdapter.ItemClickListener,
    ) : RecyclerView.Adapter<WithdrawPageAdapter.ViewHolder>() {

        /**
         * Each bind builds a fresh item adapter and LinearLayoutManager, so a recycled page holder
         * never keeps the previous page's list.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // 获取当前页数据
            val pageData = dataList[holder.bindingAdapterPosition]

            // 为RecyclerView设置适配器
            val itemAdapter = WithdrawItemAdapter(pageData.itemDataList)
            // Each page's inner list gets its own vertical layout manager from the page's context.
            holder.rvData.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.rvData.adapter = itemAdapter
            itemAdapter.setClickListener(itemWithdrawClickListener)
        }

        override fun getItemCount(): Int = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.boost_withdraw_list_page, parent, false)
            return ViewHolder(view)
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val rvData: RecyclerView = itemView.findViewById(R.id.rv_data)
        }
    }

    class WithdrawItemAdapter(
        val dataList: List<WithdrawItemData>
    ) : RecyclerView.Adapter<WithdrawItemAdapter.ViewHolder>() {

        private var clickListener: ItemClickListener? = null

        fun getClickListener(): ItemClickListener? {
            return clickListener
        }

        fun setClickListener(listener: ItemClickListener?) {
            this.clickListener = listener
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Reads bindingAdapterPosition instead of the position parameter; both match at bind
            // time.
            val item = dataList[holder.bindingAdapterPosition]
            holder.ivLogo.setImageResource(item.iconResId)
            // Shows "$" followed by the dollar tier, e.g. "$35", while tvCoin shows that tier's
            // coin cost.
            holder.tvDollar.text = "$${item.dollar}"
            holder.tvCoin.text = item.coin.toString()

            holder.tvWithdraw.setOnClickListener {
                // The position is read when clicked, but the captured item is the one bound at
                // bind time.
                clickListener?.onItemClick(holder.bindingAdapterPosition, item)
            }
        }

        override fun getItemCount(): Int = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.boost_withdraw_dialog_item, parent, false)
            return ViewHolder(view)
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivLogo: BoostImageView = itemView.findViewById(R.id.iv_item_logo)
            val tvDollar: TextView = itemView.findViewById(R.id.tv_item_dollar)
            val tvCoin: TextView = itemView.findViewById(R.id.tv_item_coin)
            val tvWithdraw: TextView = itemView.findViewById(R.id.tv_item_withdraw)
        }

        interface ItemClickListener {
            fun onItemClick(position: Int, data: WithdrawItemData)
        }
    }

    /**
     * type selects the channel name in the click handler (0 amazon to 4 paypal); dollar is the
     * displayed tier and coin is its cost that the balance is checked against.
     */
    data class WithdrawItemData(
        val type: Int,
        val iconResId: String,
        val dollar: Int,
        val coin: Int
    )
}
