/*
 * Walks the drink task and the rookie gift through the app from its launcher in coin mode, using
 * AppRunner. Each test starts from home(), which reopens the test database, clears the gift
 * repository's reward LiveData and starts BoostMainActivity. The tests then click views found by
 * resource name, move time with runner.advance and poll with runner.until until the state settles.
 * Coin totals come from DaoCoinUtils and drink records from DaoDrinkUtils, so the tests check
 * stored data as well as the screen.
 */
package step.counter.walkboost.android.main.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.main.BoostMainActivity;
import step.counter.walkboost.android.main.drink.DrinkTaskActivity;
import step.counter.walkboost.common.greendao.bean.DrinkDataBean;
import step.counter.walkboost.common.greendao.utils.DaoCoinUtils;
import step.counter.walkboost.common.greendao.utils.DaoDrinkUtils;
import step.counter.walkboost.common.greendao.utils.TestDatabase;

/** The drink task and the rookie gift, walked from the launcher in coin mode. */
@RunWith(RobolectricTestRunner.class)
public class PresentStartTest {

    @Test
    public void drinkTaskPaysTheCurrentCupAndANewDayResetsTheCups() throws Exception {
        AppRunner runner = home();
        runner.click("main_task_water");
        // advance returns an activity after the wait, here expected to be the drink task page.
        Activity drink = runner.advance(1000);
        assertTrue(drink instanceof DrinkTaskActivity);
        // Nine cups with a count of 0 mark a day on which nothing has been drunk yet.
        assertTrue(runner.until(() -> cups(runner).getAdapter().getItemCount() == 9 && showsCount(runner, "0")));
        assertTrue(cup(runner, 0).findViewById(R.id.boost_layout_drink_click).isShown());

        // Drinking the current cup turns it into its coin and opens the next one
        cup(runner, 0).performClick();
        // After drinking, cup 0 shows its coin button in place of the drink button, and cup 1
        // becomes the open cup.
        assertTrue(runner.until(() -> cup(runner, 0).findViewById(R.id.boost_layout_coin_click).isShown()));
        assertTrue(cup(runner, 1).findViewById(R.id.boost_layout_drink_click).isShown());

        // The coin is paid after the reward dialog's ad; closing the result finishes the cup
        double before = DaoCoinUtils.getInstance().queryTotalCoin();
        cup(runner, 0).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.boost_new_reward_btn);
        assertTrue(runner.until(() -> DaoCoinUtils.getInstance().queryTotalCoin() == before + 100));
        click(ShadowDialog.getLatestDialog(), R.id.boost_getmore_coin_close);
        // The count reaches 1 only after the result dialog is closed, and cup 0's coin button is
        // gone.
        assertTrue(runner.until(() -> showsCount(runner, "1")));
        assertTrue(!cup(runner, 0).findViewById(R.id.boost_layout_coin_click).isShown());

