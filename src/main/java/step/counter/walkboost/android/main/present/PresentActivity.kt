/*
 * Lists the gifts a user can pick in a two-column grid and opens a confirm dialog for the tapped
 * one. launch stores where the screen was opened from in a companion field before starting it: 1
 * for the home entrance and 2 otherwise. onCreate then reports that value. The field is shared by
 * all instances and outlives the activity. The activity is started for result with the caller's
 * entrance as request code, and it finishes itself when a child result arrives with request code
 * 1002.
 */
package step.counter.walkboost.android.main.present

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.BoostAdManager
import analytics.StatisticsReporter
import by.kirich1409.viewbindingdelegate.viewBinding
import util.ProgressHelper
import step.counter.walkboost.android.R
import step.counter.walkboost.android.databinding.BoostRookiegiftActivityBinding
import step.counter.walkboost.android.main.common.BoostBaseActivity
import step.counter.walkboost.android.main.view.BoostHomeFragment

open class PresentActivity : BoostBaseActivity() {
    private val binding: BoostRookiegiftActivityBinding by viewBinding(BoostRookiegiftActivityBinding::bind)
    fun init() {
        binding.boostGiftBack.setOnClickListener {
            // Back hands RESULT_OK to the caller before closing.
            setResult(Activity.RESULT_OK)
            finish()
        }

        val manager = GridLayoutManager(this@PresentActivity, 2)
        binding.boostGiftList.layoutManager = manager
        val adapter = PresentListAdapter()
        val data: ArrayList<PresentItemData?> =
            ArrayList<PresentItemData?>()

        // Names and images are paired by position, so giftImageNames must hold at least as many
        // entries as productNames.
        var index = 0
        for (item in PresentGiftRepository.productNames) {
            data.add(PresentItemData(item, PresentGiftRepository.giftImageNames.get(index++)))
        }
        adapter.setList(data)
        // The position is the grid index, which matches the productNames index because the list
        // was built in that order.
        adapter.setItemClickListener { position ->
            StatisticsReporter.reportObjEntranceTab(
                "newgift_choose_click",
                PresentGiftRepository.productNames.get(position),
                mEntrance.toString()
            )
            PresentConfirmDialog(this@PresentActivity, position).show()
        }
        binding.boostGiftList.adapter = adapter
        // Extra bottom spacing under the last item
        binding.boostGiftList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State,
            ) {
                val space = ProgressHelper.dp(17F)
                // Only the last item gets a bottom offset of 17 dp, which leaves space below the
                // end of the grid.
                if (manager.getPosition(view) == adapter.getItemCount() - 1) {
                    outRect.set(0, 0, 0, space)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1002 -> {
                finish()
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.boost_rookiegift_activity)

        // The first-open time is stored only once, while it is still zero; the countdown view
        // measures its 30 days from it.
        if (PresentGiftRepository.firstGiftTime == 0L) {
            PresentGiftRepository.firstGiftTime = System.currentTimeMillis()
        }
        init()
        StatisticsReporter.reportEntrance("newgift_choose_show",mEntrance.toString())
        BoostAdManager.setAdShowing(false)
    }

    companion object {
        private var mEntrance: Int = 0

        fun getEntrance(): Int {
            return mEntrance
        }

        fun setEntrance(entrance: Int) {
            mEntrance = entrance
        }

        fun launch(context: Activity, fromEntrance: Int) {
            setEntrance(2)
            if (fromEntrance == BoostHomeFragment.Companion.getHomeEntrance()
            ) setEntrance(1)


            context.startActivityForResult(
                Intent(
                    context,
                    PresentActivity::class.java
                ), fromEntrance
            )
        }
    }
}
