/*
 * greenDAO data access for the CARD_USER_DATA table, mapping CardUserData entities keyed by the
 * long uId with an optional userName. bindValues writes an entity into a statement and readEntity
 * reads one back, both in the column order of createTable, so the three change together.
 */
package com.valvanor.applib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvanor.applib.greendao.bean.CardUserData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CARD_USER_DATA".
 */
public class CardUserDataDao extends AbstractDao<CardUserData, Long> {

    public static final String TABLENAME = "CARD_USER_DATA";

    /**
     * Properties of entity CardUserData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark uId as the primary key column.
         */
        public final static Property UId = new Property(0, long.class, "uId", true, "uId");
        public final static Property UserName = new Property(1, String.class, "userName", false, "userName");
    }

    private DaoSession daoSession;

    public CardUserDataDao(DaoConfig config) {
        super(config);
    }
    
    public CardUserDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // uId is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_USER_DATA\" (" + //
                "\"uId\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: uId
                "\"userName\" TEXT);"); // 1: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_USER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardUserData entity) {
        // Clearing first makes a skipped null userName store NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
        // Parameter 1 is uId and parameter 2 is userName; bind indexes are the ordinals plus one.
        stmt.bindLong(1, entity.getUId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardUserData entity) {
        // Same mapping for the platform SQLiteStatement overload.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUId());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
    }

    @Override
    protected final void attachEntity(CardUserData entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, it receives this DAO's session, which is null
        // when the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CardUserData readEntity(Cursor cursor, int offset) {
        // uId is read at offset and userName at offset + 1, with SQL NULL mapped to null.
        CardUserData entity = new CardUserData( //
            cursor.getLong(offset + 0), // uId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CardUserData entity, int offset) {
        // Refreshes an existing instance in place from the same two columns.
        entity.setUId(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CardUserData entity, long rowId) {
        // The rowid from the insert is written back as uId, since the column is the rowid alias.
        entity.setUId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CardUserData entity) {
        if(entity != null) {
            // A null entity gives a null key.
            return entity.getUId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardUserData entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
