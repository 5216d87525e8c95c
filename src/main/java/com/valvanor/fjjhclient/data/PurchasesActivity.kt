/*
 * Holds a group-buy's limits and end times; remainNumber is the limit minus the joiners, counting
 * missing values as 0.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class PurchasesActivity : Serializable {
    var personLimit: Int? = 0
    var joinPersonCount: Int? = 0
    var groupEndTime: String? = null

     var endTime: String? = null  //团购活动结束时间

    val remainNumber: Int get() {
        return ((personLimit ?: 0) - (joinPersonCount ?: 0))
    }
}
