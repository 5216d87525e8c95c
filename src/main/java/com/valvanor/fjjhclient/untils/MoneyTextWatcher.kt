/*
 * Restricts an EditText to a money amount. It keeps at most two decimals and, when there is no
 * point, at most seven digits. A lone "." becomes "0.", and a zero followed by a digit is cut back
 * to "0". Each correction calls setText on the same field, which runs afterTextChanged again with
 * the corrected text. The listener gets the editable and the value that was settled on.
 */
package com.valvanor.fjjhclient.untils

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

class MoneyTextWatcher (private var editText: EditText ?= null):TextWatcher{
    //保留小数位
    private val digits = 2
    //最大位数
    private val maxNum = 7
    var listener:OnTextChangeListener ?= null
    //构造函数
    init {
        editText?.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    override fun afterTextChanged(ed: Editable?) {
        val str = ed.toString().trim()
        var result:CharSequence = str
        //如果包含小数点
        if (str.contains(".")) {
            //如果之后大于保留位数则保留设定的小数
            if (ed!!.length - 1 - str.indexOf(".") > digits) {
                result = str.subSequence(0, str.indexOf(".") + digits + 1)
                editText?.setText(result)
                editText?.setSelection(result.length)
            }
        }
        // "." becomes "0." with the cursor after the point.
        if (str.subSequence(0, str.length).toString() == ".") {
            val resultStr = "0$ed"
            editText?.setText(resultStr)
            editText?.setSelection(2)
            listener?.onTextChange(ed,resultStr)
            return
        }
        //如果前边输入0，后边又输入数字则保留后边的
        if (str.startsWith("0") && str.length > 1) {
            // "05" is cut to "0", while "0.5" is left alone.
            if (str.subSequence(1, 2).toString() != ".") {
                result = ed!!.subSequence(0, 1)
                editText?.setText(result)
                editText?.setSelection(1)
                listener?.onTextChange(ed,result)
                return
            }

        }
        // Empty text is reported to the listener as "0", but the field is not changed.
        if (TextUtils.isEmpty(result)) {
            result = "0"
        }
        val length = result.length
        // The digit limit applies only without a point, so "12345678" becomes "1234567".
        if (str.indexOf(".") < 0) {
            if (length > maxNum) {
                result = ed!!.subSequence(0, maxNum)
                editText?.setText(result)
                editText?.setSelection(result.length)
            }
        }
            listener?.onTextChange(ed,result)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
