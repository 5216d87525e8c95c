package com.valvanor.applib.greendao.bean;

import com.valvanor.applib.greendao.CardShopDataDao;
import com.valvanor.applib.greendao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 *表结构 卡片用户
 */
@Entity
public class CardUserData {
    @Id
    private long uId=0;//用户Id
    private String userName;//用户名
    @ToMany(referencedJoinProperty = "cUid")
    private List<CardShopData> shopList;//用户的购物车店铺
    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    public CardUserData() {
    }

    @Generated
    public CardUserData(long uId, String userName) {
        this.uId = uId;
        this.userName = userName;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<CardShopData> getShopList() {
        if (shopList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardShopDataDao targetDao = daoSession.getCardShopDataDao();
            List<CardShopData> shopListNew = targetDao._queryCardUserData_ShopList(uId);
            synchronized (this) {
                if (shopList == null) {
                    shopList = shopListNew;
                }
            }
        }
        return shopList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetShopList() {
        shopList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
