/*
 * Shows the home screen's step-permission state and today's step totals. onViewCreated runs setup
 * in a fixed order: observers and the permission text, then click listeners, then a permission
 * request if steps are not yet allowed, and finally the top views. onResume repeats the top-view
 * sync, so a permission change made elsewhere is shown when the fragment comes back. Today's
 * record from StepManager is observed as LiveData and feeds configNatureView for the life of the
 * view, while the sign controller is tied to the fragment's own lifecycle.
 */
package step.counter.walkboost.android.main.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.boost.FloatFormatter
import analytics.StatisticsReporter
import by.kirich1409.viewbindingdelegate.viewBinding
import step.counter.walkboost.android.R
import step.counter.walkboost.android.databinding.BoostFragmentShopHomeBinding
import step.counter.walkboost.android.main.common.BoostBaseDialog
import step.counter.walkboost.android.main.common.BoostBaseFragment
import step.counter.walkboost.android.main.dialog.BoostSignRecordDialog
import step.counter.walkboost.android.main.sign.BoostSignController
import step.counter.walkboost.android.main.view.BoostTextView
import step.counter.walkboost.android.step.sensor.StepManager
import step.counter.walkboost.common.greendao.bean.StepRecordBean

class BoostShopFragment : BoostBaseFragment(R.layout.boost_fragment_shop_home) {
    private val binding by viewBinding(BoostFragmentShopHomeBinding::bind)

    /**
     * The no-permission prompt and the walking animation with its background are mutually
     * exclusive, so exactly one side is visible for a given flag.
     */
    fun configTopViews(hadPermission: Boolean) {
        binding.boostNoPermissionContainer.visibility = if (hadPermission) View.GONE else View.VISIBLE
        binding.boostLottieWalk.visibility = if (hadPermission) View.VISIBLE else View.GONE
        binding.boostIvWalkBg.visibility = if (hadPermission) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing when the fragment is detached or permission is already held; the first callback
     * receives the grant result and redraws the top views.
     */
    fun checkHasPermission(isClick: Boolean = false) {
        val activity = activity
        if (activity == null || StepManager.getInstance().isHadStepPermission) {
            return
        }
        StepManager.getInstance().requestPermission(this, {
            configTopViews(it)
        }, {
            // Only a user click leads to the system settings
            if (isClick) {
                StepManager.getInstance().toSetting(activity)
            }
        })
    }

    fun configNatureView(record: StepRecordBean?) {
        // A null record counts as zero steps, so every figure shows zero.
        val step = record?.stepCount ?: 0L
        val m = step * 0.6f// 步数*0.6=米数
        val cals = step * 0.04f// 步数*0.04=卡路里

        binding.boostTvDailyStepNum.text = step.toString()
        // Units switch at 1000: for example, 2000 steps give 1200 m, shown divided by 1000 as km,
        // and 80 cal, which stays in cal; calories reach kcal from 25000 steps.
        if (m < 1000) {
            binding.boostTvMileageNum.text = FloatFormatter.formatTwoDecimals(m)
            binding.boostTvMileageSymbol.text = getString(R.string.m)
        } else {
            binding.boostTvMileageNum.text =
                FloatFormatter.formatTwoDecimals(m / 1000)
            binding.boostTvMileageSymbol.text = getString(R.string.km)
        }

        if (cals < 1000) {
            binding.boostTvCaloriesNum.text = FloatFormatter.formatTwoDecimals(cals)
            binding.boostTvCaloriesSymbol.text = getString(R.string.cal)
        } else {
            binding.boostTvCaloriesNum.text =
                FloatFormatter.formatTwoDecimals(cals / 1000)
            binding.boostTvCaloriesSymbol.text = getString(R.string.kcal)
        }
    }

    fun initListeners() {
        // The open button is looked up from the root view rather than the binding, and its click
        // passes isClick so that a refusal can lead on to settings.
        requireView().findViewById<TextView>(R.id.boost_tv_click_open).setOnClickListener {
            StatisticsReporter.reportEntrance("step_sport_off_turn","1")
            checkHasPermission(true)
        }
        binding.boostIvTopSignIn.setOnClickListener {
            BoostSignRecordDialog(
                requireActivity(),
                BoostBaseDialog.DialogType.NORMAL_SIGN_IN_TOP
            ).show()
        }
    }

    fun initObservers() {
        StepManager.getInstance().todayRecord.observe(viewLifecycleOwner) {
            configNatureView(it)
        }
        lifecycle.addObserver(BoostSignController)
    }

    fun initViews() {
        initObservers()
        requireView().findViewById<BoostTextView>(R.id.boost_tv_des).text =
            getString(R.string.no_step_permission_des)
    }

    override fun onResume() {
        super.onResume()
        configTopViews(StepManager.getInstance().isHadStepPermission)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
        checkHasPermission()
        configTopViews(StepManager.getInstance().isHadStepPermission)
    }
}
