/*
 * Serializable name and value pair; the name is required and the value may be null.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class PurchaseTopTypeData(var name: String, var value: String?) : Serializable
