/*
 * Complaint attached to an evaluation, carrying only its text.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

/**评论申诉信息
 */
class EvaBackItem : Serializable {
    var detail: String? = null
}
