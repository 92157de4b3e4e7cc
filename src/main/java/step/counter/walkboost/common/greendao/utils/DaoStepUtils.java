package step.counter.walkboost.common.greendao.utils;

import java.util.List;

import step.counter.walkboost.common.greendao.bean.StepRecordBean;
import step.counter.walkboost.common.greendao.dao.StepRecordBeanDao;
import util.TimeUtils;

/**
 * The daily step records, one row per day keyed by the day's start. Called from worker threads.
 */
public class DaoStepUtils {

    private static DaoStepUtils instance;

    private final StepRecordBeanDao stepRecordBeanDao;

    private DaoStepUtils() {
        stepRecordBeanDao = DaoManager.getDaoSession().getStepRecordBeanDao();
    }

    public static synchronized DaoStepUtils getInstance() {
        if (instance == null) {
            instance = new DaoStepUtils();
        }
        return instance;
    }

    /**
     * Today's record, or null when there is none yet.
     */
    public StepRecordBean queryTodayStep() {
        long todayStart = TimeUtils.getDayStart(TimeUtils.now());
        List<StepRecordBean> list = stepRecordBeanDao.queryBuilder()
                .where(StepRecordBeanDao.Properties.Start.eq(todayStart))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void insertStepRecord(StepRecordBean stepRecordBean) {
        stepRecordBeanDao.insert(stepRecordBean);
    }

    public void updateStep(StepRecordBean stepRecordBean) {
        stepRecordBeanDao.update(stepRecordBean);
    }

    /**
     * Every day's record, oldest first.
     */
    public List<StepRecordBean> queryAllStepList() {
        return stepRecordBeanDao.queryBuilder()
                .orderAsc(StepRecordBeanDao.Properties.Start)
                .list();
    }
}
