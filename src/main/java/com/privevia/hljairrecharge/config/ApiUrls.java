/*
 * Decides where requests and H5 pages point and which API calls carry the login token. When the
 * app.backend system property is set, it replaces both the base address and the page host.
 */
package com.privevia.hljairrecharge.config;

/**
 * 接口地址规则
 */
public class ApiUrls {
    /** 不需登录token的接口：版本查询、登录、注册、注册短信（与ParamInterceptor验返回时不加token的接口相同） */
    private static final String[] NO_TOKEN_PATHS = {"version/query", "user/login", "user/register", "msg/register/send"};

    /**
     * 接口根地址：设置了 app.backend（测试与启动时指向本机的后台替身）就用它，否则用代码里的地址
     */
    public static String baseUrl(String url) {
        return System.getProperty("app.backend", url);
    }

    /**
     * H5 页面地址：设置了 app.backend 就换成它的协议和主机（路径不变），否则用代码里的地址
     */
    public static String pageUrl(String url) {
        String backend = System.getProperty("app.backend");
        // Only url's scheme and host are swapped; the backend's own path is stripped first, and
        // url keeps its path and query.
        return backend == null || url == null ? url : url.replaceFirst("^https?://[^/?#]+", backend.replaceFirst("^(https?://[^/]+).*", "$1"));
    }

    /**
     * 除上述接口外都要带token
     */
    public static boolean needsToken(String url) {
        for (String path : NO_TOKEN_PATHS) {
            // Matching is by substring, so a url containing a listed /api/ path anywhere skips the
            // token.
            if (url.contains("/api/" + path)) {
                return false;
            }
        }
        return true;
    }
}
