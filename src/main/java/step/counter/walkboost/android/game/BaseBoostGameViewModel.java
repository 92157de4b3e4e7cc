/*
 * Keeps each game type's daily play allowance in shared preferences, under keys built from the
 * gameType string, so turntable and slot keep separate free counts, refill flags, gift-task counts
 * and last-play times. The constructor resets the daily values when the stored last-play time
 * falls on another day. Each successful round goes through markSlotSuccess: it saves a coin order
 * on a background thread, stamps the time, lowers the free count and adds progress chosen by
 * mEntrance. addAwardChances allows one refill per day, and getCanShowMoreChance reports whether
 * it is still open. gameCount lives only in memory.
 */
package step.counter.walkboost.android.game;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.boost.BoostConManager;
import app.boost.ThreadPoolUtils;

import abtest.AbTestManager;

import config.BoostFunctionBean;

import util.SpHelper;
import util.TimeUtils;

import step.counter.walkboost.android.main.present.PresentGiftRepository;
import step.counter.walkboost.android.main.present.PresentTaskItemView;
import step.counter.walkboost.common.greendao.bean.CoinBean;

public abstract class BaseBoostGameViewModel extends ViewModel {

    public static final String TAG = "GameViewModel";
    public int mEntrance = -1;
    public MutableLiveData<Boolean> inTheLottery = new MutableLiveData<>();
    private String gameType;
    private int gameCount = 0;

    public BaseBoostGameViewModel(String gameType) {

        this.gameType = gameType;

        // A game never played reads the 0 default, which is not the same day as now, so its first
        // launch also takes the reset path.
        final long lastTime = getLastSlotTime();
        final long curTime = TimeUtils.now();
        // 不是同一天时重置当日次数
        if (!TimeUtils.isSameDay(lastTime, curTime)) {
            setGotMoreChancesToday(false);

            // The refill sets the count to the A/B round number. With roundNum 5, a new day starts
            // with 5 free rounds, whatever was left the day before.
            setTodayFreeCount(getAbRoundNum());
            setGiftTaskCount(0);
        }
        setGameCount(0);

    }

    /**
     * Static so that dialogs can show the same number. It reads config id 1003 and casts it to
     * BoostFunctionBean.
     */
    public static int getAbRoundNum() {
        return ((BoostFunctionBean) AbTestManager.getInstance().getConfig(1003)).roundNum;
    }

    private boolean getAbSecondChanceSwitchOn() {
        return ((BoostFunctionBean) AbTestManager.getInstance().getConfig(1003)).secondChanceSwitchOn;
    }

    private long getLastSlotTime() {
        return SpHelper.getLong("boost_long_last_" + gameType + "_time", 0L);
    }

    private void setLastSlotTime(long time) {

        SpHelper.putLong("boost_long_last_" + gameType + "_time", time);

    }

    private boolean getGotMoreChancesToday() {
        return SpHelper.getBoolean("key_bool_" + gameType + "_got_more_chances", false);
    }

    private void setGotMoreChancesToday(boolean bool) {
        SpHelper.putBoolean("key_bool_" + gameType + "_got_more_chances", bool);
    }

    /**
     * Returns false whenever the A/B switch is off. Otherwise it stays true until addAwardChances
     * sets the flag for today.
     */
    public final boolean getCanShowMoreChance() {
        if (!getAbSecondChanceSwitchOn()) {
            return false;
        }
        return !getGotMoreChancesToday();
    }

    public final int getGameCount() {
        return gameCount;
    }

    public final void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public final int getGiftTaskCount() {
        return SpHelper.getInt("boost_int_" + gameType + "_task_count", 0);
    }

    public final void setGiftTaskCount(int count) {
        SpHelper.putInt("boost_int_" + gameType + "_task_count", count);
    }

    /**
     * Falls back to the A/B round number when no count has been stored for this game type.
     */
    public int getTodayFreeCount() {
        return SpHelper.getInt("boost_int_" + gameType + "_free_count", getAbRoundNum());
    }

    public void setTodayFreeCount(int count) {
        SpHelper.putInt("boost_int_" + gameType + "_free_count", count);
    }

    public final String getGameType() {
        return gameType;
    }

    /**
     * Returns 0 if the refill was already used today. Otherwise it marks it used and replaces the
     * free count with roundNum rather than adding to it. With 1 left and roundNum 5, the count
     * becomes 5 and 5 is returned.
     */
    public int addAwardChances() {

        if (getGotMoreChancesToday()) {

            return 0;
        }

        setGotMoreChancesToday(true);

        int count = getAbRoundNum();
        setTodayFreeCount(count);

        return count;
    }

    /**
     * Returns the free count after this round. For example, 3 stored gives 2, which is saved and
     * returned.
     */
    public int markSlotSuccess(int slotCoin) {

        addCoin(slotCoin);
        // Stamping the time makes the next construction on the same day keep the counts instead of
        // resetting them.
        setLastSlotTime(TimeUtils.now());

        int freeCount = getTodayFreeCount() - 1;
        setTodayFreeCount(freeCount);

        // Gift entrances only raise this game's gift-task count. Plain slot and turntable
        // entrances add present-task progress with 4 and 3 respectively, and any other entrance
        // adds nothing.
        if (mEntrance == BoostGameActivity.GAME_GIFT_TURNTABLE || mEntrance == BoostGameActivity.GAME_GIFT_SLOT) {
            setGiftTaskCount(getGiftTaskCount() + 1);
        } else if (mEntrance == BoostGameActivity.GAME_SLOT) {
            PresentGiftRepository.INSTANCE.addProgress(PresentTaskItemView.Companion.isSlotFirstDay(), 4);
        } else if (mEntrance == BoostGameActivity.GAME_TURNTABLE) {
            PresentGiftRepository.INSTANCE.addProgress(PresentTaskItemView.Companion.isTurntableFirstDay(), 3);
        }

        gameCount++;

        return freeCount;
    }

    /**
     * Runs on the thread pool, so the order may be saved after this method returns. A gameType of
     * "slot" labels it "tiger" and every other type labels it "turntable".
     */
    protected void addCoin(final int coin) {

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {

                CoinBean coinBean = new CoinBean();
                if ("slot".equals(gameType)) {
                    coinBean.setOrderDes("tiger");
                } else {
                    coinBean.setOrderDes("turntable");
                }
                coinBean.setCoin(coin);
                BoostConManager.INSTANCE.saveCoinOrder(coinBean);
            }
        });
    }
}
