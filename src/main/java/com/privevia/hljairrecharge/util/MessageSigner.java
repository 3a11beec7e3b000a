/*
 * Verifies the sig field of a server JSON response by rebuilding a SHA-256 signature on the client
 * and comparing the two case-insensitively. verifySignature parses the response and flattens the
 * module payload into key-value maps with flattenJson. It merges them with the caller's fields in
 * mapResult or appends them after those fields, and serialises everything as key-sorted
 * key=value&... strings. buildPlainQuery leaves these strings raw and buildEncodedQuery
 * URL-encodes them. computeSig and sha256 hash the assembled string, and toHex renders the digest
 * as uppercase hex. The static logEnabled flag controls whether logDebug prints each intermediate
 * string.
 */
package com.privevia.hljairrecharge.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.privevia.log.LogUtil;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台返回数据的sig验签工具
 */
public class MessageSigner {
    /**
     * Package-visible static switch read by logDebug. While it is false, no debug output is
     * written.
     */
    static boolean logEnabled = false;

    public static String sha256(String input) throws NoSuchAlgorithmException {
        MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        byte[] result = mDigest.digest(input.getBytes());
        // A 32-byte SHA-256 digest becomes 64 uppercase hex characters.
        return toHex(result);
    }

    public static String toHex(byte[] b) {
        char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // Each byte takes two hex characters.
        char[] buf = new char[b.length * 2];
        int c = 0;

        for (byte aB : b) {
            int bi = aB;
            // bi is sign-extended, but >>> 4 & 15 keeps only bits 4 to 7. For byte 0xAB (bi = -85)
            // this gives index 10 ('A') here and 11 ('B') on the next step.
            buf[c++] = HEX_DIGITS[bi >>> 4 & 15];
            buf[c++] = HEX_DIGITS[bi & 15];
        }

        return new String(buf);
    }


