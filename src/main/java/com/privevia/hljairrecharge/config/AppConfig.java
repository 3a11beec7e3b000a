package com.privevia.hljairrecharge.config;

/**
 * 全局运行状态
 */
public class AppConfig {
    /** 客户端唯一标识 client_key（请求的 clientKey，推送别名） */
    public static String appKey = "";
    /** 当前登录用户的 user_id */
    public static String appSecret = "";
    /** 推送设备 token */
    public static String appToken = "";
    /** 微信支付 appid（来自支付下单结果） */
    public static String wxAppId = "";
    /** 支付中的订单号 */
    public static String pendingParams = "";
    /** 支付中的订单号（账户充值页） */
    public static String pendingUrl = "";
    /** 证书 assets/www.hljetckc.cn.crt 的内容，HTTPS 证书锁定用 */
    public static String currentPage = "";

    public static boolean bleConnected;
    public static boolean isForeground;
    /** 推送已注册 */
    public static boolean isInitialized;
    public static boolean isLoggedOut;
    /** 推送别名已绑定 */
    public static boolean isNetworkAvailable;
    /** 需要刷新用户信息 */
    public static boolean isUploading;
    /** 推送需要重新绑定别名 */
    public static boolean hasUpdate;

    /** 推送通道：101 小米，102 魅族，103 华为，104 其他 */
    public static int defaultErrorCode;
    /** 推送注册重试次数 */
    public static int statusCode;
    public static long lastActiveTime;
}
