/*
 * Maps DrinkDataBean objects to the six-column DRINK_DATA_BEAN table for greenDAO. greenDAO calls
 * bindValues to fill insert and update statements, readEntity and readKey to turn cursor rows into
 * beans, and updateKeyAfterInsert to store the generated row id back on the bean. The ordinals in
 * Properties fix each column's position everywhere: a cursor column is offset plus the ordinal,
 * and a statement slot is the ordinal plus one.
 */
package step.counter.walkboost.common.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import step.counter.walkboost.common.greendao.bean.DrinkDataBean;

/**
 * DAO for table "DRINK_DATA_BEAN".
 */
public class DrinkDataBeanDao extends AbstractDao<DrinkDataBean, Long> {

    public static final String TABLENAME = "DRINK_DATA_BEAN";

    /**
     * Properties of entity DrinkDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long rather than long, so that a null id can mean the bean has not been stored yet. It
         * maps to SQLite's "_id" column as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DrinkPosition = new Property(1, int.class, "drinkPosition", false, "DRINK_POSITION");
        public final static Property DrinkState = new Property(2, int.class, "drinkState", false, "DRINK_STATE");
        public final static Property ExamineDrinkState = new Property(3, int.class, "examineDrinkState", false, "EXAMINE_DRINK_STATE");
        public final static Property DrinkTime = new Property(4, long.class, "drinkTime", false, "DRINK_TIME");
        public final static Property ExamineCanDrinkTime = new Property(5, long.class, "examineCanDrinkTime", false, "EXAMINE_CAN_DRINK_TIME");
    }


    public DrinkDataBeanDao(DaoConfig config) {
        super(config);
    }

    public DrinkDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the rowid. An insert with a NULL id
        // gets the largest rowid plus one, so an id freed by deleting the highest row can be
        // handed out again. Every other column is NOT NULL because its bean field is a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_DATA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DRINK_POSITION\" INTEGER NOT NULL ," + // 1: drinkPosition
                "\"DRINK_STATE\" INTEGER NOT NULL ," + // 2: drinkState
                "\"EXAMINE_DRINK_STATE\" INTEGER NOT NULL ," + // 3: examineDrinkState
                "\"DRINK_TIME\" INTEGER NOT NULL ," + // 4: drinkTime
                "\"EXAMINE_CAN_DRINK_TIME\" INTEGER NOT NULL );"); // 5: examineCanDrinkTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkDataBean entity) {
        // The statement is reused across entities. Without clearing, the id bound for an earlier
        // bean would stay in slot 1 when this bean's id is null, instead of the slot staying NULL
        // so that SQLite picks the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots are ordinals plus one: drinkPosition, ordinal 1, goes in slot 2, and
        // examineCanDrinkTime, ordinal 5, goes in slot 6.
        stmt.bindLong(2, entity.getDrinkPosition());
        stmt.bindLong(3, entity.getDrinkState());
        stmt.bindLong(4, entity.getExamineDrinkState());
        stmt.bindLong(5, entity.getDrinkTime());
        stmt.bindLong(6, entity.getExamineCanDrinkTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path. Any
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkDataBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDrinkPosition());
        stmt.bindLong(3, entity.getDrinkState());
        stmt.bindLong(4, entity.getExamineDrinkState());
        stmt.bindLong(5, entity.getDrinkTime());
        stmt.bindLong(6, entity.getExamineCanDrinkTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway through a wider cursor row. A NULL _id
        // reads back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DrinkDataBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, which must match the parameter order of the DrinkDataBean
        // constructor.
        DrinkDataBean entity = new DrinkDataBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // drinkPosition
            cursor.getInt(offset + 2), // drinkState
            cursor.getInt(offset + 3), // examineDrinkState
            cursor.getLong(offset + 4), // drinkTime
            cursor.getLong(offset + 5) // examineCanDrinkTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DrinkDataBean entity, int offset) {
        // Refreshes an existing bean in place with the same column mapping, rather than allocating
        // a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrinkPosition(cursor.getInt(offset + 1));
        entity.setDrinkState(cursor.getInt(offset + 2));
        entity.setExamineDrinkState(cursor.getInt(offset + 3));
        entity.setDrinkTime(cursor.getLong(offset + 4));
        entity.setExamineCanDrinkTime(cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(DrinkDataBean entity, long rowId) {
        // Puts the rowid SQLite assigned on the bean, so that later updates and deletes of this
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DrinkDataBean entity) {
        // A null bean yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrinkDataBean entity) {
        // A null id means the bean was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO it may write the generated key back into the bean after an insert,
        // through updateKeyAfterInsert.
        return true;
    }

}
