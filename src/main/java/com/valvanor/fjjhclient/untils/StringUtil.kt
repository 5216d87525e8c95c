/*
 * String helpers: a blank test that also treats the literal text "null" as empty, masking of user
 * names, and joining attribute value names with " | ".
 */
package com.valvanor.fjjhclient.untils

import com.valvanor.fjjhclient.data.GoodsAttr

object StringUtil {
    /**
     * Trims every char up to a space, so "  null " counts as empty.
     */
    fun isEmpty(str: String?) = str?.trim { it <= ' ' }.isNullOrEmpty() || str?.trim { it <= ' ' } == "null"

    /**
     * "abcd" becomes "a***d"; empty names and names of one or two chars are returned unchanged.
     */
    fun dealUserName(userNmae: String?): String? = if (isEmpty(userNmae)) userNmae else if (userNmae!!.length > 2) "${userNmae.substring(0, 1)}***${userNmae.substring(userNmae.length - 1)}" else userNmae

    //把规则名称组成字符串
    fun getAttrStr(goodsAttr: List<GoodsAttr?>?): String {
        var ruleStr = ""
        goodsAttr?.let {
            for(it in goodsAttr){
                it?.let{
                    ruleStr += "${it?.valueName} | "
                }
            }
            // Drops the trailing " | " (three chars), and null entries are skipped, so "Red" and
            // "XL" give "Red | XL".
            if(ruleStr.isNotEmpty()){
                ruleStr = ruleStr.substring(0,ruleStr.length -3)
            }
        }
        return ruleStr
    }
}
