package com.zennovex.peng.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennovex.peng.bean.db.ScenicZipInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 离线包下载记录。记录以 JSON 列表保存在 SharedPreferences（scenic_zip / rows）中，以 url 为键；
 * 查询返回的是副本，修改后需 add 才会保存。
 */
public class ScenicZipDao {

    private static final String SP_NAME = "scenic_zip";
    private static final String KEY_ROWS = "rows";

    private SharedPreferences sp;
    private Gson gson = new Gson();

    public ScenicZipDao(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 添加记录，已有同一 url 的记录时替换它
     */
    public void add(ScenicZipInfo info) {
        synchronized (ScenicZipDao.class) {
            List<ScenicZipInfo> rows = read();
            remove(rows, info.getUrl());
            rows.add(info);
            sp.edit().putString(KEY_ROWS, gson.toJson(rows)).apply();
        }
    }

    public void delete(String url) {
        synchronized (ScenicZipDao.class) {
            List<ScenicZipInfo> rows = read();
            remove(rows, url);
            sp.edit().putString(KEY_ROWS, gson.toJson(rows)).apply();
        }
    }

    public List<ScenicZipInfo> query() {
        synchronized (ScenicZipDao.class) {
            return read();
        }
    }

    /**
     * 某个国家的记录
     */
    public List<ScenicZipInfo> query(int countryId) {
        List<ScenicZipInfo> result = new ArrayList<ScenicZipInfo>();
        for (ScenicZipInfo info : query()) {
            if (info.getCountryId() == countryId) {
                result.add(info);
            }
        }
        return result;
    }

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
        String json = sp.getString(KEY_ROWS, null);
        if (json == null) {
            return new ArrayList<ScenicZipInfo>();
        }
        return gson.fromJson(json, new TypeToken<List<ScenicZipInfo>>() {
        }.getType());
    }

    private static void remove(List<ScenicZipInfo> rows, String url) {
        Iterator<ScenicZipInfo> iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUrl().equals(url)) {
                iterator.remove();
            }
        }
    }
}
