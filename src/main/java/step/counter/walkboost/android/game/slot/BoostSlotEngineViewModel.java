/*
 * Picks the outcome of one slot spin before the reels move, from a single roll of 0–99 split into
 * fixed bands. Each outcome is a SlotResult holding three symbol indices plus the coin reward for
 * them. The constants tie each index to an icon name and each outcome to a reward. The rest of the
 * game state comes from BaseBoostGameViewModel, which receives "slot", the same game type string
 * the fragment passes to its dialogs.
 */
package step.counter.walkboost.android.game.slot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import step.counter.walkboost.android.game.BaseBoostGameViewModel;
import step.counter.walkboost.android.game.slot.widget.SlotResult;

public class BoostSlotEngineViewModel extends BaseBoostGameViewModel {
    public static final int REWARD_THREE_DIAMOND = 10000;
    public static final int REWARD_THREE_SEVEN = 8888;
    public static final int REWARD_THREE_BANANA = 5000;
    public static final int REWARD_THREE_STRAWBERRY = 1000;
    public static final int REWARD_THREE_WATERMELON = 500;
    public static final int REWARD_RANDOM_TWO = 100;
    public static final int REWARD_RANDOM_THREE = 0;

    public static final int SLOT_INDEX_DIAMOND = 0;
    public static final int SLOT_INDEX_SEVEN = 1;
    public static final int SLOT_INDEX_BANANA = 2;
    public static final int SLOT_INDEX_WATERMELON = 3;
    public static final int SLOT_INDEX_STRAWBERRY = 4;

    public static int defaultIndex = SLOT_INDEX_DIAMOND;
    /**
     * Entries are ordered to match the SLOT_INDEX_ constants, so an index from a SlotResult picks
     * its icon name here; for example SLOT_INDEX_WATERMELON, 3, gives "slot_watermelon".
     */
    public final static String[] iconNames = {
            "slot_diamon",
            "slot_seven",
            "slot_banana",
            "slot_watermelon",
            "slot_strawberry"
    };

    public BoostSlotEngineViewModel() {
        super("slot");
    }

    public SlotResult getCurSlotData() {
        Random random = new Random();
        // Bands on the roll: 90–99 gives three diamonds (10%), 75–89 three sevens (15%), 35–74
        // three bananas (40%), 10–34 three strawberries (25%), 3–9 three watermelons (7%) and 0–2
        // a pair (3%).
        int probability = random.nextInt(100);
        int firstIndex;
        int secondIndex;
        int thirdIndex;
        SlotResult result;
        if (probability >= 90) {
            result = new SlotResult(SLOT_INDEX_DIAMOND, SLOT_INDEX_DIAMOND, SLOT_INDEX_DIAMOND, REWARD_THREE_DIAMOND);
        } else if (probability >= 75) {
            result = new SlotResult(SLOT_INDEX_SEVEN, SLOT_INDEX_SEVEN, SLOT_INDEX_SEVEN, REWARD_THREE_SEVEN);
        } else if (probability >= 35) {
            result = new SlotResult(SLOT_INDEX_BANANA, SLOT_INDEX_BANANA, SLOT_INDEX_BANANA, REWARD_THREE_BANANA);
        } else if (probability >= 10) {
            result = new SlotResult(SLOT_INDEX_STRAWBERRY, SLOT_INDEX_STRAWBERRY, SLOT_INDEX_STRAWBERRY, REWARD_THREE_STRAWBERRY);
        } else if (probability >= 3) {
            result = new SlotResult(SLOT_INDEX_WATERMELON, SLOT_INDEX_WATERMELON, SLOT_INDEX_WATERMELON, REWARD_THREE_WATERMELON);
        } else if (probability >= 0) {
            // Two distinct symbols, one of them shown twice
            List<Integer> list = new ArrayList<>(3);
            // Draws from indices 0–3 until it holds two distinct ones, and a repeated draw is
            // simply drawn again, so strawberry (4) never appears in a pair result.
            while (list.size() < 2) {
                int randomNumber = random.nextInt(4);
                if (!list.contains(randomNumber)) {
                    list.add(randomNumber);
                }
            }
            // Repeating the first pick makes the pair, and the shuffle moves it off fixed reels:
            // draws 2, 2, 0 give [2, 0], then [2, 0, 2], which may shuffle to [0, 2, 2].
            list.add(list.get(0));
            Collections.shuffle(list);
            firstIndex = list.get(0);
            secondIndex = list.get(1);
            thirdIndex = list.get(2);
            result = new SlotResult(firstIndex, secondIndex, thirdIndex, REWARD_RANDOM_TWO);


        } else {
            List<Integer> list = new ArrayList<>(3);
            while (list.size() < 3) {
                int randomNumber = random.nextInt(4);
                if (!list.contains(randomNumber)) {
                    list.add(randomNumber);
                }
            }
            firstIndex = list.get(0);
            secondIndex = list.get(1);
            thirdIndex = list.get(2);

            result = new SlotResult(firstIndex, secondIndex, thirdIndex, REWARD_RANDOM_THREE);
        }
        return result;
    }
}
