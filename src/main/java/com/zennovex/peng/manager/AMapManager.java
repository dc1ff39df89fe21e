/*
 * Builds the AMap "my location" marker from the user's head image. The constructor inflates the
 * image_location layout once into headView. initHeadImg loads the stored head image into that
 * view, and setLocationBitmap then snapshots the whole view into a BitmapDescriptor and installs
 * it through a MyLocationStyle. The snapshot must come after the image is in the view, so
 * setLocationBitmap is called from the loader callbacks rather than straight after displayImage.
 * If the user has no image, the snapshot is taken at once with the layout as inflated.
 */
package com.zennovex.peng.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennovex.peng.R;
import com.zennovex.peng.utils.SharedPreferencesUtil;
import com.zennovex.peng.widget.viewpagerindicator.Displayer;


public class AMapManager {

    private final static int STROKE_COLOR = Color.argb(10, 2, 203, 115);
    private final static int FILL_COLOR = Color.argb(00, 2, 203, 115);
    private Context context;
    private AMap aMap;
    private Circle circle;
    private Bitmap img_bitmap;
    private ImageView iv_head_bg;
    private Marker mLocMarker;
    private Circle mCircle;
    private BitmapDescriptor mLocationBitmap;
    private double r;
    private long start;
    private boolean mFirstFix = false;
    private int loadimg = 1;
    /**
     * One style object is reused, so every later call to setLocationBitmap overwrites the same
     * icon and colours before they are applied to the map.
     */
    final MyLocationStyle style = new MyLocationStyle();
    View headView;

    private long duration = 1000;
    private int iii = 1;

    public AMapManager(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        // headView has no parent; it is only ever turned into a bitmap by setLocationBitmap, never
        // attached to a screen.
        headView = LayoutInflater.from(this.context).inflate(R.layout.image_location, null);
    }

    private void addCircle(LatLng latlng, double radius) {
    }

    private void addMarker(LatLng latlng) {
    }

    public void initHeadImg() {
        // These settings match DisplayImageOptionManager.getCircleImageOptions: no memory cache,
        // RGB_565 to halve the bitmap size, and a Displayer(0) wrapper with a fallback image for
        // failures and empty URIs.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.head_fail_circle)
                .showImageForEmptyUri(R.mipmap.head_fail_circle)
                .displayer(new Displayer(0))
                .build();
        // A null or empty URL skips loading entirely and goes straight to the else branch, which
        // snapshots the layout as inflated.
        String headImageUrl = SharedPreferencesUtil.getUserInfo().thirdImg;
        if (headImageUrl != null && !headImageUrl.equals("")) {
            ImageView imageView = (ImageView) headView.findViewById(R.id.iv_head);
            // relative paths are completed with the image host
            if (!headImageUrl.contains("http:") && !headImageUrl.contains("https:")) {
                // For example, a stored value of "/head/42.png" becomes the image host prefix
                // followed by "/head/42.png". Any value that already contains "http:" or "https:"
                // anywhere is left untouched.
                headImageUrl = "http://image.example" + headImageUrl;
            }
            // The load runs through the shared ImageLoader, and the listener is what ties the map
            // icon to its result. Start and cancel do nothing, so a cancelled load never calls
            // setLocationBitmap and leaves the map style as it was.
            ImageLoader.getInstance().displayImage(headImageUrl, imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure the view holds the fail image set in the options, so that image
                    // is what ends up in the map icon.
                    setLocationBitmap();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The image is now drawn into iv_head, so the snapshot taken next includes it.
                    setLocationBitmap();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            setLocationBitmap();
        }
    }

    private void setLocationBitmap() {
        // fromView renders headView as it is at this moment. Changing iv_head afterwards does not
        // update the marker until this method runs again.
        mLocationBitmap = BitmapDescriptorFactory.fromView(headView);
        style.myLocationIcon(mLocationBitmap);
        style.strokeColor(context.getResources().getColor(R.color.transparent_blue));
        style.radiusFillColor(context.getResources().getColor(R.color.transparent_blue));
        aMap.setMyLocationStyle(style);
    }

}
