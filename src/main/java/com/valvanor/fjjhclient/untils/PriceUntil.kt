/*
 * Converts numeric strings for display. Prices are divided by 100 and shown with up to two
 * decimals, and display prices are turned back into rounded hundredths. Distances are divided by
 * 1000 and shown with one decimal, and a ratio is shown as a percent.
 */
package com.valvanor.fjjhclient.untils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

object PriceUntil {
    fun douToStr(p:String):String{
        // "#.##" drops trailing zeros, so "1050" gives "10.5" and "1000" gives "10".
        val price =  (p.toDouble())/ 100
        return DecimalFormat("#.##").format(price)
    }
    fun strToLong(p:String):Long{
        // Rounds to the nearest fen, as 0.29 * 100 is about 28.999 in binary.
        val price = p.toDouble() * 100
        return Math.round(price)
    }
    fun strToDouble(p:String):Double{
        return strToLong(p).toDouble()
    }
    fun disToStr(p:String):String{
        val distance =  (p.toDouble())/ 1000
        // For example, "1234" gives "1.2".
        return DecimalFormat("#.#").format(distance)
    }

    fun getPercent(big:Double,little:Double):String{
        //获取格式化对象
        val nt = NumberFormat.getPercentInstance()
        //设置舍入模式为四舍五入
        nt.roundingMode = RoundingMode.HALF_UP
        //最后格式化并输出
        return nt.format(little/big)
    }
}
