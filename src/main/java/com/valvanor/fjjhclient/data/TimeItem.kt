/*
 * Serializable holder pairing one left-hand time string with a list of right-hand times; its two
 * getters never hand back null.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class TimeItem : Serializable {
    var leftTime: String? = null
    var rightTimes: List<String>? = null

    var time: String? = null

    // Lazily creates the right-hand list when it is missing
    val rightList: List<String>
        get() {
            // The new empty list is stored back into rightTimes, so later reads and additions
            // through either property see the same list.
            if (rightTimes == null) {
                rightTimes = ArrayList()
            }
            return rightTimes!!
        }

    /**
     * Falls back to an empty string while leftTime is null.
     */
    val leftShowStr: String
        get() = leftTime ?: ""
}
