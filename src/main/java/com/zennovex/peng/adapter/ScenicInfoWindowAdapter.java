/*
 * Supplies AMap marker info windows: returning null from getInfoWindow makes the map keep its
 * default frame and ask getInfoContents for the body. A marker whose object is a
 * MarkersBean.ScenicPointData gets a plain TextView with its name; any other marker must carry a
 * ScenicSpotsBean, and the icon of its first broadcast point is loaded into the thumbnail of
 * layout_info_window.
 */
package com.zennovex.peng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.BroadCastPointBean;
import com.zennovex.peng.bean.response.MarkersBean;
import com.zennovex.peng.bean.response.ScenicSpotsBean;
import com.zennovex.peng.utils.ImageLoader.core.MainImageLoader;
import com.zennovex.peng.utils.LogUtil;

public class ScenicInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;
    private MainImageLoader imageLoader;

    public ScenicInfoWindowAdapter(Context context) {
        this.context = context;
        this.imageLoader = new MainImageLoader(context, this.getClass().getName());
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LogUtil.i("henry2", "showInforWindow");
        View convertView;
        if(marker.getObject() instanceof MarkersBean.ScenicPointData){
            MarkersBean.ScenicPointData spd = (MarkersBean.ScenicPointData)marker.getObject();
            TextView tv = new TextView(context);
            convertView = tv;
            tv.setText(spd.getName());

        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_info_window, null);
            // Any object that is not a ScenicPointData is cast to ScenicSpotsBean, and it needs at
            // least one broadcast point, since element 0 is read.
            ScenicSpotsBean spot = (ScenicSpotsBean) marker.getObject();
            imageLoader.displayImage(((BroadCastPointBean) spot.getBroadcast_points().get(0)).getIcon_url(), (ImageView) convertView.findViewById(R.id.iv_thumbnail));

        }
        return convertView;
    }
}
