/*
 * Immutable search history entry: the displayed text, a type and an id stored as a string, all set
 * at construction.
 */
package com.zennovex.peng.bean;

/**
 * 地图搜索历史，以 Gson 字符串保存
 */
public class MapSearchHistory {
    private String history;
    private int type;
    private String id;

    public MapSearchHistory(String history, int type, String id) {
        this.history = history;
        this.type = type;
        this.id = id;
    }

    public String getHistory() {
        return history;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
