package step.counter.walkboost.common.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One cup of the drink task (nine a day, ids 1 to 9): its coin-mode state (drinkState 1 to 6, 6
 * is finished), its examine-mode state (examineDrinkState 10 to 13, 13 is drunk), when the day's
 * rows were made (drinkTime, ms) and from when the examine cup may be drunk (examineCanDrinkTime).
 */
@Entity
public class DrinkDataBean {

    @Id
    private Long id;
    private int drinkPosition;
    private int drinkState;
    private int examineDrinkState;
    private long drinkTime;
    private long examineCanDrinkTime;

    public DrinkDataBean(Long id, int drinkPosition, int drinkState, int examineDrinkState,
            long drinkTime, long examineCanDrinkTime) {
        this.id = id;
        this.drinkPosition = drinkPosition;
        this.drinkState = drinkState;
        this.examineDrinkState = examineDrinkState;
        this.drinkTime = drinkTime;
        this.examineCanDrinkTime = examineCanDrinkTime;
    }

    public DrinkDataBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDrinkPosition() {
        return this.drinkPosition;
    }

    public void setDrinkPosition(int drinkPosition) {
        this.drinkPosition = drinkPosition;
    }

    public int getDrinkState() {
        return this.drinkState;
    }

    public void setDrinkState(int drinkState) {
        this.drinkState = drinkState;
    }

    public int getExamineDrinkState() {
        return this.examineDrinkState;
    }

    public void setExamineDrinkState(int examineDrinkState) {
        this.examineDrinkState = examineDrinkState;
    }

    public long getDrinkTime() {
        return this.drinkTime;
    }

    public void setDrinkTime(long drinkTime) {
        this.drinkTime = drinkTime;
    }

    public long getExamineCanDrinkTime() {
        return this.examineCanDrinkTime;
    }

    public void setExamineCanDrinkTime(long examineCanDrinkTime) {
        this.examineCanDrinkTime = examineCanDrinkTime;
    }
}
