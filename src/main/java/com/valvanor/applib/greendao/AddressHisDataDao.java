/*
 * Maps AddressHisData objects to rows of the ADDRESS_HIS_DATA SQLite table for greenDAO's
 * AbstractDao, which drives every call here. Inserts and updates go through bindValues, which
 * writes the fields into statement parameters 1 to 7 in column order. Reads go through readKey and
 * readEntity, which take the same columns from a cursor starting at a given offset. The key aId is
 * a nullable Long, so an entity without one gets its id from SQLite after insert through
 * updateKeyAfterInsert. The column order in createTable, the Properties ordinals, the binding
 * indexes and the cursor offsets must all agree.
 */
package com.valvanor.applib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvanor.applib.greendao.bean.AddressHisData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS_HIS_DATA".
 */
public class AddressHisDataDao extends AbstractDao<AddressHisData, Long> {

    public static final String TABLENAME = "ADDRESS_HIS_DATA";

    /**
     * Properties of entity AddressHisData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and column name; the ordinal is the column's position in createTable and in cursor
         * reads.
         */
        public final static Property AId = new Property(0, Long.class, "aId", true, "aId");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "cityName");
        public final static Property CityCode = new Property(2, String.class, "cityCode", false, "cityCode");
        public final static Property CountyName = new Property(3, String.class, "countyName", false, "countyName");
        public final static Property CountyCode = new Property(4, String.class, "countyCode", false, "countyCode");
        public final static Property CUid = new Property(5, long.class, "cUid", false, "cUid");
        public final static Property UpDataTime = new Property(6, long.class, "upDataTime", false, "upDataTime");
    }


    public AddressHisDataDao(DaoConfig config) {
        super(config);
    }
    
    public AddressHisDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_HIS_DATA\" (" + //
                "\"aId\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: aId
                "\"cityName\" TEXT," + // 1: cityName
                "\"cityCode\" TEXT," + // 2: cityCode
                "\"countyName\" TEXT," + // 3: countyName
                "\"countyCode\" TEXT," + // 4: countyCode
                "\"cUid\" INTEGER NOT NULL ," + // 5: cUid
                "\"upDataTime\" INTEGER NOT NULL );"); // 6: upDataTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_HIS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressHisData entity) {
        // The statement is reused between entities. A null field below binds nothing, so without
        // this clear its parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long aId = entity.getAId();
        // A null aId leaves parameter 1 NULL, so on insert the AUTOINCREMENT column lets SQLite
        // pick the next id.
        if (aId != null) {
            stmt.bindLong(1, aId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }
 
        String countyName = entity.getCountyName();
        if (countyName != null) {
            stmt.bindString(4, countyName);
        }
 
        String countyCode = entity.getCountyCode();
        if (countyCode != null) {
            stmt.bindString(5, countyCode);
        }
        // cUid and upDataTime are primitive longs, so they are always bound; a field that was
        // never set stores 0, which satisfies the NOT NULL columns.
        stmt.bindLong(6, entity.getCUid());
        stmt.bindLong(7, entity.getUpDataTime());
    }

    /**
     * Same binding as the method above, but for Android's SQLiteStatement; the two must be changed
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressHisData entity) {
        stmt.clearBindings();
 
        Long aId = entity.getAId();
        if (aId != null) {
            stmt.bindLong(1, aId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }
 
        String countyName = entity.getCountyName();
        if (countyName != null) {
            stmt.bindString(4, countyName);
        }
 
        String countyCode = entity.getCountyCode();
        if (countyCode != null) {
            stmt.bindString(5, countyCode);
        }
        stmt.bindLong(6, entity.getCUid());
        stmt.bindLong(7, entity.getUpDataTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor; a NULL aId column is
        // returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AddressHisData readEntity(Cursor cursor, int offset) {
        // Column i of this table is read from cursor index offset + i. For example, with offset 3
        // aId is read from index 3 and upDataTime from index 9. Text columns and aId become null
        // when NULL, while cUid and upDataTime are read directly as long.
        AddressHisData entity = new AddressHisData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // aId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countyName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countyCode
            cursor.getLong(offset + 5), // cUid
            cursor.getLong(offset + 6) // upDataTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AddressHisData entity, int offset) {
        // Fills an existing object instead of creating one; every field is overwritten, including
        // aId.
        entity.setAId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountyCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCUid(cursor.getLong(offset + 5));
        entity.setUpDataTime(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AddressHisData entity, long rowId) {
        // rowId is the value SQLite assigned on insert. aId is an INTEGER PRIMARY KEY, so it
        // equals the row id, and writing it back gives the object its new key.
        entity.setAId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AddressHisData entity) {
        if(entity != null) {
            return entity.getAId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AddressHisData entity) {
        // Unlike getKey, this dereferences entity directly, so entity must not be null here.
        return entity.getAId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
