/*
 * Holds a sort category with id, name and position type; the no-argument constructor leaves the id
 * as "0" and the name empty.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeSortData : Serializable {
    var sortId: String = "0"
    var sortName: String = ""
    var postionType: Int = 0

    constructor()

    constructor(sortId: String, sortName: String, postionType: Int){
        this.sortId=sortId
        this.sortName=sortName
        this.postionType=postionType
    }


}
