// Stand-in for ShareSDK's WeChat WXMediaMessage (the real SDK is not available).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
