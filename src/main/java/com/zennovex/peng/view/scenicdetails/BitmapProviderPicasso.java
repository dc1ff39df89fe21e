/*
 * Loads tile bitmaps for the tile view. Each tile carries a format string, which is filled with
 * the tile's row and column. If a local copy exists, it is used instead of the network one, and a
 * per-tile timestamp is added as a query. The image is then fetched synchronously through Picasso,
 * with caching turned off.
 */
package com.zennovex.peng.view.scenicdetails;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zennovex.peng.bean.response.TileBean;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.widget.tileview.graphics.BitmapProvider;
import com.zennovex.peng.widget.tileview.tiles.Tile;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BitmapProviderPicasso implements BitmapProvider {

    private String netHost;
    private String localHost;
    private List<TileBean> tiles;


    public BitmapProviderPicasso(String netHost, String localHost, List<TileBean> tiles) {
        this.netHost=netHost;
        this.localHost=localHost;
        this.tiles=tiles;
    }


    @Override public Bitmap getBitmap(Tile tile, Context context) {
        Object tileData = tile.getData();
        if (tileData instanceof String) {
            String fileName = (String) tile.getData();
            // The tile data is a format pattern filled with row, then column. For example, a
            // pattern ending in %d_%d.png with row 3 and column 5 ends in 3_5.png.
            String assetFileName = String.format(fileName, tile.getRow(), tile.getColumn());

            // Prefer a locally cached tile if one exists
            String localFileName = assetFileName.replace(netHost,localHost);

            if (new File(localFileName).exists()){
                assetFileName = "file://" + localFileName;
            }

            // A linear scan per tile. Only the first TileBean with the same row and column adds
            // its timestamp, so a changed tile gets a new URL even when the path is the same.
            for (TileBean tileBean : tiles){
                if (tileBean.getCol()==tile.getColumn() && tileBean.getRow()==tile.getRow()){
                    assetFileName = assetFileName + "?"+tileBean.getTimestamp();
                    break;
                }
            }
            LogUtil.i("dev_tag","formattedFileName:"+assetFileName);

            try {
                // get() blocks until the image is loaded, so this must run off the main thread.
                // NO_CACHE and NO_STORE skip Picasso's memory cache, and RGB_565 uses 2 bytes per
                // pixel.
                Bitmap bitMap = Picasso.with(context)
                        .load(assetFileName)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .get();
                return bitMap;
            } catch (IOException e) {
                // A failed load returns null, the same as tile data that is not a String.
                return null;
            }
        }
        return null;
    }
}
