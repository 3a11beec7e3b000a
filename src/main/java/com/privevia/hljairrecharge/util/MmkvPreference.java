/*
 * Wraps MMKV key-value stores behind typed getters and setters, with two named shared instances.
 * Stores must first be added through registerStore under "exit_clear_key" and
 * "perpetual_save_key". getExitClear and getPerpetualSave then create one wrapper per key on first
 * use and cache it. Primitives, strings and Parcelables go straight to MMKV. Other objects are
 * Java-serialized and Base64-encoded into strings by putObject, and getObject reverses this.
 */
package com.privevia.hljairrecharge.util;

import android.os.Parcelable;
import android.util.Base64;

import com.privevia.log.LogUtil;
import com.tencent.mmkv.MMKV;

import org.apache.commons.lang3.exception.ExceptionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MmkvPreference {
    /**
     * Caches one wrapper per store key. Both maps are synchronized, and creation also takes the
     * class lock, so only one wrapper is built per key.
     */
    private static final Map<String, MmkvPreference> instances = Collections.synchronizedMap(new HashMap<String, MmkvPreference>());
    private static final Map<String, MMKV> mmkvs = Collections.synchronizedMap(new HashMap<String, MMKV>());

    /**
     * registerStore must run for "exit_clear_key" before the first call here. The wrapper captures
     * whatever store is registered at that moment and is then cached, so a later registration does
     * not replace it.
     */
    public static MmkvPreference getExitClear() {
        MmkvPreference mmkvPreference = instances.get("exit_clear_key");
        if (mmkvPreference == null) {
            synchronized (MmkvPreference.class) {
                mmkvPreference = instances.get("exit_clear_key");
                if (mmkvPreference == null) {
                    mmkvPreference = new MmkvPreference(mmkvs.get("exit_clear_key"));
                    instances.put("exit_clear_key", mmkvPreference);
                }
            }
        }
        return mmkvPreference;
    }

    /**
     * Same cached lookup as getExitClear, for "perpetual_save_key", with the same registration
     * order required.
     */
    public static MmkvPreference getPerpetualSave() {
        MmkvPreference mmkvPreference = instances.get("perpetual_save_key");
        if (mmkvPreference == null) {
            synchronized (MmkvPreference.class) {
                mmkvPreference = instances.get("perpetual_save_key");
                if (mmkvPreference == null) {
                    mmkvPreference = new MmkvPreference(mmkvs.get("perpetual_save_key"));
                    instances.put("perpetual_save_key", mmkvPreference);
                }
            }
        }
        return mmkvPreference;
    }

    /**
     * Registering again under a key replaces the map entry. A wrapper already cached for that key
     * keeps its earlier store.
     */
    public static void registerStore(String key, MMKV mmkv) {
        mmkvs.put(key, mmkv);
    }

    private MMKV store;

    private MmkvPreference(MMKV store) {
        this.store = store;
    }

    public void clear() {
        store.clearAll();
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> clazz, T defValue) {
        return store.decodeParcelable(key, clazz, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.decodeBool(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return store.decodeInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return store.decodeString(key, defValue);
    }

    public <T> T getObject(String key) {
        // An absent key returns null without decoding anything. The stored string is the Base64
        // text written by putObject, read back with Java serialization. The cast to T is
        // unchecked, so a type mismatch shows up at the caller's assignment, not here.
        if (store.contains(key)) {
            byte[] temp = Base64.decode(store.decodeString(key, null), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(temp);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                Object object = ois.readObject();
                return (T) object;
            } catch (ClassNotFoundException e) {
                LogUtil.e("PreferenceUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
            } catch (IOException e) {
                LogUtil.e("PreferenceUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    LogUtil.e("PreferenceUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
                }
            }
        }
        return null;
    }

    public void putParcelable(String key, Parcelable parcelable) {
        store.encode(key, parcelable);
    }

    public void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }

    public void putInt(String key, int value) {
        store.encode(key, value);
    }

    public void putString(String key, String value) {
        store.encode(key, value);
    }

    /**
     * obj and everything it references must be Serializable. Otherwise writeObject throws an
     * IOException subclass, which is logged, and false is returned without writing the key.
     */
    public boolean putObject(String key, Object obj) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // 将Java对象的byte数组利用Base64编码也可以直接转换成String
            String bassEnd = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            store.encode(key, bassEnd);
            return true;
        } catch (IOException e) {
            LogUtil.e("PreferenceUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));

        } finally {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                LogUtil.e("PreferenceUtil", "异常信息:" + ExceptionUtils.getStackTrace(e));
            }
        }
        return false;
    }

}
