/*
 * Shared base for the table helpers: it takes DaoManager's session once in the constructor and
 * wraps greenDAO DAO calls. Each wrapper returns true on success and false on any exception
 * instead of throwing. Null or empty entity and list arguments return false without touching the
 * database.
 */
package com.valvanor.applib.greendao.manager;

import com.valvanor.applib.greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

class BaseCardHelper {
    protected DaoManager daoManager;
    protected DaoSession daoSession;
    /**
     * The session reference is fixed here; a session rebuilt by DaoManager after closeDataBase is
     * not seen by an existing helper.
     */
    public BaseCardHelper() {
        daoManager = DaoManager.getInstance();
        daoSession = daoManager.getDaoSession();
    }

    /**
     * 数据库存入
     */
    public <T> boolean save(AbstractDao dao,T t){
        if(t!=null){
            try {
                // A plain insert fails on an existing primary key and then returns false;
                // saveOrUpdate replaces the row instead.
                dao.insert(t);
                return true;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     *数据库更新存入
     */
    public <T> boolean saveOrUpdate(AbstractDao dao,T t){
        if(t!=null){
            try {
                dao.insertOrReplace(t);
                return true;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     *数据库更新存入
     */
    public <T> boolean saveOrUpdate(AbstractDao dao,List<T> list){
        if(list!=null&&list.size()>0){
            try {
                // Runs all replacements in one transaction, so a failure rolls back the whole
                // batch.
                dao.insertOrReplaceInTx(list);
                return true;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     * 数据库删除
     */
    public <T> boolean delete(AbstractDao dao, T t){
        if(t!=null){
            try {
                dao.delete(t);
                return true;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }
    /**
     * 数据库删除
     */
    public <T> boolean delete(AbstractDao dao, List<T> list){
        if(list!=null&&list.size()>0){
            try {
                dao.deleteInTx(list);
                return true;
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    /**
     * 数据库删除
     */
    public <T> boolean delete(AbstractDao dao, long id){
        try {
            dao.deleteByKey(id);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 数据库删除
     */
    public <T> boolean delete(AbstractDao dao, long... id){
        // Example: delete(dao, 3L, 7L) builds keys [3, 7] and removes both in one transaction;
        // with no ids the key list is empty. A single long argument binds to the fixed-arity
        // delete above, not to this method.
        try {
            List<Long> keys = new ArrayList<>();
            for (long key : id) {
                keys.add(key);
            }
            dao.deleteByKeyInTx(keys);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 数据库删除全部
     */
    public <T> boolean  deleteAll(AbstractDao dao){
        try {
            dao.deleteAll();
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
