package com.valvanor.applib.greendao.bean;

import com.valvanor.applib.greendao.CardGoodsDataDao;
import com.valvanor.applib.greendao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 *表结构 卡片店铺
 */
@Entity
public class CardShopData {
    @Id
    private long vendorId=0;//商铺Id
    private long cUid=0;//用户Id
    private String shopName;//店铺名
    private String latitude;//纬度
    private String longitude;//经度
    private String image;//店铺头像
    private String phone;//店铺电话
    private String shopAddress;//店铺地址
    @ToMany(referencedJoinProperty = "vendorId")
    private List<CardGoodsData> goodsList;//店铺下的商品
    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    public CardShopData() {
    }

    @Generated
    public CardShopData(long vendorId, long cUid, String shopName, String latitude,
                        String longitude, String image, String phone, String shopAddress) {
        this.vendorId = vendorId;
        this.cUid = cUid;
        this.shopName = shopName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.image = image;
        this.phone = phone;
        this.shopAddress = shopAddress;
    }

    public long getVendorId() {
        return vendorId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public long getCUid() {
        return cUid;
    }

    public void setCUid(long cUid) {
        this.cUid = cUid;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<CardGoodsData> getGoodsList() {
        if (goodsList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CardGoodsDataDao targetDao = daoSession.getCardGoodsDataDao();
            List<CardGoodsData> goodsListNew = targetDao._queryCardShopData_GoodsList(vendorId);
            synchronized (this) {
                if (goodsList == null) {
                    goodsList = goodsListNew;
                }
            }
        }
        return goodsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetGoodsList() {
        goodsList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
