package step.counter.walkboost.android.game.slot.widget;

/**
 * The outcome of one slot spin: the icon index each wheel stops on and the coins it pays.
 */
public class SlotResult {

    public int wheel1Index;
    public int wheel2Index;
    public int wheel3Index;
    private int reward;

    public SlotResult(int wheel1Index, int wheel2Index, int wheel3Index, int reward) {
        this.wheel1Index = wheel1Index;
        this.wheel2Index = wheel2Index;
        this.wheel3Index = wheel3Index;
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }
}
