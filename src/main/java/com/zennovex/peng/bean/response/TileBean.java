/*
 * Identifies one map tile by level, row and column, plus a timestamp string.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;

/**
 * 地图瓦片：级别、行、列和更新时间戳
 */
public class TileBean implements Serializable {
    private int level;
    private int row;
    private int col;
    /**
     * Kept as text, so comparing two timestamps means parsing them or matching the strings
     * exactly.
     */
    private String timestamp;

    public int getLevel() {
        return level;
    }

    public int getRow() {
        return row;
    }

    /**
     * Row and column have setters so they can be changed after parsing; level and timestamp
     * cannot.
     */
    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
