/*
 * Fills the settings screen from the values AchievementRules has stored, then wires each control
 * to save back. Each drop-down opens an ExamineSettingSpinnerPopWindow over a fixed goal list, and
 * the tapped position is used to index that same list. Each number field saves through
 * SaveNumberWatcher on every edit. start() opens the screen from any Context.
 */
package step.counter.walkboost.android.examine.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import achievement.AchievementRules
import step.counter.walkboost.android.R
import step.counter.walkboost.android.main.common.BoostBaseActivity

/**
 * The examine-mode settings: step goal and drink goal chosen from a drop-down list, height and
 * weight typed in. Every change is saved at once through AchievementRules, so Today and Report
 * read the new goals when they are shown again.
 */
class ExamineSettingActivity : BoostBaseActivity() {

    companion object {
        /**
         * (2..20).map gives 19 goals, from 2000 to 20000 in steps of 1000. For example, position 3
         * is 5000.
         */
        val STEP_GOALS: List<Int> = (2..20).map { it * 1000 }
        val DRINK_GOALS: List<Int> = listOf(1200, 1600, 2000, 2400, 2800, 3200)

        fun start(context: Context) {
            val intent = Intent(context, ExamineSettingActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.examine_act_setting)
        findViewById<ImageView>(R.id.iv_examine_setting_back).setOnClickListener { finish() }

        val stepSelect: TextView = findViewById(R.id.layout_examine_setting_step_select)
        stepSelect.text = AchievementRules.getStepGoal().toString()
        stepSelect.setOnClickListener {
            ExamineSettingSpinnerPopWindow(this, STEP_GOALS).apply {
                // position indexes STEP_GOALS, the list the popup was built from. The goal is
                // saved as a Long although the list holds Int values.
                onItemClickListener = { position ->
                    AchievementRules.saveStepGoal(STEP_GOALS[position].toLong())
                    stepSelect.text = STEP_GOALS[position].toString()
                }
            }.showAsDropDownWidth(stepSelect)
        }

        val drinkSelect: TextView = findViewById(R.id.layout_examine_setting_drink_select)
        drinkSelect.text = AchievementRules.getDrinkSetting().toString()
        drinkSelect.setOnClickListener {
            ExamineSettingSpinnerPopWindow(this, DRINK_GOALS).apply {
                // The drink choice is saved as an Int from DRINK_GOALS, the list this popup shows.
                // The label is then updated to match.
                onItemClickListener = { position ->
                    AchievementRules.saveDrinkSetting(DRINK_GOALS[position])
                    drinkSelect.text = DRINK_GOALS[position].toString()
                }
            }.showAsDropDownWidth(drinkSelect)
        }

        findViewById<EditText>(R.id.et_examine_setting_height).apply {
            // The stored value is put in before the watcher is added, so loading the field does
            // not cause a save.
            setText(AchievementRules.getHeightSetting().toString())
            addTextChangedListener(SaveNumberWatcher { AchievementRules.saveHeightSetting(it) })
        }
        findViewById<EditText>(R.id.et_examine_setting_weight).apply {
            setText(AchievementRules.getWeightSetting().toString())
            addTextChangedListener(SaveNumberWatcher { AchievementRules.saveWeightSetting(it) })
        }
    }

    /**
     * Saves the typed number; text that is empty or not a number is not saved.
     */
    private class SaveNumberWatcher(private val save: (Int) -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // toIntOrNull gives null for empty text, a lone sign or a number too big for Int, so
            // those are skipped. While 170 is typed, 1 and then 17 are saved before 170 replaces
            // them.
            s?.toString()?.toIntOrNull()?.let(save)
        }
    }
}
