package step.counter.walkboost.common.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One row per day: the day's start (ms), the steps counted that day, the steps already turned into
 * coins, and the time spent walking (ms).
 */
@Entity
public class StepRecordBean {

    /**
     * Time credited to each counted step: a walking pace of about 120 steps a minute.
     */
    private static final long WALK_MILLIS_PER_STEP = 500L;

    @Id(autoincrement = true)
    private Long id;
    private long start;
    private long stepCount;
    private long consumeStepCount;
    private long walkTime;

    public StepRecordBean(Long id, long start, long stepCount, long consumeStepCount, long walkTime) {
        this.id = id;
        this.start = start;
        this.stepCount = stepCount;
        this.consumeStepCount = consumeStepCount;
        this.walkTime = walkTime;
    }

    public StepRecordBean() {
    }

    /**
     * Adds newly counted steps to the day. The day's count stops at maxDailyBonus, the most steps
     * that can be turned into coins in a day (daily coin cap x steps per coin), so the coins on
     * offer never pass the daily cap. walkTime grows with the steps that are added.
     */
    public void addStep(int newSteps, long maxDailyBonus) {
        long added = Math.min(newSteps, Math.max(0L, maxDailyBonus - stepCount));
        if (added <= 0) {
            return;
        }
        stepCount += added;
        walkTime += added * WALK_MILLIS_PER_STEP;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getStart() {
        return this.start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getStepCount() {
        return this.stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public long getConsumeStepCount() {
        return this.consumeStepCount;
    }

    public void setConsumeStepCount(long consumeStepCount) {
        this.consumeStepCount = consumeStepCount;
    }

    public long getWalkTime() {
        return this.walkTime;
    }

    public void setWalkTime(long walkTime) {
        this.walkTime = walkTime;
    }
}
