/*
 * Lazily built, shared DisplayImageOptions for square, rectangle and circular images. Each getter
 * builds its option set on first call under the class lock and returns the same object after that.
 * Square and rectangle use memory and disk caches with a loading image and a failure image of the
 * matching shape. The circle set skips the memory cache, uses RGB_565 and wraps output in
 * Displayer(0).
 */
package com.zennovex.peng.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zennovex.peng.R;
import com.zennovex.peng.widget.viewpagerindicator.Displayer;

public class DisplayImageOptionManager {

    private static DisplayImageOptions squareImageOptions;
    private static DisplayImageOptions circleImageOptions;
    private static DisplayImageOptions rectangleImageOptions;


    public static DisplayImageOptions getSquareImageOptions(){
        // All three getters lock the same class object, so each set is built once even when called
        // from several threads.
        synchronized (DisplayImageOptionManager.class){
            if (squareImageOptions == null){
                squareImageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.mipmap.square_loading)
                        .showImageOnFail(R.mipmap.square_loading_failed)
                        .showImageForEmptyUri(R.mipmap.square_loading_failed)
                        .build();
            }
        }
        return squareImageOptions;
    }

    public static DisplayImageOptions getRectangleImageOptions(){
        synchronized (DisplayImageOptionManager.class){
            if (rectangleImageOptions == null){
                rectangleImageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(R.mipmap.rectangle_loading)
                        .showImageOnFail(R.mipmap.rectangle_loading_failed)
                        .showImageForEmptyUri(R.mipmap.rectangle_loading_failed)
                        .build();
            }
        }
        return rectangleImageOptions;
    }

    public static DisplayImageOptions getCircleImageOptions(){
        synchronized (DisplayImageOptionManager.class){
            if (circleImageOptions == null){
                // Has no loading image, so the view keeps its previous content until the load
                // finishes or fails. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
                circleImageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheOnDisk(true)
                        .showImageOnFail(R.mipmap.head_fail_circle)
                        .showImageForEmptyUri(R.mipmap.head_fail_circle)
                        .displayer(new Displayer(0))
                        .build();
            }
        }
        return circleImageOptions;
    }

}
