/*
 * Shares a web page or mini-program card to WeChat. Both public methods build the media object and
 * pass it to send. send rejects platform codes outside WX to WX_MINI, checks that WeChat is
 * installed, then sends a titled message and reports the outcome to the listener. Exactly one
 * listener callback runs per call.
 */
package com.valvanor.applib.shareutil;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvanor.applib.shareutil.share.ShareListener;

/**
 * 微信分享；其它平台（AppUntil传入的1、2）不支持，回调shareFailure。
 * 不加载缩略图，thumb暂不使用。
 */
public class ShareUtil {

    public static final int WX = 3;
    public static final int WX_TIMELINE = 4;
    public static final int WX_MINI = 5;

    public static void shareMedia(Context context, int platform, String title, String summary,
                                  String targetUrl, String thumb, ShareListener listener) {
        send(context, platform, new WXWebpageObject(targetUrl), title, summary, listener);
    }

    public static void shareMini(Context context, int platform, String miniProgramId, String title,
                                 String summary, String targetUrl, String thumb, ShareListener listener) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = targetUrl;
        mini.userName = miniProgramId;
        send(context, platform, mini, title, summary, listener);
    }

    private static void send(Context context, int platform, WXMediaMessage.IMediaObject object,
                             String title, String summary, ShareListener listener) {
        // For example, platform 2 fails here with an IllegalArgumentException, while 3, 4 and 5 go
        // on.
        if (platform < WX || platform > WX_MINI) {
            listener.shareFailure(new IllegalArgumentException("不支持的分享平台: " + platform));
            return;
        }
        // Reads the app id set through ShareManager.init, so init has to run first.
        String appId = ShareManager.CONFIG.wxId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            listener.shareNotInstall();
            return;
        }
        api.registerApp(appId);
        WXMediaMessage msg = new WXMediaMessage(object);
        msg.title = title;
        msg.description = summary;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Only WX_TIMELINE picks the timeline scene; WX_MINI, like WX, goes to a chat session.
        req.scene = platform == WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // 没有WXEntryActivity接收微信回执，请求交给微信即算成功
        if (api.sendReq(req)) {
            listener.shareSuccess();
        } else {
            listener.shareFailure(new IllegalStateException("微信分享请求发送失败"));
        }
    }
}
