/*
 * Keeps download records as one JSON array in a file under the app's external "scenics" directory.
 * Every change reads the whole file, edits the list in memory and writes it all back. Writes hold
 * a lock on the class object, so different instances pointing at the same file do not interleave
 * their read-modify-write steps within the process. The filtered queries scan the full list for a
 * matching country id or url.
 */
package com.zennovex.peng.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennovex.peng.bean.db.ScenicZipInfo;
import com.zennovex.peng.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 离线包下载记录。记录以 JSON 列表保存在离线包目录下的 downloads.json 中，以 url 为键，
 * 删除整个离线包目录（DownloadService 的 action_delete_all）时记录随之删除；
 * 查询返回的是副本，修改后需 add 才会保存。
 */
public class ScenicZipDao {

    private File file;
    /**
     * A Gson instance does both the reading and the writing, so records round-trip through
     * ScenicZipInfo's fields.
     */
    private Gson gson = new Gson();

    public ScenicZipDao(Context context) {
        // The file sits inside the same "scenics" directory as the package data, so deleting that
        // directory removes the records too.
        file = new File(context.getExternalFilesDir("scenics"), "downloads.json");
    }

    /**
     * 添加记录，已有同一 url 的记录时替换它
     */
    public void add(ScenicZipInfo info) {
        // Locks on the class, not the instance, because every instance shares one file. Example:
        // rows [A(url u1), B(url u2)] plus C(url u1) becomes [B, C], so a replaced record moves to
        // the end.
        synchronized (ScenicZipDao.class) {
            List<ScenicZipInfo> rows = read();
            remove(rows, info.getUrl());
            rows.add(info);
            write(rows);
        }
    }

    public void delete(String url) {
        // Removes every record with this url; if none exists, the file is still rewritten
        // unchanged.
        synchronized (ScenicZipDao.class) {
            List<ScenicZipInfo> rows = read();
            remove(rows, url);
            write(rows);
        }
    }

    public List<ScenicZipInfo> query() {
        synchronized (ScenicZipDao.class) {
            // Each call parses the file again, so the objects returned are new; changing them
            // alters nothing stored until they are passed to add.
            return read();
        }
    }

    /**
     * 某个国家的记录
     */
    public List<ScenicZipInfo> query(int countryId) {
        List<ScenicZipInfo> result = new ArrayList<ScenicZipInfo>();
        // Calls query() for a locked snapshot and then filters outside the lock, so another thread
        // may change the file during the scan.
        for (ScenicZipInfo info : query()) {
            if (info.getCountryId() == countryId) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Returns a list rather than one record; after add, it normally holds zero or one entry, since
     * add replaces records with the same url.
     */
    public List<ScenicZipInfo> query(String url) {
        List<ScenicZipInfo> result = new ArrayList<ScenicZipInfo>();
        for (ScenicZipInfo info : query()) {
            if (info.getUrl().equals(url)) {
                result.add(info);
            }
        }
        return result;
    }

    private List<ScenicZipInfo> read() {
        // A missing file gives null here, and Gson also yields null for empty content; both cases
        // become an empty list in the next step.
        List<ScenicZipInfo> rows = file.exists() ? gson.<List<ScenicZipInfo>>fromJson(FileUtil.readString(file),
                new TypeToken<List<ScenicZipInfo>>() {
                }.getType()) : null;
        // Always returns a mutable list, so callers can add and remove without first checking for
        // null.
        return rows == null ? new ArrayList<ScenicZipInfo>() : rows;
    }

    private void write(List<ScenicZipInfo> rows) {
        // Creates the directory first, because FileOutputStream fails when the parent directory
        // does not exist.
        file.getParentFile().mkdirs();
        try {
            // Writes UTF-8 explicitly, so Chinese scenic names do not depend on the platform's
            // default charset.
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                out.write(gson.toJson(rows));
            } finally {
                // Closing in finally releases the file even when write throws.
                out.close();
            }
        } catch (IOException e) {
            // An IOException is only printed, so callers of add and delete get no signal that
            // saving failed.
            e.printStackTrace();
        }
    }

    private static void remove(List<ScenicZipInfo> rows, String url) {
        // Removes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException; every match is removed, not just the first.
        Iterator<ScenicZipInfo> iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUrl().equals(url)) {
                iterator.remove();
            }
        }
    }
}
