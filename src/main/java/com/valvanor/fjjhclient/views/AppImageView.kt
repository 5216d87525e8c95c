/*
 * Adds nothing to ShapeImageView; its only constructor needs non-null attributes.
 */
package com.valvanor.fjjhclient.views

import android.content.Context
import android.util.AttributeSet

import com.valvanor.applib.view.imageview.ShapeImageView

class AppImageView(context: Context, attrs: AttributeSet) : ShapeImageView(context, attrs)
