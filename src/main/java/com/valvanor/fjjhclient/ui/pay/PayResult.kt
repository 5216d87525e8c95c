/*
 * Pulls the resultStatus, result and memo entries out of a raw string map. Each stays null when
 * its key is absent or the map is null. toString renders all three in one line.
 */
package com.valvanor.fjjhclient.ui.pay

import android.text.TextUtils

class PayResult (rawResult: Map<String, String>?){
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    /**
     * Unlike the other two fields, memo can also be set from outside.
     */
    var memo: String? = null

    init {
        if (rawResult != null) {
            // Keys other than the three known ones are ignored.
            for (key in rawResult.keys) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult[key]
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult[key]
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult[key]
                }
            }
        }
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // A status of "1" with no memo or result renders as
        // resultStatus={1};memo={null};result={null}.
        sb.append("resultStatus={").append(resultStatus)
                .append("};memo={").append(memo)
                .append("};result={").append(result).append("}")
        return sb.toString()
    }
}
