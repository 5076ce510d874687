/*
 * Keeps one asset name in a static field that is not final, so it can be reassigned.
 */
package com.misavel.major;

public class Constants {
    // assets 中的 JSON 配置，保存 lua 调用编号到处理方式的映射
    public static String CUST_DISPATCHER = "apprehendswore.lua";
}
