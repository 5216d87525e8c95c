/*
 * Empty class that WebFragment registers as the page's JavaScript bridge object.
 */
package com.valvanor.fjjhclient.ui.appweb

class AppWebPageJs {
}
