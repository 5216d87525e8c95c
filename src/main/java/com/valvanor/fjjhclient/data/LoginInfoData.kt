/*
 * Serializable login reply holding a token and a nested user. The user's id is a nullable Long
 * starting at 0, and its other fields are strings.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class LoginInfoData : Serializable {
    var token: String? = null
    var user: LoginUser? = null

    class LoginUser : Serializable {
        var id: Long? = 0
        var username: String? = null
        var nickname: String? = null
        var headimage: String? = null
        var scoreStr: String? = null
    }
}
