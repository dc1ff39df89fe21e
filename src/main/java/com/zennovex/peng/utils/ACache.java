/*
 * File cache with expiry. put stores serialized objects or PNG bitmaps as bytes, and the getAs
 * methods read them back, deleting entries they find expired. Each key maps to a file named from
 * MD5Util's digest of the key. Each get(Context) call returns a new instance over the same folder,
 * so instances share entries only through the files. I/O errors are printed and become skipped
 * writes or null reads.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;

/**
 * 带有效期的文件缓存，存放在应用缓存目录下的 ACache 文件夹，
 * 每个键一个文件：先写过期时间（毫秒），再写数据
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * An object that cannot be serialized raises an IOException here, which is printed, and
     * nothing is stored.
     */
    public void put(String key, Serializable value, int saveSeconds) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            put(key, bos.toByteArray(), saveSeconds);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap value, int saveSeconds) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument.
        value.compress(Bitmap.CompressFormat.PNG, 100, bos);
        put(key, bos.toByteArray(), saveSeconds);
    }

    /**
     * 不存在或已过期时返回null
     */
    public Object getAsObject(String key) {
        byte[] data = getAsBytes(key);
        if (data == null) {
            return null;
        }
        try {
            // Any deserialization error gives null instead of throwing.
            return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = getAsBytes(key);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void put(String key, byte[] data, int saveSeconds) {
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
            // Multiplying by 1000L in long arithmetic prevents int overflow. 30 days is 2592000 s,
            // or 2592000000 ms, which is past the int limit.
            out.writeLong(System.currentTimeMillis() + saveSeconds * 1000L);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] getAsBytes(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            long expiry;
            byte[] data;
            try {
                expiry = in.readLong();
                // The payload size is the file length minus the 8-byte expiry header. A file
                // shorter than 8 bytes fails at readLong and returns null.
                data = new byte[(int) file.length() - 8];
                in.readFully(data);
            } finally {
                in.close();
            }
            // Expiry is checked only on read, and an expired file is deleted at that point.
            if (System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File file(String key) {
        try {
            // NoSuchAlgorithmException is rethrown unchecked, so put and get never declare a
            // checked exception for it.
            return new File(cacheDir, MD5Util.MD5Encode(key));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
