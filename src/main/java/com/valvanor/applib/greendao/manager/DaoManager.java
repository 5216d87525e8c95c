/*
 * Owns the single greenDAO database connection for the app. getDaoSession builds everything
 * lazily. A MySQLiteOpenHelper on the application context opens a writable database, plain or
 * encrypted depending on encryptDatabase, and a DaoMaster wraps it. One DaoSession is then created
 * and reused by every caller. closeDataBase releases the helper, session and master so the next
 * getDaoSession starts over, and on a schema version change the nested helper migrates the listed
 * tables through MigrationHelper.
 */
package com.valvanor.applib.greendao.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvanor.applib.AppAppliction;
import com.valvanor.applib.greendao.AddressHisDataDao;
import com.valvanor.applib.greendao.CardGoodsDataDao;
import com.valvanor.applib.greendao.CardShopDataDao;
import com.valvanor.applib.greendao.CardUserDataDao;
import com.valvanor.applib.greendao.DaoMaster;
import com.valvanor.applib.greendao.DaoSession;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DaoManager {

    private static DaoManager mDaoManager; // 单例管理类
    private MySQLiteOpenHelper mHelper;
    private Context mContext;
    private DaoMaster mDaoMaster; // 数据库管理者
    private DaoSession mDaoSession; // 映射对象管理者
    private static final String DB_NAME = "FjDbs.db"; // 数据库名称
    /**
     * Read only when the DaoMaster is first built; calling encryptDatabase after that has no
     * effect until closeDataBase resets the master.
     */
    private boolean encrypt = false;// 是否加密
    private String password = null;// 密码


    private DaoManager() {

    }

    /**
     * 获取DaoManager单例对象
     */
    public static DaoManager getInstance() {
        if (mDaoManager == null) {
            synchronized (DaoManager.class) {
                if (mDaoManager == null) {
                    mDaoManager = new DaoManager();
                }
            }
        }
        return mDaoManager;
    }

    /**
     * 获取DaoSession对象,用于操作greendao数据库
     */
    public synchronized DaoSession getDaoSession() {
        // Synchronized so two threads cannot each create a session; every helper then shares this
        // one session and its identity cache.
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    /*
     * 加密库，使用getEncryptedWritableDb(password)， 默认是没有启动加密机制的 需要在此方法之前调用
     *
     * @param password 密码
     */
    public void encryptDatabase(String password) {
        encrypt = true;
        this.password = password;
    }

    /**
     * 关闭数据库连接
     */
    public synchronized void closeDataBase() {
        // The helper is closed before the session is cleared. mDaoMaster is reset too, so a later
        // getDaoSession opens the database again.
        closeHelper();
        closeDaoSession();
        mDaoMaster = null;
    }

    /* 获取可写数据库 */
    private DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            // Opening the writable database below is what makes the helper run onCreate or
            // onUpgrade when the stored schema version differs.
            mHelper =new MySQLiteOpenHelper(AppAppliction.appliction, DB_NAME, null);
            if (encrypt) {
                mDaoMaster = new DaoMaster(mHelper.getEncryptedWritableDb(password));
            } else {
                mDaoMaster = new DaoMaster(mHelper.getWritableDb());
            }
        }
        return mDaoMaster;
    }

    /* 关闭会话 */
    private void closeDaoSession() {
        if (mDaoSession != null) {
            // clear drops the session's cached entities before the reference is released.
            mDaoSession.clear();
            mDaoSession = null;
        }
    }

    /* 关闭数据库连接 */
    private void closeHelper() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    public static class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // MigrationHelper runs the upgrade for the DAO classes listed below. It calls back
            // here to drop and recreate the schema with DaoMaster's generated methods, passing on
            // its ifExists and ifNotExists flags.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, AddressHisDataDao.class, CardUserDataDao.class, CardShopDataDao.class, CardGoodsDataDao.class); // 如果有新表，可以添加
        }
    }

}
