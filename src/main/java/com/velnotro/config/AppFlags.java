package com.velnotro.config;

/**
 * 设置应用的testMode标带
 *
 */
public class AppFlags {

    // 公开调试模式
    public static boolean debugMode = false;

    // 程序逻辑测试模式
    public static boolean testMode = false;

}
