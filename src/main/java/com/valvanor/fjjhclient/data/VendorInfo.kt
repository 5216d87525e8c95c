/*
 * Serializable holder for a vendor's name, image and address strings.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class VendorInfo : Serializable {
    var vendorInfoName: String? = null
    var vendorInfoImage: String? = null
    var vendorInfoAddress: String? = null
}
