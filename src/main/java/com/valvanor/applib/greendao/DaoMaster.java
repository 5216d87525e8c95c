/*
 * Entry point to the greenDAO schema for the four card and address tables. The constructor
 * registers each DAO class so AbstractDaoMaster builds a config for it. newSession hands those
 * configs to a DaoSession, which creates the DAO instances. The static create and drop helpers act
 * on all four tables in one call, and OpenHelper uses the create helper when Android first makes
 * the database.
 */
package com.valvanor.applib.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper, so raising it is what sends an existing
     * database through the upgrade path.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AddressHisDataDao.createTable(db, ifNotExists);
        CardGoodsDataDao.createTable(db, ifNotExists);
        CardShopDataDao.createTable(db, ifNotExists);
        CardUserDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AddressHisDataDao.dropTable(db, ifExists);
        CardGoodsDataDao.dropTable(db, ifExists);
        CardShopDataDao.dropTable(db, ifExists);
        CardUserDataDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration fills daoConfigMap, which DaoSession later reads by DAO class.
        registerDaoClass(AddressHisDataDao.class);
        registerDaoClass(CardGoodsDataDao.class);
        registerDaoClass(CardShopDataDao.class);
        registerDaoClass(CardUserDataDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables on a new database; subclasses handle upgrades. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

}
