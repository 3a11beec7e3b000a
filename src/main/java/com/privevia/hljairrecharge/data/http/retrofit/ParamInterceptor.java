/*
 * Signs outgoing GET and POST requests and checks the signature of replies, all inside one OkHttp
 * interceptor. intercept picks the signer by method, proceeds with the signed request and hands
 * the response to verifyResponse. Each signer adds clientKey, accessNo and channelNo, puts a
 * millisecond timestamp in the URL path, and builds a parameter map that also holds time and
 * usually the stored token. MessageSigner.computeSig of that map is sent as sig. Replies whose
 * body fails MessageSigner.verifySignature get a status body with errorCode 684 in its place.
 */
package com.privevia.hljairrecharge.data.http.retrofit;

import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.config.AppConfig;
import com.privevia.hljairrecharge.util.MessageSigner;
import com.privevia.hljairrecharge.util.MmkvPreference;
import com.privevia.log.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 全组件拦截器
 * <p>
 * 主要为网络请求提供加密信息拦截处理。
 */

public class ParamInterceptor implements Interceptor {


    /**
     * 对get请求添加加密字段
     */
    private Request signGetRequest(Request request) {
        /**
         *  首先获取到string类型的URL
         */
        String time = String.valueOf(System.currentTimeMillis());
        // oldUrl is taken before the timestamp and extra parameters are added, so the token check
        // and the log below see the caller's URL.
        String oldUrl = String.valueOf(request.url());
        String clientKeyStr = AppConfig.appKey;


        /**
         *  创建一个新的URL链接
         */
        HttpUrl newUrl = request.url()
                .newBuilder()
                .addPathSegment(time)
                .addQueryParameter("clientKey", clientKeyStr)
                .addQueryParameter("accessNo", "ACCESS_NO_PLACEHOLDER")
                .addQueryParameter("channelNo", "CHANNEL_NO_PLACEHOLDER")
                .build();

        // Names are read after clientKey, accessNo and channelNo were added, so those three are
        // signed along with the caller's own query parameters.
        Set<String> names = newUrl.queryParameterNames();
        ArrayList<String> keylist = new ArrayList<>();
        keylist.addAll(names);
        Collections.sort(keylist);

        //参数列表（键值对）
        HashMap<String, String> params = new HashMap<>();
        // time is sent as the last path segment, not as a query parameter, yet it is signed under
        // the key time; the token is signed but never put in the URL.
        params.put("time", time);
        // The version query endpoint is signed without a token; every other GET adds the stored
        // token, or "" when none is stored.
        if (oldUrl.startsWith("https://www.highway-toll.example/app-web/api/version/query")) {
            LogUtil.d("ParamInterceptor", "不加token");
        } else {
            LogUtil.d("ParamInterceptor", "addGetParams: token");
            String token = MmkvPreference.getExitClear().getString("token", "");
            //add token
            params.put("token", token);
        }
        // Only the first value of a repeated parameter is signed, and a caller parameter named
        // time or token overwrites the value put in above.
        for (int i = 0; i < keylist.size(); i++) {
            String value = "";
            if (newUrl.queryParameterValues(keylist.get(i)) != null) {
                if (newUrl.queryParameterValues(keylist.get(i)).size() > 0) {
                    value = newUrl.queryParameterValues(keylist.get(i)).get(0);
                }
            }

            params.put(keylist.get(i), value);
        }


        // withoutSecrets drops token and clientKey from a copy, so the log omits them while params
        // stays complete for signing.
        LogUtil.i("ParamInterceptor", "接口：" + oldUrl + "主要请求参数：" + withoutSecrets(params).toString());


        //得到签名sig
        String sig = MessageSigner.computeSig(params);
        // sig is appended only after it is computed, so it is not part of its own input.
        newUrl = newUrl.newBuilder()
                .addQueryParameter("sig", sig)
                .build();
        /**
         *  然后返回一个 根据新的URL重建的 request 让请求继续执行
         */
        return request.newBuilder()
                .addHeader("Connection", "close")
                .url(newUrl)
                .build();
    }


