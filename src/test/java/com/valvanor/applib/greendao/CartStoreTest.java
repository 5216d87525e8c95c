/*
 * Robolectric tests of the greenDAO cart and address-history helpers against a fresh FjDbs.db per
 * test. add saves a user, shop and goods line as the shop screen does, and lines lists a user's
 * lines in a shop as goodsIdxcount. The tests cover updating and deleting lines, keeping users and
 * shops apart, and capping and deduplicating address history. A last test hand-builds a version-1
 * file and expects its rows to survive the next open.
 */
package com.valvanor.applib.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.valvanor.applib.AppAppliction;
import com.valvanor.applib.greendao.bean.AddressHisData;
import com.valvanor.applib.greendao.bean.CardGoodsData;
import com.valvanor.applib.greendao.bean.CardShopData;
import com.valvanor.applib.greendao.bean.CardUserData;
import com.valvanor.applib.greendao.manager.AddressHelper;
import com.valvanor.applib.greendao.manager.CardHelper;
import com.valvanor.applib.greendao.manager.DaoManager;
import com.valvanor.fjjhclient.AppTest;

import java.util.List;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppAppliction.class)
public class CartStoreTest {

    @Before
    public void freshDatabase() throws Exception {
        // The manager and helpers are singletons that outlive a test; drop them so each test opens its own FjDbs.db
        AppTest.dropSingletons(DaoManager.class, CardHelper.class, AddressHelper.class);
    }

    /** ShopViewModel.upGoodsInfo: user, shop, then the goods line */
    private static CardGoodsData add(long uId, long vendorId, long goodsId) {
        CardHelper h = CardHelper.getInstance();
        h.saveUser(new CardUserData(uId, "u"));
        h.saveShop(new CardShopData(vendorId, uId, "s", "30.6", "104.0", "", "", ""));
        CardGoodsData g = new CardGoodsData();
        g.setGoodsId(goodsId);
        g.setVendorId(vendorId);
        g.setGoodsCount(1);
        // saveGood reports success as a boolean, so a failed insert fails the test here.
        assertTrue(h.saveGood(g));
        return g;
    }

    private static String lines(long uId, long vendorId, boolean checked) {
        CardHelper h = CardHelper.getInstance();
        StringBuilder s = new StringBuilder();
        // checked picks the list restricted to lines whose checkStat is set.
        for (CardGoodsData g : checked ? h.getCheckShopGoodsList(uId, vendorId) : h.getShopGoodsList(uId, vendorId)) {
            s.append(g.getGoodsId()).append('x').append(g.getGoodsCount()).append(' ');
        }
        // The trim drops the trailing space, and a shop with no lines gives "".
        return s.toString().trim();
    }

    @Test
    public void addChangeCountCheckAndRemove() {
        CardHelper h = CardHelper.getInstance();
        CardGoodsData g = add(1, 3, 11);
        add(1, 3, 12);
        assertEquals("11x1 12x1", lines(1, 3, false));
        g.setGoodsCount(3);
        // Saving the same object again updates its line instead of adding a second one.
        assertTrue(h.saveGood(g));
        assertEquals("11x3 12x1", lines(1, 3, false));
        List<CardGoodsData> list = h.getShopGoodsList(1, 3);
        // Goods 11 was never set checked yet stays in the checked list, so new lines come back
        // checked by default.
        list.get(1).setCheckStat(false);
        assertTrue(h.saveGoods(list));
        assertEquals("11x3", lines(1, 3, true));
        assertTrue(h.deleteGoods(g));
        assertEquals("12x1", lines(1, 3, false));
        // closed, the store opens again for the next session
        DaoManager.getInstance().closeDataBase();
        // getDaoSession opens the file again after the close, and the one remaining line was kept
        // on disk.
        assertEquals(1, DaoManager.getInstance().getDaoSession().getCardGoodsDataDao().loadAll().size());
    }

    @Test
    public void linesStayApartPerUserAndShop() {
        CardHelper h = CardHelper.getInstance();
        add(1, 3, 11);
        add(1, 4, 21);
        add(2, 5, 31);
        // User 1 has nothing in shop 5, which belongs to user 2.
        assertEquals("", lines(1, 5, false));
        assertEquals("31x1", lines(2, 5, false));
        // ShopCardViewModel.clearCardForCardId empties shop 3 only
        assertTrue(h.deleteGoods(1, 3));
        h.deleteShop(3);
        h.deleteUser(1);
        assertEquals("", lines(1, 3, false));
        // Deleting shop 3's goods, the shop and user 1 still leaves user 1's lines and shop info
        // for shop 4.
        assertEquals("21x1", lines(1, 4, false));
        assertNotNull(h.getShopInfo(1, 4));
    }

    private static AddressHisData place(String countyCode, long time) {
        AddressHisData d = new AddressHisData();
        d.setCountyCode(countyCode);
        d.setUpDataTime(time);
        return d;
    }

    private static String history() {
        StringBuilder s = new StringBuilder();
        for (AddressHisData d : AddressHelper.getInstance().getAddressList(0)) s.append(d.getCountyCode());
        return s.toString();
    }

    @Test
    public void addressHistoryNewestFirstCappedWithoutDuplicates() {
        AddressHelper a = AddressHelper.getInstance();
        // Ten entries, codes 0 to 9 with matching times, under a cap of 9: the oldest, code 0, is
        // dropped and the rest are listed newest first.
        for (int i = 0; i < 10; i++) assertTrue(a.upDataAddress(0, place("" + i, i), 9));
        assertEquals("987654321", history());
        // SelectSiteFragment.itemSearchClick: a copy of a history entry with a new time
        AddressHisData again = new AddressHisData(a.getAddressList(0).get(4));
        again.setUpDataTime(20);
        assertTrue(a.upDataAddress(0, again, 9));
        // The copy of index 4 has code 5. With time 20 it moves to the front instead of appearing
        // twice, and the list stays at nine.
        assertEquals("598764321", history());
    }

    @Test
    public void upgradeKeepsCartAndAddressHistory() {
        SQLiteDatabase db = AppAppliction.appliction.openOrCreateDatabase("FjDbs.db", 0, null);
        // Creates the current tables, then removes stock so the schema matches version 1.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
        // version 1 had no activity stock column
        db.execSQL("ALTER TABLE CARD_GOODS_DATA DROP COLUMN stock");
        db.execSQL("INSERT INTO CARD_USER_DATA VALUES (7,'u')");
        db.execSQL("INSERT INTO CARD_SHOP_DATA (vendorId,cUid) VALUES (3,7)");
        db.execSQL("INSERT INTO CARD_GOODS_DATA (goodsId,vendorId,activityType,goodsSales,goodsStatus,goodsCount,"
                + "buyLimit,auditState,checkStat) VALUES (11,3,0,0,0,2,0,0,1)");
        db.execSQL("INSERT INTO ADDRESS_HIS_DATA (countyCode,cUid,upDataTime) VALUES ('wh',0,5)");
        // Marking the file as version 1 makes the helper's next open see an older schema.
        db.setVersion(1);
        db.close();
        // checkStat 1 reads back as checked and count 2 survives, as does the address row.
        assertEquals("11x2", lines(7, 3, true));
        assertEquals("wh", history());
    }
}
