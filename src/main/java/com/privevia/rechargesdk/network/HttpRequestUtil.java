/*
 * Sends blocking HTTP requests through HttpURLConnection and returns the response body as one
 * string. Every sendGet and sendPost overload, whether given a query string or a map flattened
 * into name=value pairs, funnels into send. send applies fixed timeouts and headers, writes any
 * POST body, reads the body and throws HttpErrorException for a status other than 200. One static
 * flag shared by all callers controls logging.
 */
package com.privevia.rechargesdk.network;

import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class HttpRequestUtil {

    /**
     * Both timeouts are in milliseconds, so each limit is 15 seconds. A connect or read that runs
     * past it makes send throw the connection's SocketTimeoutException.
     */
    public static final int CONNECT_TIMEOUT = 15 *1000;
    public static final int READ_TIMEOUT = 15 *1000;
    public static final String POST = "POST";
    public static final String GET = "GET";

    /**
     * This flag is public, mutable and static, so changing it affects every caller. When it is
     * true, send logs the URL, the parameters and the whole response body.
     */
    public static boolean sIsDebug = true;

    /**
     * 带有查询参数
     */
    private static String convertMapToUrlString(Map<String, String> params) {
        // Joins the entries as key=value separated by '&', in the map's iteration order and
        // without URL-encoding. For example, a map with a=1 and b=2 can give "a=1&b=2", and an
        // empty map gives an empty string.
        StringBuffer s = new StringBuffer();
        int index = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (index != 0) {
                s.append("&");
            }
            s.append(entry.getKey()).append("=").append(entry.getValue());
            index++;
        }
        return s.toString();
    }

    private static void log(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    /**
     * Sample call that posts a JSON string under the key params to the rechargesdk.load.url system
     * property, or a built-in fallback. It sorts failures into timeout or refused connection, HTTP
     * status error, and anything else.
     */
    private static void main(String[] args) {
        new HttpRequestUtil();
        Map<String, String> map = new HashMap<String, String>();
        map.put("params", "{\"msgtype\":\"2001\", \"institutionCode\":\"U0000001\",\"money\":\"1\", \"accountId\":\"53477\",\"paytype\":\"3\"}");
        try {
            String result = HttpRequestUtil.sendPost(System.getProperty("rechargesdk.load.url", "http://203.0.113.10:9999/LoadAppPre/appLoad/load"), map);
            LogUtil.i("ContentValues", "请求成功:" + result);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException
                    || e instanceof TimeoutException
                    || e instanceof ConnectException
                    ) {
                LogUtil.i("ContentValues", "网络超时");
            } else if (e instanceof HttpErrorException) {
                HttpErrorException error = (HttpErrorException) e;
                LogUtil.i("ContentValues", "网络错误:" + error.getCode() + "," + error.getMessage());
            } else {
                LogUtil.i("ContentValues", "其他错误:" + e.getMessage());
            }
            LogUtil.e("异常信息", ("错误信息打印：" + ExceptionUtils.getStackTrace(e)));
        }
    }

    private static String send(String url, String params, String method) throws Exception {
        OutputStreamWriter out = null;
        BufferedReader in = null;
        String result = "";
        long requestTimestamp = 0,responseTimestamp = 0;
        HttpURLConnection conn;
        int responseCode;
        try {
            if (sIsDebug) {
                requestTimestamp=System.currentTimeMillis();
                log("ContentValues", "request url:" + url + ", params:" + params);
            }
            String urlNameString;
            // GET puts the parameters in the URL after '?', even when they are empty. POST leaves
            // the URL unchanged and sends the parameters as the body.
            if (method.equals(POST)) {
                urlNameString = url;
            } else {
                urlNameString = url + "?" + params;
            }
            URL realUrl = new URL(urlNameString);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setDoOutput(method.equals(POST));
            conn.setDoInput(true);
            // 设置链接方式，POST或GET
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            if (method.equals(POST)) {
                // 设置链接类型
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            // 建立实际的连接
            conn.connect();
            if (method.equals(POST)) {
                // 获取URLConnection对象对应的输出流
                out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                // 发送请求参数
                out.write(params);
                // flush输出流的缓冲
                out.flush();
            }
            // Taken after the body is written but before the status is read, so the logged
            // duration covers connecting and sending, not the wait for the reply.
            responseTimestamp=System.currentTimeMillis();
            responseCode = conn.getResponseCode();
            //成功返回,错误返回
            if (responseCode == 200) {
                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            } else {
                InputStream errorStream = conn.getErrorStream();
                // The error stream can be null when there is no body to read. In that case result
                // stays empty and the exception message is an empty string.
                if (errorStream != null) {
                    in = new BufferedReader(new InputStreamReader(errorStream));
                }
            }
            String line;
            // Lines are concatenated without their line breaks, so a multi-line body comes back as
            // one line. The reader decodes with the platform default charset.
            while (in != null && (line = in.readLine()) != null) {
                result += line;
            }
            if (sIsDebug) {
                log("ContentValues", "response " + conn.getResponseCode() + ",(" + (responseTimestamp-requestTimestamp) + "ms)" +
                        ",result:" + result);
            }
            if (responseCode != 200) {
                throw new HttpErrorException(result, conn.getResponseCode());
            }
        }finally {
            // 使用finally块来关闭输出流、输入流
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    public static String sendGet(String url, String params) throws Exception {
        return send(url, params, GET);
    }

    public static String sendGet(String url, Map<String, String> params) throws Exception {
        String query = convertMapToUrlString(params);
        return send(url, query, GET);
    }

    /**
     * 向指定URL发送POST方法的请求
     *
     * @param url   发送请求的URL
     * @param param 请求参数，请求参数应该是name1=value1&name2=value2的形式。
     * @return URL 所代表远程资源的响应结果
     */
    public static String sendPost(String url, String param) throws Exception {
        return send(url, param, POST);
    }

    public static String sendPost(String url, Map<String, String> params) throws Exception {
        String query = convertMapToUrlString(params);
        return send(url, query, POST);
    }

    /**
     * Returns the text between the first "<body>" and the last "</body>". For
     * "<html><body>x</body>", the start is 6+6=12 and the end is 13, giving "x". With no closing
     * tag the end index is -1 and substring throws.
     */
    private static String subBody(String result) {
        int i = result.indexOf("<body>");
        if (i > 0) {
            i += 6;
        }
        int j = result.lastIndexOf("</body>");

        return result.substring(i, j);
    }

    /**
     * Returns an empty string, after logging the stack trace, when the charset name is
     * unsupported.
     */
    public static String  urlEncode(String str,String chatSet){
        String retStr= "";
        try {
            retStr = URLEncoder.encode(str, chatSet);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("异常信息", ("错误信息打印：" + ExceptionUtils.getStackTrace(e)));
        }
        return retStr;
    }

    /**
     * 返回GBK编码的URL字段
     */
    public static String urlEncodeGBK(String str){

        // Starts as "0", which is returned unchanged if GBK encoding throws. Otherwise the result
        // is the GBK percent-encoded form of str.
        String strResult = "0";
        try {
            strResult = URLEncoder.encode(str,"GBK");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("异常信息", ("错误信息打印：" + ExceptionUtils.getStackTrace(e)));
        }
        return strResult;
    }
}
