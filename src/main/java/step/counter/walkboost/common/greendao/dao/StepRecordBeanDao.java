/*
 * Maps StepRecordBean objects to the five-column STEP_RECORD_BEAN table. greenDAO binds bean
 * fields into statements through bindValues and builds beans from cursor rows through readEntity.
 * After an insert it writes the new key back through updateKeyAfterInsert. Every field apart from
 * the id is a primitive long stored in a NOT NULL INTEGER column. Property ordinals set the cursor
 * position (offset plus the ordinal) and the bind slot (the ordinal plus one).
 */
package step.counter.walkboost.common.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import step.counter.walkboost.common.greendao.bean.StepRecordBean;

/**
 * DAO for table "STEP_RECORD_BEAN".
 */
public class StepRecordBeanDao extends AbstractDao<StepRecordBean, Long> {

    public static final String TABLENAME = "STEP_RECORD_BEAN";

    /**
     * Properties of entity StepRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A nullable Long key; null marks a record that is not stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the start of the record's day, which DaoStepUtils matches with an equality test to
         * find today's row.
         */
        public final static Property Start = new Property(1, long.class, "start", false, "START");
        public final static Property StepCount = new Property(2, long.class, "stepCount", false, "STEP_COUNT");
        public final static Property ConsumeStepCount = new Property(3, long.class, "consumeStepCount", false, "CONSUME_STEP_COUNT");
        public final static Property WalkTime = new Property(4, long.class, "walkTime", false, "WALK_TIME");
    }


    public StepRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public StepRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted. That differs from the drink table, whose _id has no AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START\" INTEGER NOT NULL ," + // 1: start
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 2: stepCount
                "\"CONSUME_STEP_COUNT\" INTEGER NOT NULL ," + // 3: consumeStepCount
                "\"WALK_TIME\" INTEGER NOT NULL );"); // 4: walkTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepRecordBean entity) {
        // Resets every slot to NULL first, so a null id leaves slot 1 unbound rather than carrying
        // over the previous record's key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // start, ordinal 1, fills slot 2, and walkTime, ordinal 4, fills slot 5.
        stmt.bindLong(2, entity.getStart());
        stmt.bindLong(3, entity.getStepCount());
        stmt.bindLong(4, entity.getConsumeStepCount());
        stmt.bindLong(5, entity.getWalkTime());
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain SQLiteStatement. Both must change
     * together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StepRecordBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStart());
        stmt.bindLong(3, entity.getStepCount());
        stmt.bindLong(4, entity.getConsumeStepCount());
        stmt.bindLong(5, entity.getWalkTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's first column, offset plus 0. A NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StepRecordBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments run in column order: id, start, stepCount, consumeStepCount,
        // walkTime.
        StepRecordBean entity = new StepRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // start
            cursor.getLong(offset + 2), // stepCount
            cursor.getLong(offset + 3), // consumeStepCount
            cursor.getLong(offset + 4) // walkTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StepRecordBean entity, int offset) {
        // Overwrites each field of the given bean from the row, in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart(cursor.getLong(offset + 1));
        entity.setStepCount(cursor.getLong(offset + 2));
        entity.setConsumeStepCount(cursor.getLong(offset + 3));
        entity.setWalkTime(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(StepRecordBean entity, long rowId) {
        // The new rowid becomes the record's id, so a later updateStep call can address the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StepRecordBean entity) {
        // A null record has no key and returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepRecordBean entity) {
        // True once the record has an id, that is after an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to set the generated id on the bean after an insert.
        return true;
    }

}