    /**
     * @param result    后台返回的json字符串
     * @param mapResult :已经组装好的数据
     * @return {boolean}
     * @throws IOException
     * @description:验证后台数据 加入 json-module里的字符串
     */
    public static boolean verifySignature(String result, HashMap<String, Object> mapResult) throws IOException {
        // Returns true for an empty body or a body with neither sig nor module. Returns false for
        // a module without sig or for malformed JSON. Otherwise it returns whether sig matches the
        // rebuilt signature. In the object branches, mapResult is mutated by adding module-derived
        // entries.
        try {
            if (TextUtils.isEmpty(result)){
                return true;
            }

            JsonParser jsonParser = new JsonParser();
            // A top-level array or primitive makes getAsJsonObject throw IllegalStateException.
            // That is not a JsonParseException, so it propagates to the caller.
            JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();

            // A missing sig is accepted only when module is also absent.
            if (jsonObject.get("sig") == null) {
                if (jsonObject.get("module") == null) {
                    return true;
                } else {
                    return false;
                }
            } else {
                String sig = jsonObject.get("sig").getAsString();
                // If module is absent or JSON null, clientSig stays empty, and the comparison at
                // the end succeeds only when sig is empty too.
                String clientSig = "";
                //data不为null才需要取出字符串加签名
                if (jsonObject.get("module") == null || jsonObject.get("module").isJsonNull()) {
                    LogUtil.i("MessageUtils","jsonObject-isJsonNull");
                } else {
                    if (jsonObject.get("module").isJsonObject()) {
                        //返回对象,是否从page-record分开
                        JsonObject moduleJsonObj = jsonObject.getAsJsonObject("module");

                        // For an object module without page, its flattened fields join mapResult
                        // and computeSig hashes the URL-encoded sorted query of the whole map.
                        if (moduleJsonObj.get("page") == null || moduleJsonObj.get("page").isJsonNull()) {
                            Map<String, Object> jsonMap = flattenJson(moduleJsonObj);
                            // putAll overwrites any caller entry that has the same key as a module
                            // field.
                            mapResult.putAll(jsonMap);
                            logDebug("组装结果2:" + buildEncodedQuery(mapResult));
                            clientSig = computeSig(mapResult);
                        } else {
                            // For a paged module, page becomes one plain query string stored under
                            // key "page", and each record becomes its own plain query, joined by
                            // '&' under "record". For example, page {"no":1} and records
                            // [{"id":5},{"id":6}] give page=no=1 and record=id=5&id=6. Both
                            // strings are encoded again as values inside computeSig.
                            JsonObject pageJsonObj = moduleJsonObj.getAsJsonObject("page");

                            mapResult.put("page", buildPlainQuery(flattenJson(pageJsonObj)));

                            // Once page is present, record must exist as an array alongside it.
                            JsonArray recordJsonArray = moduleJsonObj.getAsJsonArray("record");

                            int recordArraySize = recordJsonArray.size();
                            StringBuilder recordBuild = new StringBuilder();

                            for (int i = 0; i < recordArraySize; i++) {
                                JsonElement recordJsonEle = recordJsonArray.get(i);
                                Map<String, Object> recordJsonMap = flattenJson(recordJsonEle);

                                recordBuild.append(buildPlainQuery(recordJsonMap));
                                // The separator is skipped after the last record, so there is no
                                // trailing '&'.
                                if ((i + 1) != recordArraySize) {
                                    recordBuild.append("&");
                                }
                            }

                            mapResult.put("record", recordBuild.toString());

                            logDebug("组装结果1:" + buildEncodedQuery(mapResult));
                            clientSig = computeSig(mapResult);
                        }
                    } else if (jsonObject.get("module").isJsonArray()) {

                        // For an array module, the caller fields are encoded first, then each
                        // element's sorted fields are encoded separately and joined by %26, which
                        // is the encoded '&'. For example, mapResult {a=1} with [{x:2},{y:3}]
                        // gives a%3D1%26x%3D2%26y%3D3. The elements are not added to mapResult,
                        // and an empty mapResult makes the string start with %26.
                        JsonArray moduleJsonArray = jsonObject.getAsJsonArray("module");
                        int size = moduleJsonArray.size();

                        StringBuilder moduleBuilder = new StringBuilder();
                        moduleBuilder.append(buildEncodedQuery(mapResult));

                        for (int i = 0; i < size; i++) {
                            moduleBuilder.append("%26");
                            JsonElement jsonEle = moduleJsonArray.get(i);
                            Map<String, Object> flattenJsonMap = flattenJson(jsonEle);
                            moduleBuilder.append(buildEncodedQuery(flattenJsonMap));
                        }
                        try {
                            logDebug("组装结果3:" + moduleBuilder.toString());
                            // Hashed with sha256 directly rather than computeSig, because the
                            // string is already encoded. If the digest is unavailable, clientSig
                            // stays empty.
                            clientSig = sha256(moduleBuilder.toString());
                        } catch (NoSuchAlgorithmException e) {
                            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                        }
                    } else {
                        //module不是json,需全部转成字符参与组装

                        String moduleStrResult = buildEncodedQuery(mapResult);
                        // For a primitive module, its string form is encoded and appended without
                        // a key. For example, mapResult {a=1} and module "ok" give a%3D1%26ok.
                        String moduleStr = jsonObject.get("module").getAsString();

                        moduleStrResult += "%26" + URLEncoder.encode(moduleStr, "UTF-8");
                        try {
                            logDebug("组装结果4:" + moduleStrResult);
                            clientSig = sha256(moduleStrResult);
                        } catch (NoSuchAlgorithmException e) {
                            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
                        }
                    }
                }
                LogUtil.d("MessageUtils","clientSig:"+clientSig.toUpperCase());
                // toHex produces uppercase hex, so equalsIgnoreCase also lets a lowercase server
                // sig match.
                return sig.equalsIgnoreCase(clientSig);
            }
        } catch (JsonParseException e) {
            // Malformed JSON is reported as a failed verification instead of being thrown.
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
            return false;
        }

    }

    /**
     * Writes key=value pairs in sorted key order, joined by '&', with null values written as empty
     * strings. It then URL-encodes the whole string once as UTF-8, so '=' becomes %3D, '&' becomes
     * %26 and a space becomes '+'. For example, {b=2, a=x y} gives a=x y&b=2 and then
     * a%3Dx+y%26b%3D2. An empty map yields an empty string.
     */
    public static String buildEncodedQuery(Map<String, ?> params) {
        String encodeParams = "";
        ArrayList keys = new ArrayList(params.keySet());
        // Sorting makes the output independent of HashMap iteration order, so the client and
        // server can hash the same string.
        Collections.sort(keys);
        StringBuffer paramsBuffer = new StringBuffer("");

        for (int i = 0; i < keys.size(); ++i) {
            String key = (String) keys.get(i);
            String value = "";

            if (null != params.get(key)) {
                value = params.get(key).toString();
            }

            // The last pair gets no trailing '&'.
            if (i == keys.size() - 1) {
                paramsBuffer.append(key);
                paramsBuffer.append("=");
                paramsBuffer.append(value);
            } else {
                paramsBuffer.append(key);
                paramsBuffer.append("=");
                paramsBuffer.append(value);
                paramsBuffer.append("&");
            }
        }

        try {
            encodeParams = paramsBuffer.toString();

            logDebug("编码前的组装结果:" + encodeParams);
            encodeParams = URLEncoder.encode(encodeParams, "utf-8");
            logDebug("编码后的组装结果:" + encodeParams);
            return encodeParams;
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }
        // If encoding failed, the unencoded string assembled above would be returned.
        return encodeParams;
    }

