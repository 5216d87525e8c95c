/*
 * Serializable IM login details with an app id, account fields and a user signature, all nullable
 * strings.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ImAccountData : Serializable {
    var sdkAppID: String? = null
    var accountType: String? = null
    var identifier: String? = null
    var identifierNick: String? = null
    var header: String? = null
    var userSig: String? = null
}
