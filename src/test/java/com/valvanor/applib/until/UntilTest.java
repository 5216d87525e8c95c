/*
 * Robolectric tests of the app utilities: SpUtils storage round trips and defaults for missing
 * keys, TimeUntil parsing and formatting of order times, and ToolUntil.getDistance in metres. Each
 * test uses stored keys and values in the same way the app's screens do.
 */
package com.valvanor.applib.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvanor.applib.AppAppliction;
import com.valvanor.applib.greendao.bean.AddressHisData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppAppliction.class)
public class UntilTest {

    @Test
    public void spRoundTrips() {
        SpUtils.encode("token", "t1");
        SpUtils.encode("isShowAgreeDialog", true);
        assertEquals("t1", SpUtils.decodeString("token", ""));
        assertTrue(SpUtils.decodeBoolean("isShowAgreeDialog", false));
        // LoginFragment writes the id as Long, logout writes Int 0; both are read by decodeLong
        SpUtils.encode("uId", 42L);
        assertEquals(42L, SpUtils.decodeLong("uId"));
        SpUtils.encode("uId", 0);
        // decodeLong returns a value stored either as Long or as Int, as both are written to uId.
        assertEquals(0L, SpUtils.decodeLong("uId"));
        AddressHisData d = new AddressHisData();
        d.setCountyCode("sc_cd_jj");
        d.setUpDataTime(9L);
        SpUtils.encodeObject("locationsData", d);
        AddressHisData r = SpUtils.decodeObject("locationsData", AddressHisData.class, null);
        // cityName comes back as 成都市 although only the county code and time were set before
        // storing.
        assertEquals("成都市sc_cd_jj9", r.getCityName() + r.getCountyCode() + r.getUpDataTime());
    }

    @Test
    public void spMissingKeysGiveDefaults() {
        assertEquals("d", SpUtils.decodeString("none", "d"));
        assertTrue(SpUtils.decodeBoolean("none", true));
        // A missing long key gives 0, which has no caller-supplied default.
        assertEquals(0L, SpUtils.decodeLong("none"));
        assertNull(SpUtils.decodeObject("none", AddressHisData.class, null));
    }

    @Test
    public void orderTimeFormatRoundTrips() throws Exception {
        String t = "2020-12-31 15:04:05";
        long millis = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", t).getTime();
        // Parsing and then formatting gives back the same text, and getDate keeps only the date
        // part.
        assertEquals(t, TimeUntil.getYmdhms(millis));
        assertEquals("2020-12-31", TimeUntil.getDate(millis));
    }

    @Test
    public void distanceInMetresTakesLongitudeFirst() {
        // 0.05° of longitude at Chengdu's latitude: 6378137 * cos(30.64242°) * 0.05° ≈ 4790 m
        double expected = 6378137 * Math.cos(Math.toRadians(30.64242)) * Math.toRadians(0.05);
        // Each point is longitude then latitude. The points differ only by 0.05 in longitude, and
        // the tolerance is 1 m.
        assertEquals(expected, ToolUntil.getDistance(104.04311, 30.64242, 104.09311, 30.64242), 1);
    }
}
