/*
 * Reads and writes the shopping-card tables for goods, shops and users. Goods queries join each
 * goods row to its shop through vendorId, and that shop to its user through the shop's cUid, then
 * filter on the user's uId. A user therefore sees only goods of shops linked to them. Writes go
 * through BaseCardHelper's insertOrReplace wrappers, so saving an entity whose key already exists
 * replaces that row. deleteUser refuses while the user still has shops, which keeps the
 * goods-to-shop-to-user chain resolvable.
 */
package com.valvanor.applib.greendao.manager;

import com.valvanor.applib.greendao.CardGoodsDataDao;
import com.valvanor.applib.greendao.CardShopDataDao;
import com.valvanor.applib.greendao.CardUserDataDao;
import com.valvanor.applib.greendao.bean.CardGoodsData;
import com.valvanor.applib.greendao.bean.CardShopData;
import com.valvanor.applib.greendao.bean.CardUserData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

public class CardHelper extends BaseCardHelper{

    private static CardHelper instance;
    private CardHelper() {
       super();
    }

    public static CardHelper getInstance() {
        if (instance == null) {
            synchronized (CardHelper.class) {
                if (instance == null) {
                    instance = new CardHelper();
                }
            }
        }
        return instance;
    }

    // 货物信息接口

    /**
     * 商品
     * @param uId   用户Id
     * @param vendorId      商铺Id
     */
    public List<CardGoodsData> getShopGoodsList(long uId, long vendorId){
        // Clearing the session empties greenDAO's identity scope, so the query builds fresh
        // objects from the current rows instead of returning cached ones.
        daoSession.clear();
        QueryBuilder<CardGoodsData> builder = daoSession.getCardGoodsDataDao().queryBuilder()
                .where(CardGoodsDataDao.Properties.VendorId.eq(vendorId));
        // This join matches goods.vendorId against CardShopData's primary key; the second join
        // links that shop's cUid to the user's UId column.
        Join shop = builder.join(CardGoodsDataDao.Properties.VendorId, CardShopData.class);
        Join<CardShopData, CardUserData> user = builder.join(shop, CardShopDataDao.Properties.CUid,
                CardUserData.class, CardUserDataDao.Properties.UId);
        // Example: uId 5 and vendorId 9 return goods of vendor 9 only if the shop row keyed 9 has
        // cUid 5; otherwise the list is empty.
        user.where(CardUserDataDao.Properties.UId.eq(uId));
        List<CardGoodsData> list = builder.build().list();
        return list==null?new ArrayList<CardGoodsData>():list;
    }

    /**
     * 当前选中商品
     * @param uId   用户Id
     * @param vendorId      商铺Id
     */
    public List<CardGoodsData> getCheckShopGoodsList(long uId, long vendorId){
        daoSession.clear();
        QueryBuilder<CardGoodsData> builder = daoSession.getCardGoodsDataDao().queryBuilder()
                .where(CardGoodsDataDao.Properties.VendorId.eq(vendorId));
        // Adds checkStat = true, so only goods marked as selected come back; the other conditions
        // match getShopGoodsList.
        builder.where(CardGoodsDataDao.Properties.CheckStat.eq(true));
        Join shop = builder.join(CardGoodsDataDao.Properties.VendorId, CardShopData.class);
        Join<CardShopData, CardUserData> user = builder.join(shop, CardShopDataDao.Properties.CUid,
                CardUserData.class, CardUserDataDao.Properties.UId);
        user.where(CardUserDataDao.Properties.UId.eq(uId));
        List<CardGoodsData> list = builder.build().list();
        return list==null?new ArrayList<CardGoodsData>():list;
    }


    /**
     * 货物信息
     * @param uId   用户Id
     * @param vendorId      商铺Id
     * @param goodId      商品Id
     */
    public CardGoodsData getGoodsInfo(long uId, long vendorId,long goodId){
        QueryBuilder<CardGoodsData> builder = daoSession.getCardGoodsDataDao().queryBuilder().where(CardGoodsDataDao.Properties.GoodsId.eq(goodId));
        Join shop = builder.join(CardGoodsDataDao.Properties.VendorId, CardShopData.class);
        // Unlike the list methods, the vendor filter sits on the joined shop's VendorId column
        // rather than on goods.vendorId.
        shop.where(CardShopDataDao.Properties.VendorId.eq(vendorId));
        Join<CardShopData, CardUserData> user = builder.join(shop, CardShopDataDao.Properties.CUid,
                CardUserData.class, CardUserDataDao.Properties.UId);
        user.where(CardUserDataDao.Properties.UId.eq(uId));
        builder.orderDesc(CardGoodsDataDao.Properties.UpDataTime);
        // unique returns null when nothing matches and throws a DaoException when more than one
        // row does; that exception is not caught here.
        return builder.unique();
    }


