/*
 * Holds one question-and-answer entry plus two optional extra lines; the no-argument constructor
 * leaves both texts empty, and Serializable allows it in Bundles.
 */
package com.valvanor.fjjhclient.ui.wine

import java.io.Serializable

class WineNoteItem():Serializable{
    var quest:String=""
    var awans:String=""
    var item1:String?=null
    var item2:String?=null

    constructor(quest:String,awans:String): this(){
        this.quest=quest
        this.awans=awans
    }
    constructor(quest:String,awans:String,item1:String?,item2:String?): this(){
        this.quest=quest
        this.awans=awans
        this.item1=item1
        this.item2=item2
    }

}