    /**
     * 对post请求添加加密字段
     */
    private Request signPostRequest(Request request) throws UnsupportedEncodingException {
        /**
         *  首先获取到 RequestBody
         */
        RequestBody body = request.body();
        // Only form and multipart bodies are signed; any other POST body, or none, goes out
        // unchanged through the final else.
        if (body instanceof FormBody) {
            //创建一个新的 FormBody.Builder
            FormBody.Builder builder = new FormBody.Builder();

            //把原来的 FormBody强制转化为常用的 FormBody
            FormBody formBody = (FormBody) body;
            String time = String.valueOf(System.currentTimeMillis());
            String clientKey = AppConfig.appKey;
            String url = String.valueOf(request.url());
            // The signed request goes to the original URL with /time appended, so the server
            // receives the timestamp that was signed.
            String timedUrl = url + "/" + time;
            /**
             *  原参数数据
             */
            for (int i = 0; i < formBody.size(); i++) {
                // Copying encoded names and values keeps the caller's percent-encoding as it was.
                builder = builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
            /**
             *  在表单的最后添加了一个表单值 clientKey:clientKey
             */
            formBody = builder.addEncoded("clientKey", clientKey)
                    .addEncoded("accessNo", "ACCESS_NO_PLACEHOLDER")
                    .addEncoded("channelNo", "CHANNEL_NO_PLACEHOLDER")
                    .build();


            // The signature input uses the decoded values of all fields, including the three just
            // added; with a repeated field name the later value wins in the map.
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < formBody.size(); i++) {
                params.put(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i), "utf-8"));
            }
            // For POST, ApiUrls.needsToken decides whether the token is signed; GET uses its own
            // prefix check above.
            if (ApiUrls.needsToken(url)) {
                LogUtil.d("ParamInterceptor", "addGetParams: token");
                String token = MmkvPreference.getExitClear().getString("token", "");
                //add token
                params.put("token", token);
            } else {
                LogUtil.d("ParamInterceptor", "不加token");
            }
            params.put("time", time);
            LogUtil.i("ParamInterceptor", "接口：" + url + "主要请求参数：" + withoutSecrets(params).toString());
            String sig = MessageSigner.computeSig(params);
            // builder still holds the caller's fields and the three added ones, so the final body
            // is those plus sig; token and time are signed but never sent as fields.
            FormBody end_formBody = builder.addEncoded("sig", sig)
                    .build();
            return request.newBuilder()
                    .addHeader("Connection", "keep-alive")
                    .url(timedUrl)
                    .post(end_formBody)
                    .build();
        } else if (body instanceof MultipartBody) {
            // setType FORM makes the new body multipart/form-data, whatever type the original
            // declared.
            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.setType(MultipartBody.FORM);

            MultipartBody multipartBody = (MultipartBody) body;


            String time = String.valueOf(System.currentTimeMillis());
            String clientKey = AppConfig.appKey;
            String url = String.valueOf(request.url());
            String timedUrl = url + "/" + time;
            /**
             *  原参数数据
             */
            for (int i = 0; i < multipartBody.size(); i++) {
                // Parts are copied as they are, files included; their contents do not enter the
                // signature.
                builder.addPart(multipartBody.part(i));
            }
            /**
             *  在表单的最后添加了一个表单值 clientKey:clientKey
             */
            HashMap<String, Object> params = new HashMap<>();
            // Multipart signing does not read the part values; its input is these three fields
            // plus, for certain paths, string maps stored through MmkvPreference.getExitClear()
            // before the call.
            params.put("clientKey", clientKey);
            params.put("accessNo", "ACCESS_NO_PLACEHOLDER");
            params.put("channelNo", "CHANNEL_NO_PLACEHOLDER");
            // For a path containing user/modify, the entries stored under modify_info_map are
            // signed; an absent map adds nothing, and an entry with a fixed field's key replaces
            // that field's value.
            if (request.url().encodedPath().contains("user/modify")) {
                HashMap<String, String> map = (HashMap<String, String>) MmkvPreference.getExitClear().getObject("modify_info_map");
                if (map != null) {
                    Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        LogUtil.i("ParamInterceptor", entry.getKey() + "=" + entry.getValue());
                        params.put(entry.getKey(), entry.getValue());
                    }
                }

            }
            // obu/uploadPic uses the map under obu_pic and appLog/upload the one under
            // log_info_map; a path containing more than one marker merges all matching maps, with
            // later ones winning on equal keys.
            if (request.url().encodedPath().contains("obu/uploadPic")) {
                HashMap<String, String> map = (HashMap<String, String>) MmkvPreference.getExitClear().getObject("obu_pic");
                if (map != null) {
                    Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        LogUtil.i("ParamInterceptor", entry.getKey() + "=" + entry.getValue());
                        params.put(entry.getKey(), entry.getValue());
                    }
                }

            }
            if (request.url().encodedPath().contains("appLog/upload")) {
                HashMap<String, String> map = (HashMap<String, String>) MmkvPreference.getExitClear().getObject("log_info_map");
                if (map != null) {
                    Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        LogUtil.i("ParamInterceptor", entry.getKey() + "=" + entry.getValue());
                        params.put(entry.getKey(), entry.getValue());
                    }
                }

            }


            // Token and time are put after the stored maps, so a stored entry cannot override them
            // when they are added.
            if (ApiUrls.needsToken(url)) {
                LogUtil.d("ParamInterceptor", "addGetParams: token");
                String token = MmkvPreference.getExitClear().getString("token", "");
                //add token
                params.put("token", token);
            } else {
                LogUtil.d("ParamInterceptor", "不加token");
            }


            params.put("time", time);
            LogUtil.i("ParamInterceptor", "接口：" + url + "主要请求参数：" + withoutSecrets(params).toString());
            String sig = MessageSigner.computeSig(params);
            // The three fixed fields become new form parts after the copied ones, followed by sig.
            MultipartBody mRequestBody = builder
                    .addFormDataPart("clientKey", clientKey)
                    .addFormDataPart("accessNo", "ACCESS_NO_PLACEHOLDER")
                    .addFormDataPart("channelNo", "CHANNEL_NO_PLACEHOLDER")
                    .addFormDataPart("sig", sig)
                    .build();

            return request.newBuilder()
                    .addHeader("Connection", "keep-alive")
                    .url(timedUrl)
                    .post(mRequestBody)
                    .build();
        } else {
            return request;
        }
    }

    /**
     * 复制参数并去掉token和clientKey，避免写入日志
     */
    private static Map<String, Object> withoutSecrets(Map<String, ?> params) {
        // The copy is shallow; removing keys from it leaves the caller's map untouched.
        Map<String, Object> copy = new HashMap<>(params);
        copy.remove("token");
        copy.remove("clientKey");
        return copy;
    }

    /**
     * 验证通信加密
     */
    private Response verifyResponse(Response response) throws IOException {
        // The verification map always holds clientKey and, except for four endpoints matched by
        // URL prefix below, the stored token.
        String clientKey = AppConfig.appKey;
        HashMap<String, Object> map = new HashMap<>();
        map.put("clientKey", clientKey);
        okhttp3.ResponseBody responseBody = response.body();
        String url = String.valueOf(response.request().url());
        if (url.startsWith("https://www.highway-toll.example/app-web/api/version/query") ||
                url.startsWith("https://www.highway-toll.example/app-web/api/user/login") ||
                url.startsWith("https://www.highway-toll.example/app-web/api/user/register") ||
                url.startsWith("https://www.highway-toll.example/app-web/api/msg/register/send")) {
            LogUtil.d("ParamInterceptor", "不加token" + url);
        } else {
            LogUtil.d("ParamInterceptor", "加token" + url);
            String token = MmkvPreference.getExitClear().getString("token", "");
            //add token
            map.put("token", token);
        }
        // request(Long.MAX_VALUE) buffers the whole body, and reading a clone of the buffer leaves
        // those bytes in place for whatever reads the response next.
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // The charset comes from the Content-Type header when it names one, else the platform
        // default.
        Charset charset = Charset.defaultCharset();
        MediaType type = responseBody.contentType();
        if (type != null) {
            charset = type.charset(charset);
        }
        String str = buffer.clone().readString(charset);
        LogUtil.i("ParamInterceptor", "接口：" + url + "->返回body信息：" + str);

        //验证body合法性
        if (!url.startsWith("https://www.highway-toll.example/app-web/api/consume/yearorder") &&
                !url.startsWith("https://www.highway-toll.example/app-web/api/consume/monthlyorder") &&
                !url.startsWith("https://www.highway-toll.example/app-web/api/info/place") &&
                !url.startsWith("https://www.highway-toll.example/app-web/api/info/carousel") &&
                !url.startsWith("https://www.highway-toll.example/app-web/api/info/modify") &&
                !url.startsWith("https://www.highway-toll.example/app-web/api/refundProgress/query") &&
                !url.startsWith("https://www.highway-toll.example/app-web/api/info/list") &&
                !url.startsWith("https://www.highway-toll.example/app-web/api/consume/queryDeductionRecordDetailNew") &&
                !MessageSigner.verifySignature(str, map)) {
            //验证不合法
            okhttp3.ResponseBody newBody = okhttp3.ResponseBody
                    .create(type, "{\n" +
                            "  \"errorCode\" : 684,\n" +
                            "  \"success\" : \"F\",\n" +
                            "  \"message\" : \"APP验签失败\"\n" +
                            "}");
            // When the URL matches none of the exempt prefixes and verifySignature rejects the
            // body with the key map, this JSON replaces it; it parses as a BaseModel whose
            // getErrorCode returns 684 and whose success is "F".
            response = response.newBuilder()
                    .body(newBody).build();
        }
        // Exempt or verified responses keep their original body, still readable from the start.
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request signedRequest;
        // Only GET and POST are signed; other methods go out unchanged, but every response is
        // still checked.
        if (oldRequest.method().equals("GET")) {
            signedRequest = signGetRequest(oldRequest);
        } else if (oldRequest.method().equals("POST")) {
            // signPostRequest's UnsupportedEncodingException is an IOException, so it fails the
            // call through intercept's throws clause.
            signedRequest = signPostRequest(oldRequest);
        } else {
            signedRequest = oldRequest;
        }

        return verifyResponse(chain.proceed(signedRequest));
    }
}