    /**
     * Uses the same sorted key=value&... layout as buildEncodedQuery but without URL-encoding.
     * This lets verifySignature nest the result as a value that computeSig encodes once later.
     */
    public static String buildPlainQuery(Map<String, Object> params) {
        ArrayList keys = new ArrayList(params.keySet());
        Collections.sort(keys);
        StringBuffer paramsBuffer = new StringBuffer("");
        for (int i = 0; i < keys.size(); ++i) {
            String key = (String) keys.get(i);
            String value = "";
            if (null != params.get(key)) {
                value = params.get(key).toString();
            }

            if (i == keys.size() - 1) {
                paramsBuffer.append(key);
                paramsBuffer.append("=");
                paramsBuffer.append(value);
            } else {

                paramsBuffer.append(key);
                paramsBuffer.append("=");
                paramsBuffer.append(value);
                paramsBuffer.append("&");
            }
        }
        return paramsBuffer.toString();
    }

    public static String computeSig(Map<String, ?> params) {
        String sig = "";
        // computeSig hashes the encoded query and returns an empty string if SHA-256 is
        // unavailable.
        String encodeParams = buildEncodedQuery(params);

        try {
            sig = sha256(encodeParams);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("异常信息", "错误信息打印：" + ExceptionUtils.getStackTrace(e));
        }

        return sig;
    }

    /*将json展开为key-value的map*/
    private static HashMap<String, Object> flattenJson(Object json) throws IOException {

        // Streams json.toString() through a JsonReader and stores every primitive leaf under its
        // nearest property name, regardless of depth. Objects and arrays are entered but never
        // keyed, so later leaves with the same name overwrite earlier ones. For example,
        // {"a":{"b":1},"b":2} yields only b=2, and {"ids":[1,2]} yields only ids=2.
        HashMap<String, Object> map = new HashMap<String, Object>();
        JsonReader jsonReader = new JsonReader(new StringReader(json.toString()));

        String tagName = "tagName";
        // titleType only labels debug output and never affects the map.
        String titleType = "heard";

        boolean isReading = true;

        // The loop ends only when the reader reports END_DOCUMENT.
        while (isReading) {
            switch (jsonReader.peek()) {
                case BEGIN_ARRAY:
                    jsonReader.beginArray();
                    titleType = "array";
                    logDebug("beginArray");
                    break;

                case END_ARRAY:
                    jsonReader.endArray();
                    logDebug("endArray");
                    titleType = "heard";
                    break;

                case BEGIN_OBJECT:
                    jsonReader.beginObject();
                    titleType = "object";
                    logDebug("beginObject");
                    break;

                case END_OBJECT:
                    jsonReader.endObject();
                    logDebug("endObject");
                    titleType = "heard";
                    break;

                case END_DOCUMENT:
                    isReading = false;//结束读取
                    break;

                case NAME:
                    tagName = jsonReader.nextName();
                    break;

                case NUMBER:

                    // nextString returns the literal text, so the type is chosen from how the
                    // number is written: 10 becomes Long 10, while 10.0 and 1e3 become Double 10.0
                    // and 1000.0. This changes how the value prints in the query string. An
                    // integer outside the long range makes Long.parseLong throw
                    // NumberFormatException.
                    String value = jsonReader.nextString();
                    //不含小数点和指数的按Long处理
                    if (!value.contains(".") && !value.contains("e") && !value.contains("E")) {
                        Long aLong = Long.parseLong(value);
                        map.put(tagName, aLong);

                        logDebug(titleType + "->name:" + tagName + ",Long-value:" + aLong);
                    } else {
                        Double aDouble = Double.parseDouble(value);
                        map.put(tagName, aDouble);

                        logDebug(titleType + "->name:" + tagName + ",Double-value:" + aDouble);
                    }

                    break;

                case STRING:
                    String stringValue = jsonReader.nextString();
                    map.put(tagName, stringValue);

                    logDebug(titleType + "->name:" + tagName + ",value:" + stringValue);
                    break;

                case BOOLEAN:
                    boolean booleanValue = jsonReader.nextBoolean();
                    map.put(tagName, booleanValue);

                    logDebug(titleType + "->name:" + tagName + ",value:" + booleanValue);
                    break;

                case NULL:
                    // JSON nulls are consumed but not stored, so a null field is absent from the
                    // map rather than written with an empty value.
                    jsonReader.nextNull();
                    logDebug("null不计算sig:" + titleType + "->name:" + tagName + ",value:" + "null");
                    break;

                default:
                    break;

            }

        }
        return map;
    }

    private static void logDebug(String logs) {
        if (logEnabled) //其他默认不开启日志
        {
            LogUtil.d("MessageUtils", logs);
        }
    }
}
