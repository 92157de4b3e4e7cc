/*
 * Provides a base for full-screen dialogs that also act as a LifecycleOwner. The constructor
 * installs a shared frame layout, then inflates the subclass layout into its ViewStub and marks
 * the lifecycle CREATED. show runs initView, makes the dialog non-cancelable and marks it RESUMED,
 * while dismiss marks it DESTROYED. Helpers toggle a shared loading animation and ad container.
 */
package step.counter.walkboost.android.main.common

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.airbnb.lottie.LottieAnimationView
import utils.AppLogger
import step.counter.walkboost.android.R

abstract class BoostBaseDialog(context: Context) : Dialog(context, R.style.BaseDialog), LifecycleOwner {

    /**
     * Can be handed to another dialog through transferDismissCallbackTo.
     */
    var dismissCallback: (() -> Unit)? = null
    private val lifecycleRegistry = LifecycleRegistry(this)

    enum class DialogType {
        /**
         * 新人黑金礼包
         */
        NEW_USER_ENVELOPE,
        /**
         * 首次增量奖励
         */
        FIRST_STEP_REWARD,
        /**
         * 首次拉新增量奖励
         */
        FIRST_EXPAND_STEP_REWARD,
        /**
         * 再次拉新增量奖励
         */
        AGAIN_EXPAND_STEP_REWARD,
        /**
         * 畅饮活动
         */
        DRINK,
        /**
         * 和好友同享
         */
        INVITE_SHARE,
        /**
         * 再次开启
         */
        HOT_START,

        GET_MORE_COIN,

        HOME_GET_MORE,

        HOME_STEP_TIP,

        /**
         * 自动提现结果弹框
         */
        AUTO_WITHDRAW,
        MAIN_WITHDRAW,
        MINE_WITHDRAW,
        /**
         * 自动签到提现
         */
        AUTO_SIGN_IN,
        /**
         * 购买用户签到
         */
        BUY_USER_SIGN_IN_TOP,
        /**
         * 普通用户签到
         */
        NORMAL_SIGN_IN_TOP,
        /**
         * 每日打卡
         */
        DAILY_SIGN_IN,
        MINE_COIN_RULE,
        /**
         * 老虎机
         */
        SLOT_MACHINE,
        /**
         * 转盘
         */
        TURNTABLE,
        /**
         * 首页任务观看广告
         */
        HOME_PAGE_TASK_WATCH_AD_GET_MORE,

        HOME_BUBBLE
    }

    init {
        val window = window
        // When the window is null the size is left unchanged but the content is still inflated.
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp

        }
        setContentView(R.layout.boost_base_ui_dialog)
        // This runs inside the superclass constructor, before subclass properties are initialised,
        // so getLayoutResources must not depend on them. The layout must also be set before
        // inflate, and a ViewStub can be inflated only once.
        findViewById<ViewStub>(R.id.dialog_content_stub)!!.layoutResource = getLayoutResources()
        findViewById<ViewStub>(R.id.dialog_content_stub)!!.inflate()
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun dismiss() {
        // The state is set first, so observers see DESTROYED even when super.dismiss throws, and
        // that exception is ignored.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        try {
            super.dismiss()
        } catch (e: Exception) {

        }

    }

    abstract fun initView()

    abstract fun getLayoutResources(): Int

    fun dismissLoading() {
        findViewById<LottieAnimationView>(R.id.dialog_loading)!!.visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.dialog_loading)!!.pauseAnimation()
    }

    fun getAdContainer(): ViewGroup {
        return findViewById<FrameLayout>(R.id.dialog_ad_container)!!
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * initView runs on every show call, not once. If it throws, the error is logged and the dialog
     * is not shown, though the state may already be RESUMED or still CREATED.
     */
    override fun show() {
        try {
            initView()
            setCancelable(false)
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            super.show()
        } catch (e: Exception) {
            AppLogger.log("young", "e--:${e.message}")
        }
    }

    fun showAdContainer() {
        findViewById<FrameLayout>(R.id.dialog_ad_container)!!.visibility = View.VISIBLE
    }

    fun showLoading() {
        findViewById<LottieAnimationView>(R.id.dialog_loading)!!.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.dialog_loading)!!.playAnimation()
    }

    /**
     * Moves the callback; if this dialog has none, the other keeps its own. Afterwards this
     * dialog's callback is always null.
     */
    fun transferDismissCallbackTo(otherDialog: BoostBaseDialog) {
        dismissCallback?.let { callback ->
            otherDialog.dismissCallback = callback
        }
        dismissCallback = null
    }
}