        // Today's cups were yesterday's: the next launch starts a fresh day
        List<DrinkDataBean> stored = DaoDrinkUtils.getInstance().queryAllDrinkData();
        // Moves every stored drink record back 86,400,000 ms (one day), so on relaunch they count
        // as yesterday's.
        for (DrinkDataBean bean : stored) bean.setDrinkTime(bean.getDrinkTime() - 24L * 60 * 60 * 1000);
        DaoDrinkUtils.getInstance().updateDrink(stored);
        // Closing every activity and starting again makes the app read the shifted records as a
        // fresh launch would.
        runner.closeAll();
        runner.startTo(BoostMainActivity.class);
        runner.click("main_task_water");
        assertTrue(runner.until(() -> cups(runner).getAdapter().getItemCount() == 9 && showsCount(runner, "0")));
        assertTrue(cup(runner, 0).findViewById(R.id.boost_layout_drink_click).isShown());
        // After the reset only cup 0 is open again; cup 1 has no drink button.
        assertTrue(!cup(runner, 1).findViewById(R.id.boost_layout_drink_click).isShown());
    }

    private static boolean showsCount(AppRunner runner, String count) {
        return count.equals(text(runner.view("boost_tv_title_cup_count")));
    }

    @Test
    public void rookieEntranceLeadsThroughPickerAndAddressToTheTaskPage() throws Exception {
        AppRunner runner = home();
        runner.click("boost_rookie_entrance");
        Activity picker = runner.advance(1000);
        assertTrue(picker instanceof PresentActivity);
        RecyclerView prizes = (RecyclerView) runner.view("boost_gift_list");
        // The picker lists nine prizes; the test picks the one at position 1.
        assertEquals(9, prizes.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null for rows not laid out, so position 1 must
        // be on screen.
        prizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gift_item_btn).performClick();
        runner.advance(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("AirPods Pro", text(confirm.findViewById(R.id.boost_gift_item_text)));
        click(confirm, R.id.boost_gift_confirm_btn);
        runner.advance(500);
        Dialog address = ShadowDialog.getLatestDialog();
        ((EditText) address.findViewById(R.id.boost_gift_address_name)).setText("Ann Lee");
        ((EditText) address.findViewById(R.id.boost_gift_address_address)).setText("1 Main Street");
        ((EditText) address.findViewById(R.id.boost_gift_phone_num)).setText("2015550123");
        // Submitting with a valid phone leads to the task page for the chosen prize.
        click(address, R.id.boost_gift_address_btn);
        Activity task = runner.advance(1000);

        assertTrue(task instanceof PresentTaskActivity);
        assertEquals("AirPods Pro", text(runner.view("boost_gift_task_name")));
        assertEquals("0%", text(runner.view("boost_gift_task_progress_text")));
        // The countdown writes its text as it is drawn
        runner.view("boost_gift_task_time").draw(new Canvas());
        // Just after the first gift the remaining time starts at 29d 23h 59m; the message argument
        // prints the actual text on failure.
        assertTrue(text(runner.view("boost_gift_task_time")), text(runner.view("boost_gift_task_time")).startsWith("29d 23h 59m"));
        // Thirty-one days after the first gift nothing is left
        PresentGiftRepository.INSTANCE.setFirstGiftTime(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        runner.view("boost_gift_task_time").draw(new Canvas());
        assertEquals("00d 00h 00m 00s", text(runner.view("boost_gift_task_time")));
    }

    @Test
    public void taskRowsPayProgressThroughAdsAndTheEntranceShowsIt() throws Exception {
        AppRunner runner = home();
        // A preset selection and receiver name skip the picker and the address dialog, so the
        // entrance opens the task page directly.
        PresentGiftRepository.INSTANCE.setSelectPosition(0);
        PresentGiftRepository.INSTANCE.setReceiverName("Ann Lee");
        runner.click("boost_rookie_entrance");
        Activity task = runner.advance(1000);
        assertTrue(task instanceof PresentTaskActivity);

        // The daily gift and the watch-video rows pay progress through reward ads
        clickRow(runner, "boost_gift_task_daily");
        // The daily row pays 20, and the watch-video row adds 10 for a total of 30, matching what
        // addProgress pays for those task types.
        assertEquals(20, PresentGiftRepository.INSTANCE.getGiftProgress());
        assertEquals("1/1", rowCount(runner, "boost_gift_task_daily"));
        clickRow(runner, "boost_gift_task_ad");
        assertEquals(30, PresentGiftRepository.INSTANCE.getGiftProgress());
        assertTrue(rowCount(runner, "boost_gift_task_ad").startsWith("1/"));

        // The progress text refreshes only after this wait, then reads 30%.
        runner.advance(3000);
        assertEquals("30%", text(runner.view("boost_gift_task_progress_text")));

        runner.click("boost_gift_back");
        runner.advance(500);
        assertTrue(runner.foreground() instanceof BoostMainActivity);
        // The home entrance shows the same progress out of 100.
        assertEquals("30/100", text(runner.view("boost_rookie_entrance_text")));
    }

    private static void clickRow(AppRunner runner, String row) {
        runner.view(row).findViewById(R.id.boost_item_task_btn).performClick();
        // The 3000 ms wait lets the reward ad and the payment finish before the caller asserts.
        runner.advance(3000);
    }

    private static String rowCount(AppRunner runner, String row) {
        return text(runner.view(row).findViewById(R.id.boost_item_task_num));
    }

    /** Starts a new install in coin mode, agrees to the terms and closes the new-user dialogs as they come. */
    private static AppRunner home() throws Exception {
        // The database and the reward LiveData are reset before coin mode is set and the runner is
        // built, so each launch behaves like a new install.
        TestDatabase.reopen();
        PresentProcess.restart();
        AppRunner.coinMode();
        AppRunner runner = new AppRunner();
        runner.startTo(BoostMainActivity.class);
        return runner;
    }

    private static RecyclerView cups(AppRunner runner) {
        return (RecyclerView) runner.view("boost_listview_drink");
    }

    private static View cup(AppRunner runner, int position) {
        // Throws NullPointerException if the cup's row is not laid out.
        return cups(runner).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.boost_view_drink_item);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
