/*
 * Keeps the single ShareConfig that ShareUtil reads; init must run before any share.
 */
package com.valvanor.applib.shareutil;

public class ShareManager {

    static ShareConfig CONFIG;

    public static void init(ShareConfig config) {
        CONFIG = config;
    }
}
