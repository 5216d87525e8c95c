/*
 * Holds a count and a list of MesgSpecialItem entries.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class MesgSpecialListData:Serializable{
    var count:Int? = 0
    var list:List<MesgSpecialItem>? = null
}
