/*
 * Builds one session's DAO objects from the configs that DaoMaster registered. Each config is
 * cloned and given the requested identity scope, so settings made here never touch the master's
 * copies. The DAOs are then created against this session and registered by entity class. That lets
 * the generic AbstractDaoSession calls, such as insert(entity), find the right DAO; the getters
 * hand the same instances out directly.
 */
package step.counter.walkboost.common.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import step.counter.walkboost.common.greendao.bean.CoinBean;
import step.counter.walkboost.common.greendao.bean.DrinkDataBean;
import step.counter.walkboost.common.greendao.bean.StepRecordBean;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig coinBeanDaoConfig;
    private final DaoConfig drinkDataBeanDaoConfig;
    private final DaoConfig stepRecordBeanDaoConfig;

    private final CoinBeanDao coinBeanDao;
    private final DrinkDataBeanDao drinkDataBeanDao;
    private final StepRecordBeanDao stepRecordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps each session's identity scope separate from the shared config in the
        // master's map. If DaoMaster did not register the class, get returns null and clone
        // throws.
        coinBeanDaoConfig = daoConfigMap.get(CoinBeanDao.class).clone();
        // With IdentityScopeType.None, which DaoManager passes, no entity cache is attached, so
        // each load builds new objects from the row.
        coinBeanDaoConfig.initIdentityScope(type);

        drinkDataBeanDaoConfig = daoConfigMap.get(DrinkDataBeanDao.class).clone();
        drinkDataBeanDaoConfig.initIdentityScope(type);

        stepRecordBeanDaoConfig = daoConfigMap.get(StepRecordBeanDao.class).clone();
        stepRecordBeanDaoConfig.initIdentityScope(type);

        coinBeanDao = new CoinBeanDao(coinBeanDaoConfig, this);
        drinkDataBeanDao = new DrinkDataBeanDao(drinkDataBeanDaoConfig, this);
        stepRecordBeanDao = new StepRecordBeanDao(stepRecordBeanDaoConfig, this);

        // Maps each entity class to its DAO so that session-level methods taking an entity can
        // route to the right DAO.
        registerDao(CoinBean.class, coinBeanDao);
        registerDao(DrinkDataBean.class, drinkDataBeanDao);
        registerDao(StepRecordBean.class, stepRecordBeanDao);
    }

    public CoinBeanDao getCoinBeanDao() {
        return coinBeanDao;
    }

    public DrinkDataBeanDao getDrinkDataBeanDao() {
        return drinkDataBeanDao;
    }

    public StepRecordBeanDao getStepRecordBeanDao() {
        return stepRecordBeanDao;
    }

}
