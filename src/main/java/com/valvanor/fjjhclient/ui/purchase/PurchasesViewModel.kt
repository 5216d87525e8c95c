/*
 * Fetches purchase data from the server and hands each result to observers by posting it into
 * liveDatas under a string key: "locations", "purBrand", "purList" or "purInfoData". Each method
 * chains request(url), a response type, a verb and success or fail handlers. The location and
 * brand calls post an empty placeholder on failure, so listeners on those keys get a value either
 * way.
 */
package com.valvanor.fjjhclient.ui.purchase

import android.app.Application

import com.alibaba.fastjson.JSON
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.PurchaseInfoData
import com.valvanor.fjjhclient.data.PurchasesBrandData
import com.valvanor.fjjhclient.data.PurchasesInfoData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.untils.AppUntil

class PurchasesViewModel(context: Application) : BaseViewModel(context) {
    fun getFirstLocation(latitude: Double, longitude: Double) {
        // The coordinates go out as a JSON body through postJson, while the other calls pass a
        // map.
        var pStr = JSON.toJSONString(hashMapOf("longitude" to longitude, "latitude" to latitude));
        request(Constance.HOME_ADDRESS_URL).bean(AddressHisData::class.java)
            .postJson(pStr)
            .onSuccess {
                liveDatas?.post("locations", it.data);
            }
            .onFail {
                liveDatas?.post("locations", AddressHisData());
            };
    }

    fun getBrandList(cityCode: String, typeId: String?) {
        var map = hashMapOf<String, String>("cityCode" to cityCode);
        if (!AppUntil.isStrNull(typeId)) {
            // The key is left out when isStrNull reports typeId as empty. The "" + turns the
            // nullable typeId into a non-null String for this map.
            map["goodsType"] = "" + typeId;
        }
        request(Constance.PURCHASE_BRAND_URL).list(PurchasesBrandData::class.java)
            .get(map)
            .onSuccess {
                liveDatas?.post("purBrand", it.data)
            }
            .onFail {
                liveDatas?.post("purBrand", arrayListOf<PurchasesBrandData>())
            }
    }

    fun getPurchaseList(param: Map<String, String>) {
        request(Constance.PURCHASE_LIST_URL)
            .list(PurchaseInfoData::class.java)
            .get(param)
            .onSuccess {
                // This posts the whole response, not it.data as the other methods do. Failures go
                // to errEd instead of posting an empty list.
                liveDatas?.post("purList", it)
            }
            .onFail {
                errEd(it);
            };
    }

    fun getGroupDetail(groupBuyId: String, activityId: String, personLimit: Int) {
        var map = hashMapOf("groupBuyId" to groupBuyId);
        // Example: ("12", "0", 1) sends {groupBuyId=12, isSingle=1}, because an activityId of "0"
        // is never sent.
        if (!activityId.equals("0")) {
            map.put("activityId", activityId)
        }
        if (personLimit == 1) {
            map["isSingle"] = "1";
        }

        request(Constance.PURCHASES_INFO_URL)
            .bean(PurchasesInfoData::class.java)
            .post(map)
            .onSuccess {
                liveDatas?.post("purInfoData", it.data);
            }
    }
}
