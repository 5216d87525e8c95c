/*
 * greenDAO data access for the CARD_SHOP_DATA table, mapping CardShopData entities keyed by the
 * long vendorId. bindValues fills statements and readEntity turns rows back into entities, both
 * using the same column order as createTable, so the three must change together. It also answers
 * the shop list of a CardUserData, selecting rows whose cUid equals a given id through a query
 * built once and reused per thread.
 */
package com.valvanor.applib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvanor.applib.greendao.bean.CardShopData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CARD_SHOP_DATA".
 */
public class CardShopDataDao extends AbstractDao<CardShopData, Long> {

    public static final String TABLENAME = "CARD_SHOP_DATA";

    /**
     * Properties of entity CardShopData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's 0-based ordinal, which matches the cursor offsets in
         * readEntity; the fourth marks the primary key.
         */
        public final static Property VendorId = new Property(0, long.class, "vendorId", true, "vendorId");
        public final static Property CUid = new Property(1, long.class, "cUid", false, "cUid");
        public final static Property ShopName = new Property(2, String.class, "shopName", false, "shopName");
        public final static Property Latitude = new Property(3, String.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(4, String.class, "longitude", false, "longitude");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Phone = new Property(6, String.class, "phone", false, "phone");
        public final static Property ShopAddress = new Property(7, String.class, "shopAddress", false, "shopAddress");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use and then shared as a template.
     */
    private Query<CardShopData> cardUserData_ShopListQuery;

    public CardShopDataDao(DaoConfig config) {
        super(config);
    }
    
    public CardShopDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // vendorId is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_SHOP_DATA\" (" + //
                "\"vendorId\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: vendorId
                "\"cUid\" INTEGER NOT NULL ," + // 1: cUid
                "\"shopName\" TEXT," + // 2: shopName
                "\"latitude\" TEXT," + // 3: latitude
                "\"longitude\" TEXT," + // 4: longitude
                "\"image\" TEXT," + // 5: image
                "\"phone\" TEXT," + // 6: phone
                "\"shopAddress\" TEXT);"); // 7: shopAddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_SHOP_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardShopData entity) {
        // Clearing first sets every parameter to NULL, so a null string field skipped below is
        // stored as NULL rather than a value left from the previous entity.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the property ordinals: vendorId, ordinal 0, is
        // parameter 1, and shopAddress, ordinal 7, is parameter 8.
        stmt.bindLong(1, entity.getVendorId());
        stmt.bindLong(2, entity.getCUid());
 
        String shopName = entity.getShopName();
        if (shopName != null) {
            stmt.bindString(3, shopName);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(4, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(5, longitude);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String shopAddress = entity.getShopAddress();
        if (shopAddress != null) {
            stmt.bindString(8, shopAddress);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardShopData entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVendorId());
        stmt.bindLong(2, entity.getCUid());
 
        String shopName = entity.getShopName();
        if (shopName != null) {
            stmt.bindString(3, shopName);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(4, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(5, longitude);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
 
        String shopAddress = entity.getShopAddress();
        if (shopAddress != null) {
            stmt.bindString(8, shopAddress);
        }
    }

    @Override
    protected final void attachEntity(CardShopData entity) {
        super.attachEntity(entity);
        // Gives the entity a reference to the DAO session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is its first
        // column.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CardShopData readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; the two long columns are read directly, while text
        // columns map SQL NULL to null.
        CardShopData entity = new CardShopData( //
            cursor.getLong(offset + 0), // vendorId
            cursor.getLong(offset + 1), // cUid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shopName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // latitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // shopAddress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CardShopData entity, int offset) {
        // Overwrites an existing instance in place with the row's values, in the same column
        // order.
        entity.setVendorId(cursor.getLong(offset + 0));
        entity.setCUid(cursor.getLong(offset + 1));
        entity.setShopName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLatitude(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShopAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CardShopData entity, long rowId) {
        // Writes the insert's rowid back into vendorId, which holds the same value because the
        // column aliases the rowid.
        entity.setVendorId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CardShopData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getVendorId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardShopData entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "shopList" to-many relationship of CardUserData. */
    public List<CardShopData> _queryCardUserData_ShopList(long cUid) {
        // Synchronized so two threads do not both build the shared template query.
        synchronized (this) {
            if (cardUserData_ShopListQuery == null) {
                QueryBuilder<CardShopData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real cUid is set on each call
                // below.
                queryBuilder.where(Properties.CUid.eq(null));
                cardUserData_ShopListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by this thread, so setting the parameter
        // does not affect calls on other threads.
        Query<CardShopData> query = cardUserData_ShopListQuery.forCurrentThread();
        query.setParameter(0, cUid);
        // For cUid 5 this returns every shop row whose cUid column is 5, or an empty list.
        return query.list();
    }

}
