/*
 * Tests the present flow below its screens: the address dialog's phone check and
 * PresentGiftRepository's progress rules. The first test fills a PresentAddressDialog on a bare
 * Activity and submits a too-short phone, then a valid one. It checks the error toast, the
 * receiver name stored in the repository and the started PresentTaskActivity. The second test
 * calls addProgress directly for each task type and at the top of the progress range. Both tests
 * write the repository's shared receiver name and progress.
 */
package step.counter.walkboost.android.main.present

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import step.counter.walkboost.android.R
import step.counter.walkboost.android.WalkBoostApp

@RunWith(RobolectricTestRunner::class)
class PresentGiftTest {

    @Test
    fun anInvalidPhoneIsRefusedAndAValidAddressOpensTheTaskPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = PresentAddressDialog(activity, 1)
        dialog.show()
        // Runs the tasks that show queued on the main looper, so the dialog's fields exist before
        // they are filled.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.findViewById<EditText>(R.id.boost_gift_address_name).setText("Ann Lee")
        dialog.findViewById<EditText>(R.id.boost_gift_address_address).setText("1 Main Street")
        val phone = dialog.findViewById<EditText>(R.id.boost_gift_phone_num)

        // The first country code is +1; five digits are no number there
        phone.setText("12345")
        dialog.findViewById<android.view.View>(R.id.boost_gift_address_btn).performClick()
        assertEquals(WalkBoostApp.context.getString(R.string.rookie_address_error_num), ShadowToast.getTextOfLatestToast())
        // A refused submit leaves the receiver name unchanged, so nothing from the form is stored.
        assertEquals("", PresentGiftRepository.receiverName)

        phone.setText("2015550123")
        dialog.findViewById<android.view.View>(R.id.boost_gift_address_btn).performClick()
        assertEquals("Ann Lee", PresentGiftRepository.receiverName)
        // nextStartedActivity returns the latest intent started from this activity; the !! makes a
        // missing component fail the test.
        assertEquals(PresentTaskActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachTaskPaysItsFirstDayStepAndProgressStopsBelow100() {
        PresentGiftRepository.receiverName = "Ann Lee"
        PresentGiftRepository.giftProgress = 0
        // Progress starts at 0 and each call's increase is recorded: type 1 pays 20 and types 2 to
        // 4 pay 10 each, ending at 50.
        val paid = (1..4).map { type ->
            val before = PresentGiftRepository.giftProgress
            PresentGiftRepository.addProgress(true, type)
            PresentGiftRepository.giftProgress - before
        }
        assertEquals(listOf(20, 10, 10, 10), paid)

        // A step that would pass 99 adds nothing; one that reaches 99 is paid
        PresentGiftRepository.giftProgress = 90
        // 90 + 20 = 110 would pass 99, so the call adds nothing and progress stays at 90.
        PresentGiftRepository.addProgress(true, 1)
        assertEquals(90, PresentGiftRepository.giftProgress)
        PresentGiftRepository.giftProgress = 89
        // 89 + 10 = 99 reaches the limit exactly, so this one is paid.
        PresentGiftRepository.addProgress(true, 2)
        assertEquals(99, PresentGiftRepository.giftProgress)
    }
}
