package com.dorvolin.xlby;

/**
 * app级别的参数存储
 */

public class AppParams {

    /**
     * X5内核是否初始化完成
     */
    public static  boolean isX5Finish=false;

}
