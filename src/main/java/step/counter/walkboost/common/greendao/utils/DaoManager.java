package step.counter.walkboost.common.greendao.utils;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import step.counter.walkboost.common.greendao.dao.DaoMaster;
import step.counter.walkboost.common.greendao.dao.DaoSession;
import utils.AppContextHolder;

/**
 * Opens the app's SQLite database once and hands out the one DaoSession the Dao*Utils share.
 * Entities are not cached (no identity scope): every query reads fresh rows.
 */
class DaoManager {

    private static final String DB_NAME = "walkboost.db";

    private static DaoSession daoSession;

    static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppContextHolder.getContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        }
        return daoSession;
    }
}
