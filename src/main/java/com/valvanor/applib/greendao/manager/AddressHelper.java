/*
 * Keeps a per-user history of chosen city and county pairs in the AddressHisData table, using the
 * session inherited from BaseCardHelper. upDataAddress looks for a row with the same city and
 * county codes, then either refreshes that row or inserts a new one. It then reads the history
 * newest first and deletes everything past the requested count. A user id of zero or less drops
 * the user filter, so reads and trims then cover every user's rows.
 */
package com.valvanor.applib.greendao.manager;

import com.valvanor.applib.greendao.AddressHisDataDao;
import com.valvanor.applib.greendao.bean.AddressHisData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AddressHelper  extends BaseCardHelper{

    private static AddressHelper instance;
    private AddressHelper() {
       super();
    }

    /**
     * Lazily creates the single helper; the base constructor takes DaoManager's session at that
     * moment.
     */
    public static AddressHelper getInstance() {
        if (instance == null) {
            synchronized (AddressHelper.class) {
                if (instance == null) {
                    instance = new AddressHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取地址历史列表，按时间倒序
     * @param uId 用户Id，大于0时只查该用户
     */
    public List<AddressHisData> getAddressList(long uId){
        QueryBuilder<AddressHisData> builder = daoSession.getAddressHisDataDao().queryBuilder();
        if (uId>0){
            builder.where(AddressHisDataDao.Properties.CUid.eq(uId));
        }
        // Ordering by upDataTime descending puts the newest entry at index 0, which the trim in
        // upDataAddress relies on.
        List<AddressHisData> list = builder.orderDesc(AddressHisDataDao.Properties.UpDataTime).list();
        return list==null?new ArrayList<AddressHisData>():list;
    }

    /**
     *  根据城市和区划编码匹配
     */
    private List<AddressHisData> getHisListByIdAndCode(long uId, AddressHisData addressHisData){
        QueryBuilder<AddressHisData> builder = daoSession.getAddressHisDataDao().queryBuilder();
        if (uId>0){
            builder.where(AddressHisDataDao.Properties.CUid.eq(uId));
        }
        // Both codes must match; names are not compared, so an entry with the same codes but a
        // different name counts as the same entry.
        builder.where(AddressHisDataDao.Properties.CityCode.eq(addressHisData.getCityCode()),AddressHisDataDao.Properties.CountyCode.eq(addressHisData.getCountyCode()));
        List<AddressHisData> list = builder.list();
        return list==null?new ArrayList<AddressHisData>():list;
    }

    public boolean upDataAddress(long uId,AddressHisData addressHisData,int hisCount){
        try{
            List<AddressHisData> hisDataList = getHisListByIdAndCode(uId,addressHisData);
            // Only the first match is refreshed; any other rows sharing the codes stay and are
            // affected only by the trim below.
            if(hisDataList.size()>0){
                AddressHisData replace = hisDataList.get(0);
                replace.setCityName(addressHisData.getCityName());
                replace.setCityCode(addressHisData.getCityCode());
                replace.setCountyName(addressHisData.getCountyName());
                replace.setCountyCode(addressHisData.getCountyCode());
                replace.setCUid(addressHisData.getCUid());
                replace.setUpDataTime(addressHisData.getUpDataTime());
                saveOrUpdate(daoSession.getAddressHisDataDao(),replace);
            }else{
                // The null literal selects the setAId(Long) overload; a null key lets greenDAO's
                // autoincrement assign a new id, so an id carried on the incoming object is not
                // inserted.
                addressHisData.setAId(null);
                save(daoSession.getAddressHisDataDao(),addressHisData);
            }
            // 只保留最近的 hisCount 条记录
            List<AddressHisData> hisList = getAddressList(uId);
            if (hisList.size()>hisCount){
                // Example: hisCount 5 and 7 rows keeps indexes 0 to 4 and deletes the two oldest
                // at 5 and 6; a negative hisCount makes subList throw, which the catch turns into
                // false.
                List<AddressHisData> delHisList = new ArrayList<>(hisList.subList(hisCount, hisList.size()));
                delete(daoSession.getAddressHisDataDao(),delHisList);
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }


    /**
     * 删除所有地址历史
     */
    public boolean  deleteAll(){
        return  deleteAll(daoSession.getAddressHisDataDao());
    }
}
