/*
 * Maps CardGoodsData objects to rows of the CARD_GOODS_DATA SQLite table for greenDAO's
 * AbstractDao. It also loads the goods belonging to one vendor for the goodsList relation of
 * CardShopData. bindValues writes the twenty fields into statement parameters 1 to 20 in column
 * order, and readKey and readEntity read them back from a cursor starting at a given offset. The
 * createTable column order, Properties ordinals, binding indexes and cursor offsets must therefore
 * stay in step. The key goodsId is a primitive long supplied by the caller, so it is always bound
 * and never null. The relation query is built once and then reused, with a separate instance per
 * thread.
 */
package com.valvanor.applib.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valvanor.applib.greendao.bean.CardGoodsData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CARD_GOODS_DATA".
 */
public class CardGoodsDataDao extends AbstractDao<CardGoodsData, Long> {

    public static final String TABLENAME = "CARD_GOODS_DATA";

    /**
     * Properties of entity CardGoodsData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * goodsId is the primary key and a primitive long, so every insert supplies it rather than
         * letting SQLite choose one.
         */
        public final static Property GoodsId = new Property(0, long.class, "goodsId", true, "goodsId");
        /**
         * vendorId is the column that the goodsList relation query filters on.
         */
        public final static Property VendorId = new Property(1, long.class, "vendorId", false, "vendorId");
        public final static Property GoodsName = new Property(2, String.class, "goodsName", false, "goodsName");
        public final static Property GoodsImage = new Property(3, String.class, "goodsImage", false, "goodsImage");
        public final static Property GoodsPrice = new Property(4, String.class, "goodsPrice", false, "goodsPrice");
        public final static Property ActivityType = new Property(5, int.class, "activityType", false, "activityType");
        public final static Property ActivityPrice = new Property(6, String.class, "activityPrice", false, "activityPrice");
        public final static Property GoodsMonthlySales = new Property(7, String.class, "goodsMonthlySales", false, "goodsMonthlySales");
        public final static Property GoodsSales = new Property(8, int.class, "goodsSales", false, "goodsSales");
        public final static Property GoodsStatus = new Property(9, int.class, "goodsStatus", false, "goodsStatus");
        public final static Property GoodsBarcode = new Property(10, String.class, "goodsBarcode", false, "goodsBarcode");
        public final static Property VerifyState = new Property(11, String.class, "verifyState", false, "verifyState");
        public final static Property GoodsAttr = new Property(12, String.class, "goodsAttr", false, "goodsAttr");
        public final static Property GoodsCount = new Property(13, int.class, "goodsCount", false, "goodsCount");
        public final static Property ActivityState = new Property(14, String.class, "activityState", false, "activityState");
        public final static Property Stock = new Property(15, int.class, "stock", false, "stock");
        public final static Property BuyLimit = new Property(16, int.class, "buyLimit", false, "buyLimit");
        public final static Property AuditState = new Property(17, int.class, "auditState", false, "auditState");
        /**
         * checkStat is a Java boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property CheckStat = new Property(18, boolean.class, "checkStat", false, "checkStat");
        /**
         * Unlike the other numeric fields, upDataTime is a boxed Long, so its column is the only
         * numeric one that allows NULL.
         */
        public final static Property UpDataTime = new Property(19, Long.class, "upDataTime", false, "upDataTime");
    }

    /**
     * Cached query for _queryCardShopData_GoodsList. It is null until first use, then built once
     * under this object's lock and kept for later calls.
     */
    private Query<CardGoodsData> cardShopData_GoodsListQuery;

    public CardGoodsDataDao(DaoConfig config) {
        super(config);
    }
    
    public CardGoodsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_GOODS_DATA\" (" + //
                "\"goodsId\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: goodsId
                "\"vendorId\" INTEGER NOT NULL ," + // 1: vendorId
                "\"goodsName\" TEXT," + // 2: goodsName
                "\"goodsImage\" TEXT," + // 3: goodsImage
                "\"goodsPrice\" TEXT," + // 4: goodsPrice
                "\"activityType\" INTEGER NOT NULL ," + // 5: activityType
                "\"activityPrice\" TEXT," + // 6: activityPrice
                "\"goodsMonthlySales\" TEXT," + // 7: goodsMonthlySales
                "\"goodsSales\" INTEGER NOT NULL ," + // 8: goodsSales
                "\"goodsStatus\" INTEGER NOT NULL ," + // 9: goodsStatus
                "\"goodsBarcode\" TEXT," + // 10: goodsBarcode
                "\"verifyState\" TEXT," + // 11: verifyState
                "\"goodsAttr\" TEXT," + // 12: goodsAttr
                "\"goodsCount\" INTEGER NOT NULL ," + // 13: goodsCount
                "\"activityState\" TEXT," + // 14: activityState
                "\"stock\" INTEGER NOT NULL ," + // 15: stock
                "\"buyLimit\" INTEGER NOT NULL ," + // 16: buyLimit
                "\"auditState\" INTEGER NOT NULL ," + // 17: auditState
                "\"checkStat\" INTEGER NOT NULL ," + // 18: checkStat
                "\"upDataTime\" INTEGER);"); // 19: upDataTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARD_GOODS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardGoodsData entity) {
        // The statement is reused between entities. Clearing it makes each skipped null string,
        // and a null upDataTime, bind as NULL instead of keeping the last entity's value.
        stmt.clearBindings();
        // goodsId and vendorId are primitives, so they are always bound; an unset goodsId binds 0
        // as the key.
        stmt.bindLong(1, entity.getGoodsId());
        stmt.bindLong(2, entity.getVendorId());
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(3, goodsName);
        }
 
        String goodsImage = entity.getGoodsImage();
        if (goodsImage != null) {
            stmt.bindString(4, goodsImage);
        }
 
        String goodsPrice = entity.getGoodsPrice();
        if (goodsPrice != null) {
            stmt.bindString(5, goodsPrice);
        }
        stmt.bindLong(6, entity.getActivityType());
 
        String activityPrice = entity.getActivityPrice();
        if (activityPrice != null) {
            stmt.bindString(7, activityPrice);
        }
 
        String goodsMonthlySales = entity.getGoodsMonthlySales();
        if (goodsMonthlySales != null) {
            stmt.bindString(8, goodsMonthlySales);
        }
        // Int fields such as goodsSales and goodsStatus cannot be null, so they are bound as longs
        // without a check.
        stmt.bindLong(9, entity.getGoodsSales());
        stmt.bindLong(10, entity.getGoodsStatus());
 
        String goodsBarcode = entity.getGoodsBarcode();
        if (goodsBarcode != null) {
            stmt.bindString(11, goodsBarcode);
        }
 
        String verifyState = entity.getVerifyState();
        if (verifyState != null) {
            stmt.bindString(12, verifyState);
        }
 
        String goodsAttr = entity.getGoodsAttr();
        if (goodsAttr != null) {
            stmt.bindString(13, goodsAttr);
        }
        stmt.bindLong(14, entity.getGoodsCount());
 
        String activityState = entity.getActivityState();
        if (activityState != null) {
            stmt.bindString(15, activityState);
        }
        stmt.bindLong(16, entity.getStock());
        stmt.bindLong(17, entity.getBuyLimit());
        stmt.bindLong(18, entity.getAuditState());
        // Booleans are stored as 1L for true and 0L for false; readEntity turns any non-zero value
        // back into true.
        stmt.bindLong(19, entity.getCheckStat() ? 1L: 0L);
 
        // upDataTime is the only numeric field that can be null; when it is, parameter 20 stays
        // NULL.
        Long upDataTime = entity.getUpDataTime();
        if (upDataTime != null) {
            stmt.bindLong(20, upDataTime);
        }
    }

    /**
     * Mirror of the method above for Android's SQLiteStatement; both must bind the same indexes in
     * the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CardGoodsData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGoodsId());
        stmt.bindLong(2, entity.getVendorId());
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(3, goodsName);
        }
 
        String goodsImage = entity.getGoodsImage();
        if (goodsImage != null) {
            stmt.bindString(4, goodsImage);
        }
 
        String goodsPrice = entity.getGoodsPrice();
        if (goodsPrice != null) {
            stmt.bindString(5, goodsPrice);
        }
        stmt.bindLong(6, entity.getActivityType());
 
        String activityPrice = entity.getActivityPrice();
        if (activityPrice != null) {
            stmt.bindString(7, activityPrice);
        }
 
        String goodsMonthlySales = entity.getGoodsMonthlySales();
        if (goodsMonthlySales != null) {
            stmt.bindString(8, goodsMonthlySales);
        }
        stmt.bindLong(9, entity.getGoodsSales());
        stmt.bindLong(10, entity.getGoodsStatus());
 
        String goodsBarcode = entity.getGoodsBarcode();
        if (goodsBarcode != null) {
            stmt.bindString(11, goodsBarcode);
        }
 
        String verifyState = entity.getVerifyState();
        if (verifyState != null) {
            stmt.bindString(12, verifyState);
        }
 
        String goodsAttr = entity.getGoodsAttr();
        if (goodsAttr != null) {
            stmt.bindString(13, goodsAttr);
        }
        stmt.bindLong(14, entity.getGoodsCount());
 
        String activityState = entity.getActivityState();
        if (activityState != null) {
            stmt.bindString(15, activityState);
        }
        stmt.bindLong(16, entity.getStock());
        stmt.bindLong(17, entity.getBuyLimit());
        stmt.bindLong(18, entity.getAuditState());
        stmt.bindLong(19, entity.getCheckStat() ? 1L: 0L);
 
        Long upDataTime = entity.getUpDataTime();
        if (upDataTime != null) {
            stmt.bindLong(20, upDataTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because goodsId is a NOT NULL primary key; offset is the index of
        // this table's first column in the cursor.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CardGoodsData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, with column i read from cursor index offset +
        // i. For example, with offset 5 goodsName comes from index 7 and upDataTime from index 24.
        // NULL text columns and a NULL upDataTime become null, while int and long columns are read
        // directly.
        CardGoodsData entity = new CardGoodsData( //
            cursor.getLong(offset + 0), // goodsId
            cursor.getLong(offset + 1), // vendorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goodsName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // goodsImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodsPrice
            cursor.getInt(offset + 5), // activityType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // activityPrice
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // goodsMonthlySales
            cursor.getInt(offset + 8), // goodsSales
            cursor.getInt(offset + 9), // goodsStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // goodsBarcode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // verifyState
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // goodsAttr
            cursor.getInt(offset + 13), // goodsCount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // activityState
            cursor.getInt(offset + 15), // stock
            cursor.getInt(offset + 16), // buyLimit
            cursor.getInt(offset + 17), // auditState
            cursor.getShort(offset + 18) != 0, // checkStat
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // upDataTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CardGoodsData entity, int offset) {
        // Overwrites every field of the given object, including goodsId, with the row at offset.
        entity.setGoodsId(cursor.getLong(offset + 0));
        entity.setVendorId(cursor.getLong(offset + 1));
        entity.setGoodsName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGoodsImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActivityType(cursor.getInt(offset + 5));
        entity.setActivityPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoodsMonthlySales(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGoodsSales(cursor.getInt(offset + 8));
        entity.setGoodsStatus(cursor.getInt(offset + 9));
        entity.setGoodsBarcode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVerifyState(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGoodsAttr(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGoodsCount(cursor.getInt(offset + 13));
        entity.setActivityState(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStock(cursor.getInt(offset + 15));
        entity.setBuyLimit(cursor.getInt(offset + 16));
        entity.setAuditState(cursor.getInt(offset + 17));
        // getShort(...) != 0 turns the stored 1 or 0 back into true or false; any other non-zero
        // value also reads as true.
        entity.setCheckStat(cursor.getShort(offset + 18) != 0);
        entity.setUpDataTime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CardGoodsData entity, long rowId) {
        // goodsId is an INTEGER PRIMARY KEY, so SQLite's rowId for the new row equals the goodsId
        // that was bound. Writing it back keeps the object and the row in agreement.
        entity.setGoodsId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CardGoodsData entity) {
        // Returns null only for a null entity; otherwise the primitive goodsId is boxed, so a real
        // entity never yields a null key.
        if(entity != null) {
            return entity.getGoodsId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CardGoodsData entity) {
        // Every call throws, whatever the entity, because a primitive goodsId cannot be absent;
        // code that checks for a key must not call this for this type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "goodsList" to-many relationship of CardShopData. */
    public List<CardGoodsData> _queryCardShopData_GoodsList(long vendorId) {
        // The lock guards only the one-time build, so two threads cannot both build the cached
        // query; running the query happens outside it.
        synchronized (this) {
            if (cardShopData_GoodsListQuery == null) {
                QueryBuilder<CardGoodsData> queryBuilder = queryBuilder();
                // eq(null) leaves a parameter slot at index 0 in the built query, and setParameter
                // below fills it with the real vendorId on each call.
                queryBuilder.where(Properties.VendorId.eq(null));
                cardShopData_GoodsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter here does
        // not disturb a query another thread is running.
        Query<CardGoodsData> query = cardShopData_GoodsListQuery.forCurrentThread();
        query.setParameter(0, vendorId);
        // Runs the query and returns every CardGoodsData row whose vendorId matches, or an empty
        // list when there are none.
        return query.list();
    }

}
