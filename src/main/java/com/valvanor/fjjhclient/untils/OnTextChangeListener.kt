/*
 * Receives the edited text and the value MoneyTextWatcher settled on.
 */
package com.valvanor.fjjhclient.untils

import android.text.Editable

interface OnTextChangeListener {
    fun onTextChange(editable : Editable?,str : CharSequence)
}
