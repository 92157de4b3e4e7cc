package step.counter.walkboost.android.main.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import step.counter.walkboost.android.AppRunner;
import step.counter.walkboost.android.R;
import step.counter.walkboost.android.game.BaseBoostGameViewModel;
import step.counter.walkboost.android.game.BoostGameActivity;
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
        Activity drink = runner.advance(1000);
        assertTrue(drink instanceof DrinkTaskActivity);
        until(runner, () -> cups(runner).getAdapter().getItemCount() == 9 && showsCount(runner, "0"));
        assertTrue(cup(runner, 0).findViewById(R.id.boost_layout_drink_click).isShown());

        // Drinking the current cup turns it into its coin and opens the next one
        cup(runner, 0).performClick();
        until(runner, () -> cup(runner, 0).findViewById(R.id.boost_layout_coin_click).isShown());
        assertTrue(cup(runner, 1).findViewById(R.id.boost_layout_drink_click).isShown());

        // The coin is paid after the reward dialog's ad; closing the result finishes the cup
        double before = DaoCoinUtils.getInstance().queryTotalCoin();
        cup(runner, 0).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.boost_new_reward_btn);
        until(runner, () -> DaoCoinUtils.getInstance().queryTotalCoin() == before + 100);
        click(ShadowDialog.getLatestDialog(), R.id.boost_getmore_coin_close);
        until(runner, () -> showsCount(runner, "1"));
        assertTrue(!cup(runner, 0).findViewById(R.id.boost_layout_coin_click).isShown());

        // Today's cups were yesterday's: the next launch starts a fresh day
        List<DrinkDataBean> stored = DaoDrinkUtils.getInstance().queryAllDrinkData();
        for (DrinkDataBean bean : stored) bean.setDrinkTime(bean.getDrinkTime() - 24L * 60 * 60 * 1000);
        DaoDrinkUtils.getInstance().updateDrink(stored);
        runner.closeAll();
        runner.start();
        runner.advance(12000);
        closeDialogs(runner);
        runner.click("main_task_water");
        until(runner, () -> cups(runner).getAdapter().getItemCount() == 9 && showsCount(runner, "0"));
        assertTrue(cup(runner, 0).findViewById(R.id.boost_layout_drink_click).isShown());
        assertTrue(!cup(runner, 1).findViewById(R.id.boost_layout_drink_click).isShown());
    }

    private static boolean showsCount(AppRunner runner, String count) {
        return count.equals(text(runner.view("boost_tv_title_cup_count")));
    }

    /** Runs the app until the condition holds: the drink task's database work runs on worker threads. */
    private static void until(AppRunner runner, java.util.function.BooleanSupplier condition) throws Exception {
        for (int wait = 0; wait < 100 && !condition.getAsBoolean(); wait++) {
            Thread.sleep(20);
            runner.advance(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void rookieEntranceLeadsThroughPickerAndAddressToTheTaskPage() throws Exception {
        AppRunner runner = home();
        runner.click("boost_rookie_entrance");
        Activity picker = runner.advance(1000);
        assertTrue(picker instanceof PresentActivity);
        RecyclerView prizes = (RecyclerView) runner.view("boost_gift_list");
        assertEquals(9, prizes.getAdapter().getItemCount());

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
        click(address, R.id.boost_gift_address_btn);
        Activity task = runner.advance(1000);

        assertTrue(task instanceof PresentTaskActivity);
        assertEquals("AirPods Pro", text(runner.view("boost_gift_task_name")));
        assertEquals("0%", text(runner.view("boost_gift_task_progress_text")));
        // The countdown writes its text as it is drawn
        runner.view("boost_gift_task_time").draw(new Canvas());
        assertTrue(text(runner.view("boost_gift_task_time")), text(runner.view("boost_gift_task_time")).startsWith("29d 23h 59m"));
    }

    @Test
    public void taskRowsPayProgressThroughAdsAndGamesAndTheEntranceShowsIt() throws Exception {
        AppRunner runner = home();
        PresentGiftRepository.INSTANCE.setSelectPosition(0);
        PresentGiftRepository.INSTANCE.setReceiverName("Ann Lee");
        runner.click("boost_rookie_entrance");
        Activity task = runner.advance(1000);
        assertTrue(task instanceof PresentTaskActivity);

        // The daily gift and the watch-video rows pay progress through reward ads
        clickRow(runner, "boost_gift_task_daily");
        assertEquals(20, PresentGiftRepository.INSTANCE.getGiftProgress());
        assertEquals("1/1", rowCount(runner, "boost_gift_task_daily"));
        clickRow(runner, "boost_gift_task_ad");
        assertEquals(30, PresentGiftRepository.INSTANCE.getGiftProgress());
        assertTrue(rowCount(runner, "boost_gift_task_ad").startsWith("1/"));

        // The spin and slot rows open the games; the rounds the games count become progress
        playGame(runner, "boost_gift_task_turntable", "turntable");
        assertEquals(40, PresentGiftRepository.INSTANCE.getGiftProgress());
        assertEquals("1/" + BaseBoostGameViewModel.getAbRoundNum(), rowCount(runner, "boost_gift_task_turntable"));
        playGame(runner, "boost_gift_task_slot", "slot");
        assertEquals(50, PresentGiftRepository.INSTANCE.getGiftProgress());
        assertEquals("1/" + BaseBoostGameViewModel.getAbRoundNum(), rowCount(runner, "boost_gift_task_slot"));
        runner.advance(3000);
        assertEquals("50%", text(runner.view("boost_gift_task_progress_text")));

        runner.click("boost_gift_back");
        runner.advance(500);
        assertTrue(runner.foreground() instanceof BoostMainActivity);
        assertEquals("50/100", text(runner.view("boost_rookie_entrance_text")));
    }

    private static void clickRow(AppRunner runner, String row) {
        runner.view(row).findViewById(R.id.boost_item_task_btn).performClick();
        runner.advance(3000);
    }

    private static String rowCount(AppRunner runner, String row) {
        return text(runner.view(row).findViewById(R.id.boost_item_task_num));
    }

    /** Opens the row's game, counts one round under the game's own keys as a played round does, and returns. */
    private static void playGame(AppRunner runner, String row, String gameType) {
        runner.view(row).findViewById(R.id.boost_item_task_btn).performClick();
        Activity game = runner.advance(1000);
        assertTrue(game instanceof BoostGameActivity);
        util.SpHelper.putInt("boost_int_" + gameType + "_free_count", BaseBoostGameViewModel.getAbRoundNum() - 1);
        util.SpHelper.putInt("boost_int_" + gameType + "_task_count", 1);
        runner.click(gameType.equals("slot") ? "iv_slot_fg_back" : "iv_back_rotray_fg");
        runner.advance(3000);
    }

    /** Starts a new install in coin mode, agrees to the terms and closes the new-user dialogs as they come. */
    private static AppRunner home() throws Exception {
        TestDatabase.reopen();
        forgetPostedProgress();
        AppRunner.coinMode();
        AppRunner runner = new AppRunner();
        runner.start();
        if (runner.view("ab_agree_btn") != null && runner.view("ab_agree_btn").isShown()) {
            runner.click("iv_checkbox");
            runner.click("ab_agree_btn");
        }
        runner.advance(12000);
        closeDialogs(runner);
        return runner;
    }

    /**
     * The repository's progress LiveData outlives a Robolectric test with the value an earlier test posted;
     * a new process starts with none (as TestDatabase.reopen does for the database).
     */
    private static void forgetPostedProgress() throws Exception {
        Field data = LiveData.class.getDeclaredField("mData");
        Field notSet = LiveData.class.getDeclaredField("NOT_SET");
        Field version = LiveData.class.getDeclaredField("mVersion");
        data.setAccessible(true);
        notSet.setAccessible(true);
        version.setAccessible(true);
        data.set(PresentGiftRepository.INSTANCE.getRewardLiveData(), notSet.get(null));
        version.setInt(PresentGiftRepository.INSTANCE.getRewardLiveData(), -1);
    }

    /** Closes whatever dialogs and screens show over the main screen until it stays alone. */
    private static void closeDialogs(AppRunner runner) {
        for (int round = 0; round < 10; round++) {
            boolean closed = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("  closing " + dialog.getClass().getSimpleName());
                    dialog.dismiss();
                    closed = true;
                }
            }
            if (!(runner.foreground() instanceof BoostMainActivity)) {
                System.out.println("  leaving " + runner.foreground().getClass().getSimpleName());
                runner.foreground().finish();
                closed = true;
            }
            runner.advance(3000);
            if (!closed) break;
        }
        assertTrue(runner.foreground() instanceof BoostMainActivity);
    }

    private static RecyclerView cups(AppRunner runner) {
        return (RecyclerView) runner.view("boost_listview_drink");
    }

    private static View cup(AppRunner runner, int position) {
        return cups(runner).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.boost_view_drink_item);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
