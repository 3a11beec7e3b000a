/*
 * Stand-in for the MMKV library (native, can't run on a JVM): a key-value store per id, kept in
 * memory and written through to a file under <files dir>/mmkv, so values survive a new instance
 * and a new process. Only the members the project calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static String rootDir;
    private static MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;
    private static MMKVHandler handler;
    /** One value table per file, shared by every instance opened on the same id (as MMKV does). */
    private static final Map<String, Properties> stores = new HashMap<>();

    private final File file;
    /**
     * Values are kept as text in a Java Properties file that is rewritten whole on every change,
     * not in the library's own memory-mapped file format.
     */
    private final Properties values;

    public static String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        new File(rootDir).mkdirs();
        return rootDir;
    }

    public static void setLogLevel(MMKVLogLevel level) {
        logLevel = level;
    }

    public static void registerHandler(MMKVHandler h) {
        handler = h;
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(mmapID, new File(rootDir, mmapID));
    }

    private MMKV(String id, File file) {
        this.file = file;
        synchronized (stores) {
            Properties p = stores.get(file.getAbsolutePath());
            if (p == null) {
                p = load(id, file);
                stores.put(file.getAbsolutePath(), p);
            }
            values = p;
        }
    }

    private static Properties load(String id, File file) {
        Properties p = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException | IllegalArgumentException e) {
                if (handler != null && handler.wantLogRedirecting() && logLevel != MMKVLogLevel.LevelNone) {
                    handler.mmkvLog(MMKVLogLevel.LevelError, file.getName(), 0, "load", String.valueOf(e));
                }
                // Any failure to read or parse the file goes to the handler's b; this stub checks
                // no checksum or file length and never calls d.
                if (handler == null || handler.b(id) == MMKVRecoverStrategic.OnErrorDiscard) {
                    p.clear();
                }
            }
        }
        return p;
    }

    private void put(String key, String value) {
        synchronized (values) {
            values.setProperty(key, value);
            save();
        }
    }

    private String get(String key) {
        synchronized (values) {
            return values.getProperty(key);
        }
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("MMKV write failed: " + file, e);
        }
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    public void clearAll() {
        synchronized (values) {
            values.clear();
            save();
        }
    }

    /**
     * This always gives true, while the library's encode reports whether the write succeeded; here
     * a failed write throws IllegalStateException from save instead.
     */
    public boolean encode(String key, boolean value) {
        put(key, String.valueOf(value));
        return true;
    }

    public boolean encode(String key, int value) {
        put(key, String.valueOf(value));
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            synchronized (values) {
                values.remove(key);
                save();
            }
        } else {
            put(key, value);
        }
        return true;
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, value.describeContents());
            put(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public int decodeInt(String key, int defaultValue) {
        String v = get(key);
        try {
            return v == null ? defaultValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key, String defaultValue) {
        String v = get(key);
        return v == null ? defaultValue : v;
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        String v = get(key);
        if (v == null) {
            return defaultValue;
        }
        byte[] bytes = Base64.decode(v, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }
}
