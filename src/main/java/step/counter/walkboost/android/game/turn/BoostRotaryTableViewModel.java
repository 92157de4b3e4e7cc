/*
 * Holds the turntable's eight prizes and picks each spin's result. initData fills itemList so that
 * each AWARD_INDEX constant is its item's position, and getResultIndex returns one of those
 * positions, which the fragment passes to the wheel. Two prizes appear twice, so a draw for 5000
 * or 1000 picks one of its two segments by a coin flip.
 */
package step.counter.walkboost.android.game.turn;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import step.counter.walkboost.android.game.BaseBoostGameViewModel;

public class BoostRotaryTableViewModel extends BaseBoostGameViewModel {

    public static final int AWARD_INDEX_800 = 0;
    public static final int AWARD_INDEX_5000_1 = 1;
    public static final int AWARD_INDEX_1000_1 = 2;
    public static final int AWARD_INDEX_5000_2 = 3;
    public static final int AWARD_INDEX_1000_2 = 4;
    public static final int AWARD_INDEX_100 = 5;
    public static final int AWARD_INDEX_0 = 6;
    public static final int AWARD_INDEX_10000 = 7;

    public List<RotaryTableItem> itemList = null;


    public BoostRotaryTableViewModel() {
        super("turntable");
        initData();
    }

    private void initData() {
        itemList = new ArrayList<>();
        // Items are added in index order, so each list position matches its constant; the labels
        // are later parsed by the fragment as coin amounts.
        itemList.add(AWARD_INDEX_800, new RotaryTableItem("800"));
        itemList.add(AWARD_INDEX_5000_1, new RotaryTableItem("5000"));
        itemList.add(AWARD_INDEX_1000_1, new RotaryTableItem("1000"));
        itemList.add(AWARD_INDEX_5000_2, new RotaryTableItem("5000"));
        itemList.add(AWARD_INDEX_1000_2, new RotaryTableItem("1000"));
        itemList.add(AWARD_INDEX_100, new RotaryTableItem("100"));
        itemList.add(AWARD_INDEX_0, new RotaryTableItem("0"));
        itemList.add(AWARD_INDEX_10000, new RotaryTableItem("10000"));
    }

    public int getResultIndex() {
        // nextInt(100) gives 0 to 99, and the thresholds split that range into bands; for example,
        // rnd 50 falls into the 5000 band, then a coin flip picks index 1 or 3, about 22.5% each.
        int rnd = new Random().nextInt(100);
        if (rnd >= 91) {
            // 9%
            return AWARD_INDEX_10000;
        }
        if (rnd >= 46) {
            // 45%
            if (new Random().nextBoolean()) {
                return AWARD_INDEX_5000_1;
            } else {
                return AWARD_INDEX_5000_2;
            }
        }
        if (rnd >= 16) {
            // 30%
            if (new Random().nextBoolean()) {
                return AWARD_INDEX_1000_1;
            } else {
                return AWARD_INDEX_1000_2;
            }
        }
        if (rnd >= 6) {
            // 10%
            return AWARD_INDEX_800;
        }
        if (rnd >= 1) {
            // 5%
            return AWARD_INDEX_100;
        }
        // Only rnd 0 reaches here, so the 0 prize comes up 1% of the time.
        return AWARD_INDEX_0;
    }
}
