package com.dorvolin.myll;

/**
 * 设置参数
 */
public class AppParams {
    // app X5 是否已经完成初始化
    public static boolean isX5Finish = false;
}
