package step.counter.walkboost.common.greendao.utils;

import org.greenrobot.greendao.database.Database;

import java.lang.reflect.Field;

/**
 * Statics outlive a Robolectric test, and with them the DaoSession on an earlier test's database
 * file. reopen() drops the session and the Dao*Utils singletons, so the next getInstance() opens
 * the current application's database, as a new process would.
 */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static void reopen() throws Exception {
        clearStatic(DaoManager.class, "daoSession");
        clearStatic(DaoStepUtils.class, "instance");
        clearStatic(DaoCoinUtils.class, "instance");
        clearStatic(DaoDrinkUtils.class, "instance");
    }

    /** The app's database: a transaction held open on it makes the other threads' queries wait. */
    public static Database database() {
        return DaoManager.getDaoSession().getDatabase();
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
