/*
 * Carries the WeChat app id that ShareUtil reads; wxId returns this for chaining.
 */
package com.valvanor.applib.shareutil;

/**
 * 分享配置，目前只有微信AppID
 */
public class ShareConfig {

    String wxId;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig wxId(String id) {
        wxId = id;
        return this;
    }
}
