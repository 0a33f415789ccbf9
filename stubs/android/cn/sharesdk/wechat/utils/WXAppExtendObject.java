// Stand-in for ShareSDK's WeChat WXAppExtendObject (the real SDK is not available).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