    /**
     * 货物信息存入
     */
    public boolean saveGood(CardGoodsData cardGoodsData){
        // Goods are keyed by goodsId, so saving the same goodsId again overwrites the stored row,
        // including its checkStat.
        return saveOrUpdate(daoSession.getCardGoodsDataDao(),cardGoodsData);
    }

    /**
     * 货物信息存入 跟新
     */
    public boolean saveGoods(List<CardGoodsData> cardGoodsDataList){
       return saveOrUpdate(daoSession.getCardGoodsDataDao(),cardGoodsDataList);
    }
    /**
     * 删除货物
     */
    public boolean deleteGoods(List<CardGoodsData> list){
        return delete(daoSession.getCardGoodsDataDao(),list);
    }

    /**
     * 删除货物
     */
    public boolean deleteGoods(CardGoodsData cardGoodsData){
       return  delete(daoSession.getCardGoodsDataDao(),cardGoodsData);
    }

    /**
     * 删除指定商铺的商品
     * @param uId
     * @param vendorId 商铺Id
     */
    public boolean deleteGoods(long uId,long vendorId){
            try {
                QueryBuilder<CardGoodsData> builder = daoSession.getCardGoodsDataDao().queryBuilder().where(CardGoodsDataDao.Properties.VendorId.eq(vendorId));
                // Deletes directly in SQL and leaves matching objects in the session cache; the
                // goods list reads clear the session before querying, so they do not return those
                // objects.
                builder.buildDelete().executeDeleteWithoutDetachingEntities();
                return true;
            }catch (Exception e){
                return false;
            }
    }

    // 商铺店铺信息接口

    /**
     * 店铺信息集合
     * @param uId   用户Id
     */
    public List<CardShopData> getShopInfo(long uId){
        QueryBuilder<CardShopData> builder = daoSession.getCardShopDataDao().queryBuilder();
        // A join given a property and a class matches shop.cUid against CardUserData's primary
        // key, and the result is then filtered on the user's UId column.
        Join<CardShopData, CardUserData> user = builder.join(CardShopDataDao.Properties.CUid,
                CardUserData.class);
        user.where(CardUserDataDao.Properties.UId.eq(uId));
        List<CardShopData> list = builder.list();
        return list==null?new ArrayList<CardShopData>():list;
    }


    /**
     * 通过Id获取店铺信息
     * @param uId   用户Id
     * @param vendorId 商铺Id
     */
    public CardShopData getShopInfo(long uId,long vendorId){
        // Example: uId 5 and vendorId 9 return the shop with vendorId 9 only if it links to user
        // 5; the result is null if none does, and a DaoException is thrown if several do.
        QueryBuilder<CardShopData> builder = daoSession.getCardShopDataDao().queryBuilder().where(CardShopDataDao.Properties.VendorId.eq(vendorId));
        Join<CardShopData, CardUserData> user = builder.join(CardShopDataDao.Properties.CUid,
                CardUserData.class);
        user.where(CardUserDataDao.Properties.UId.eq(uId));
        return builder.unique();
    }

    /**
     * 店铺信息存入
     */
    public boolean saveShop(CardShopData cardShopData){
        return saveOrUpdate(daoSession.getCardShopDataDao(),cardShopData);
    }
    /**
     * 店铺信息存入 更新
     */
    public boolean saveShops(List<CardShopData> cardShopData){
        return saveOrUpdate(daoSession.getCardShopDataDao(),cardShopData);
    }
    /**
     * 删除店铺信息
     */
    public boolean deleteShop(long cardShopDataId){
        // Removes by primary key; goods rows for that shop are not touched by this call.
        return delete(daoSession.getCardShopDataDao(),cardShopDataId);
    }

    // 用户信息接口

    /**
     * 用户信息列表
     */
    public List<CardUserData> getUserList(){
        List<CardUserData> list = daoSession.getCardUserDataDao().queryBuilder().list();
        return list==null?new ArrayList<CardUserData>():list;
    }

    /**
     * 用户信息
     */
    public CardUserData getUser(long uId){
       // Queries the UId column and returns null when no user has that value.
       return daoSession.getCardUserDataDao().queryBuilder().where(CardUserDataDao.Properties.UId.eq(uId)).unique();
    }
    /**
     * 用户信息存入
     */
    public boolean saveUser(CardUserData cardUserData){
        return saveOrUpdate(daoSession.getCardUserDataDao(),cardUserData);
    }
    /**
     * 用户信息存入
     */
    public boolean saveUsers(List<CardUserData> cardUserData){
        return saveOrUpdate(daoSession.getCardUserDataDao(),cardUserData);
    }
    /**
     * 删除用户信息
     */
    public boolean deleteUser(long cardUserDataId){
        // 还有其他店铺的购物车时保留用户，否则那些商品经用户关联再也查不到
        if (getShopInfo(cardUserDataId).size()>0) return false;
        // Reached only when getShopInfo found no shops for this id; the same id is then used as
        // the primary key of the user row.
        return delete(daoSession.getCardUserDataDao(),cardUserDataId);
    }


}
