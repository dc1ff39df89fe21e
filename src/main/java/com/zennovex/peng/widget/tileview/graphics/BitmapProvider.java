package com.zennovex.peng.widget.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.zennovex.peng.widget.tileview.tiles.Tile;

/**
 * interface for providing a single {@link Bitmap} for a tile.
 */
public interface BitmapProvider {
	/**
	 * Implementations may return null, as the Picasso one does on failure.
	 */
	Bitmap getBitmap(Tile tile, Context context);
}
