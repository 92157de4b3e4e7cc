/*
 * Holds one wheel segment's label, which the turntable parses as its coin amount, plus a start and
 * end angle; the one-argument constructor leaves both angles at 0.
 */
package step.counter.walkboost.android.game.turn;

public class RotaryTableItem {

    private int startAngle;
    private int endAngle;
    private String label;

    public RotaryTableItem(String label, int startAngle, int endAngle) {
        this.label = label;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }
    public RotaryTableItem(String label){
        this.label = label;
    }
    public int getEndAngle() {
        return endAngle;
    }

    public String getLabel() {
        return label;
    }

    public int getStartAngle() {
        return startAngle;
    }
}
