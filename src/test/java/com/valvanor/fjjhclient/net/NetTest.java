/*
 * Exercises the request layer directly. BaseViewModel.request or ApiNet builds a call for a URL,
 * bean or list chooses how the body is parsed, get sends the parameters, and onSuccess or onFail
 * receives a Result holding data, url, count, status and message. Callbacks arrive later, so each
 * test stores them in an AtomicReference and polls with waitFor. The tests cover a bean and a list
 * answer, a failure status reaching errData, an expired token, and one status per transport or
 * parse error.
 */
package com.valvanor.fjjhclient.net;

import com.valvanor.applib.until.SpUtils;
import com.valvanor.fjjhclient.AppTest;
import com.valvanor.fjjhclient.constance.Constance;
import com.valvanor.fjjhclient.data.GoodsInfoData;
import com.valvanor.fjjhclient.data.HomeBtItemData;
import com.valvanor.fjjhclient.data.ShopInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's network layer (ApiNet through BaseViewModel.request) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetTest extends AppTest {

    /**
     * Builds a map from key, value arguments given in pairs: params("a", "1", "b", "2") gives
     * {a=1, b=2}.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void answersReachSuccessWithTheirTypeAndCount() throws Exception {
        BaseViewModel vm = new BaseViewModel(app());
        AtomicReference<Result<ShopInfoData>> shop = new AtomicReference<>();
        vm.request(Constance.INSTANCE.getSHOP_NOTLOGIN_INFO_URL()).bean(ShopInfoData.class)
                .get(params("vendorId", "1001")).onSuccess(r -> { shop.set(r); return Unit.INSTANCE; });
        AtomicReference<Result<List<HomeBtItemData>>> shops = new AtomicReference<>();
        vm.request(Constance.INSTANCE.getHOME_BOTTOM_LIST_URL()).list(HomeBtItemData.class)
                .get(params("CityCode", "sc_cd_wh", "longitude", "104.04311", "latitude", "30.64242", "Reorder", "1", "pageSize", "1", "pageIndex", "1"))
                .onSuccess(r -> { shops.set(r); return Unit.INSTANCE; });
        // Both requests run together, and the wait ends only once both callbacks have fired.
        waitFor(() -> shop.get() != null && shops.get() != null);
        assertEquals("品酒汇(武侯祠店)", shop.get().data.getName());
        assertEquals(Constance.INSTANCE.getSHOP_NOTLOGIN_INFO_URL(), shop.get().url);
        // pageSize 1 returns one shop, while count reports the 2 shops the query matches in total.
        assertEquals(1, shops.get().data.size());
        assertEquals(2, shops.get().count);
    }

    @Test
    public void failuresGoToFailAndAnExpiredTokenOnlyToTheTokenHandler() throws Exception {
        BaseViewModel vm = new BaseViewModel(app());
        AtomicReference<Result<?>> err = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so errData can be watched from a plain test.
        vm.getErrData().observeForever(err::set);
        // goods 2011 is off the shelf: a failure status goes to fail, then to errData
        vm.request(Constance.INSTANCE.getGOODS_INFO_URL()).bean(GoodsInfoData.class)
                .get(params("vendorId", "1002", "goodsId", "2011", "source", "1"));
        waitFor(() -> err.get() != null);
        assertEquals("1", err.get().status);

        err.set(null);
        SpUtils.encode("token", "expired");
        vm.request(Constance.INSTANCE.getMY_COUPON_URL()).list(Object.class).get(params("pageIndex", "1", "pageSize", "10"));
        // The default "x" keeps the wait going until the token is stored and empty, not merely
        // absent. err staying null shows the expiry skips errData.
        waitFor(() -> SpUtils.decodeString("token", "x").isEmpty());
        assertNull(err.get());
    }

    @Test
    public void unreadableBodyAndTransportErrorsGetTheirStatuses() throws Exception {
        server.publishPatch("<html>not json</html>".getBytes());
        // Each case gets its own status: a body that is not JSON gives -2, a refused port -6, an
        // unresolvable .invalid host -5, and an unknown path -7.
        assertEquals("-2", failOf(Constance.INSTANCE.getBaseUrl() + "/App_Update_Web/patchfile/apk.patch"));
        assertEquals("-6", failOf("http://127.0.0.1:1/refused"));
        assertEquals("-5", failOf("http://no-such-host.invalid/"));
        assertEquals("-7", failOf(Constance.INSTANCE.getBaseUrl() + "/no/such/path"));
    }

    private static String failOf(String url) throws Exception {
        AtomicReference<Result<Object>> fail = new AtomicReference<>();
        // A bare ApiNet with no view model, so only onFail sees the error. Its message must be
        // non-empty in every case.
        new ApiNet<>(url).bean(Object.class).get(new HashMap<String, String>())
                .onFail(r -> { fail.set(r); return Unit.INSTANCE; });
        waitFor(() -> fail.get() != null);
        assertTrue(fail.get().message.length() > 0);
        return fail.get().status;
    }
}
