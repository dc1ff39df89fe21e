/*
 * Immutable value naming one tile by column and row, carrying an untyped data object that is
 * returned unchanged.
 */
package com.zennovex.peng.widget.tileview.tiles;

/**
 * 一张瓦片：所在列、行，以及所属细节级别的数据（瓦片地址模板）。
 */
public class Tile {

    private final int column;
    private final int row;
    private final Object data;

    public Tile(int column, int row, Object data) {
        this.column = column;
        this.row = row;
        this.data = data;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public Object getData() {
        return data;
    }
}
