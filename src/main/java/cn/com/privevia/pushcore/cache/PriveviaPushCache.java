package cn.com.privevia.pushcore.cache;

import android.content.Context;

/**
 * 缓存推送通道返回的 token
 */
public class PriveviaPushCache {
    private static final String NAME = "privevia_push_cache";
    private static final String KEY_TOKEN = "token";

    public static String getToken(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }

    public static void putToken(Context context, String token) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }
}
