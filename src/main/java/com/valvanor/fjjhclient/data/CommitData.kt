/*
 * Serializable holder for a single order number, null until it is set.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class CommitData : Serializable {

    var orderNo:String? = null
}
