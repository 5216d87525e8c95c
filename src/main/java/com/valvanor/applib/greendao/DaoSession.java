/*
 * Holds one DAO per entity type for a single session. The constructor copies each DAO config out
 * of DaoMaster's shared map and gives the copy an identity scope of the requested type. It then
 * builds the DAO on that copy and registers the DAO under its entity class. Entities attached to
 * this session resolve their to-many lists through the getters, and clear empties every cached
 * identity scope.
 */
package com.valvanor.applib.greendao;

import com.valvanor.applib.greendao.bean.AddressHisData;
import com.valvanor.applib.greendao.bean.CardGoodsData;
import com.valvanor.applib.greendao.bean.CardShopData;
import com.valvanor.applib.greendao.bean.CardUserData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressHisDataDaoConfig;
    private final DaoConfig cardGoodsDataDaoConfig;
    private final DaoConfig cardShopDataDaoConfig;
    private final DaoConfig cardUserDataDaoConfig;

    private final AddressHisDataDao addressHisDataDao;
    private final CardGoodsDataDao cardGoodsDataDao;
    private final CardShopDataDao cardShopDataDao;
    private final CardUserDataDao cardUserDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of these four DAO classes, as DaoMaster's
        // constructor registers them; cloning keeps this session's identity scope apart from any
        // other session built from the same map.
        addressHisDataDaoConfig = daoConfigMap.get(AddressHisDataDao.class).clone();
        addressHisDataDaoConfig.initIdentityScope(type);

        cardGoodsDataDaoConfig = daoConfigMap.get(CardGoodsDataDao.class).clone();
        cardGoodsDataDaoConfig.initIdentityScope(type);

        cardShopDataDaoConfig = daoConfigMap.get(CardShopDataDao.class).clone();
        cardShopDataDaoConfig.initIdentityScope(type);

        cardUserDataDaoConfig = daoConfigMap.get(CardUserDataDao.class).clone();
        cardUserDataDaoConfig.initIdentityScope(type);

        addressHisDataDao = new AddressHisDataDao(addressHisDataDaoConfig, this);
        cardGoodsDataDao = new CardGoodsDataDao(cardGoodsDataDaoConfig, this);
        cardShopDataDao = new CardShopDataDao(cardShopDataDaoConfig, this);
        cardUserDataDao = new CardUserDataDao(cardUserDataDaoConfig, this);

        // Registering by entity class lets the generic AbstractDaoSession methods find the right
        // DAO from an entity object.
        registerDao(AddressHisData.class, addressHisDataDao);
        registerDao(CardGoodsData.class, cardGoodsDataDao);
        registerDao(CardShopData.class, cardShopDataDao);
        registerDao(CardUserData.class, cardUserDataDao);
    }

    /**
     * Only drops cached entities, so later loads read the rows again from the database; no table
     * data changes.
     */
    public void clear() {
        addressHisDataDaoConfig.clearIdentityScope();
        cardGoodsDataDaoConfig.clearIdentityScope();
        cardShopDataDaoConfig.clearIdentityScope();
        cardUserDataDaoConfig.clearIdentityScope();
    }

    public AddressHisDataDao getAddressHisDataDao() {
        return addressHisDataDao;
    }

    public CardGoodsDataDao getCardGoodsDataDao() {
        return cardGoodsDataDao;
    }

    public CardShopDataDao getCardShopDataDao() {
        return cardShopDataDao;
    }

    public CardUserDataDao getCardUserDataDao() {
        return cardUserDataDao;
    }

}
