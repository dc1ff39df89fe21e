/*
 * Loads a tile's bitmap through Picasso when the tile's data is a URL template, skipping Picasso's
 * memory cache both ways; any other data, or an IO failure, gives null.
 */
package com.zennovex.peng.widget.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.zennovex.peng.widget.tileview.graphics.BitmapProvider;
import com.zennovex.peng.widget.tileview.tiles.Tile;

import java.io.IOException;

public class BitmapProviderPicasso implements BitmapProvider {

	@Override
	public Bitmap getBitmap(Tile tile, Context context) {
		Object data = tile.getData();

		if (data instanceof String) {
			String urlTemplate = (String) tile.getData();

			// generate url out of format
			String fullUrl = String.format(urlTemplate, tile.getRow(), tile.getColumn());
			
			Log.i("地址", fullUrl);

			try{
				Picasso p = Picasso.with(context);
					p.setLoggingEnabled(true);
				// get() loads synchronously, so the calling thread blocks until the image arrives.
				Bitmap  b= p.load(fullUrl).memoryPolicy( MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).get();
				return b;
			} catch (IOException e) {
				Log.i("BitmapProviderPicasso",e.getMessage());

			}
		}
		return null;
	}

}
