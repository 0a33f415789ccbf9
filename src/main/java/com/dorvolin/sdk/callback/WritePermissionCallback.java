package com.dorvolin.sdk.callback;

/**
 * 读写存储权限回调（类型标记）
 */
public interface WritePermissionCallback {
}
