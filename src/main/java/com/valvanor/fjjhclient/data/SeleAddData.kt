package com.valvanor.fjjhclient.data

import java.io.Serializable

/**
 *  选择地址
 */
class SeleAddData : Serializable{
}
