/*
 * Maps CoinBean objects to and from rows of the COIN_BEAN SQLite table for greenDAO. Properties
 * gives each field's ordinal, Java type and column name. bindValues writes an entity into
 * statement slots 1 to 5, and readEntity reads cursor columns offset + 0 to 4, so all three orders
 * must match the column order in createTable. After an insert, updateKeyAfterInsert writes the new
 * row id into the entity. getKey and hasKey then use that id to tell stored entities from new
 * ones.
 */
package step.counter.walkboost.common.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import step.counter.walkboost.common.greendao.bean.CoinBean;

/**
 * DAO for table "COIN_BEAN".
 */
public class CoinBeanDao extends AbstractDao<CoinBean, Long> {

    public static final String TABLENAME = "COIN_BEAN";

    /**
     * Properties of entity CoinBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the column's position in the table; id maps to the "_id" primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Coin = new Property(1, int.class, "coin", false, "COIN");
        public final static Property OrderDes = new Property(2, String.class, "orderDes", false, "ORDER_DES");
        public final static Property OrderChileDes = new Property(3, String.class, "orderChileDes", false, "ORDER_CHILE_DES");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
    }


    public CoinBeanDao(DaoConfig config) {
        super(config);
    }

    public CoinBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COIN and TIME are NOT NULL because their fields are primitives; the two text columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COIN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COIN\" INTEGER NOT NULL ," + // 1: coin
                "\"ORDER_DES\" TEXT," + // 2: orderDes
                "\"ORDER_CHILE_DES\" TEXT," + // 3: orderChileDes
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinBean entity) {
        // Clearing first makes a null field left unbound below go in as NULL, not a value from an
        // earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCoin());

        String orderDes = entity.getOrderDes();
        if (orderDes != null) {
            stmt.bindString(3, orderDes);
        }

        String orderChileDes = entity.getOrderChileDes();
        if (orderChileDes != null) {
            stmt.bindString(4, orderChileDes);
        }
        stmt.bindLong(5, entity.getTime());
    }

    /**
     * Same binding for the platform statement type; keep it in step with the method above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCoin());

        String orderDes = entity.getOrderDes();
        if (orderDes != null) {
            stmt.bindString(3, orderDes);
        }

        String orderChileDes = entity.getOrderChileDes();
        if (orderChileDes != null) {
            stmt.bindString(4, orderChileDes);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CoinBean readEntity(Cursor cursor, int offset) {
        // The primitive columns are read without a NULL check because the table forbids NULL
        // there.
        CoinBean entity = new CoinBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // coin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderDes
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderChileDes
            cursor.getLong(offset + 4) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoinBean entity, int offset) {
        // Fills an existing entity in place, in the same column order as the constructor version
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoin(cursor.getInt(offset + 1));
        entity.setOrderDes(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderChileDes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(CoinBean entity, long rowId) {
        // Storing the new id lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CoinBean entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoinBean entity) {
        // An entity counts as stored once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows stored coin rows to be changed by update calls.
        return true;
    }

}
