package step.counter.walkboost.android.main.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
        assertEquals(9, cups(runner).getAdapter().getItemCount());
        assertEquals("0", text(runner.view("boost_tv_title_cup_count")));
        assertTrue(cup(runner, 0).findViewById(R.id.boost_layout_drink_click).isShown());

        // Drinking the current cup turns it into its coin
        cup(runner, 0).performClick();
        runner.advance(500);
        assertTrue(cup(runner, 0).findViewById(R.id.boost_layout_coin_click).isShown());
        assertTrue(cup(runner, 1).findViewById(R.id.boost_layout_drink_click).isShown());

        // The coin is paid after the reward dialog's ad; closing the result finishes the cup
        double before = DaoCoinUtils.getInstance().queryTotalCoin();
        cup(runner, 0).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.boost_new_reward_btn);
        runner.advance(3000);
        assertEquals(before + 100, DaoCoinUtils.getInstance().queryTotalCoin(), 0.01);
        click(ShadowDialog.getLatestDialog(), R.id.boost_getmore_coin_close);
        runner.advance(500);
        assertEquals("1", text(runner.view("boost_tv_title_cup_count")));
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
        runner.advance(1000);
        assertEquals("0", text(runner.view("boost_tv_title_cup_count")));
        assertTrue(cup(runner, 0).findViewById(R.id.boost_layout_drink_click).isShown());
        assertTrue(!cup(runner, 1).findViewById(R.id.boost_layout_drink_click).isShown());
    }

    /** Starts a new install in coin mode, agrees to the terms and closes the new-user dialogs as they come. */
    private static AppRunner home() throws Exception {
        TestDatabase.reopen();
        AppRunner.coinMode();
        AppRunner runner = new AppRunner();
        runner.log = true;
        runner.start();
        if (runner.view("ab_agree_btn") != null && runner.view("ab_agree_btn").isShown()) {
            runner.click("iv_checkbox");
            runner.click("ab_agree_btn");
        }
        runner.advance(12000);
        closeDialogs(runner);
        return runner;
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
