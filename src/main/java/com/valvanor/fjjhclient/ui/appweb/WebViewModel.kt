package com.valvanor.fjjhclient.ui.appweb

import android.app.Application
import com.valvanor.fjjhclient.net.BaseViewModel

/**
 * View model for the web screen that only passes the Application on to BaseViewModel.
 */
class WebViewModel(context: Application) :BaseViewModel(context)
