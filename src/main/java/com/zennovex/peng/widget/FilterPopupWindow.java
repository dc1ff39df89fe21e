/*
 * Builds a dropdown list of areas in a scrollable white column, with a synthetic "all" entry
 * always first and the given AreaZip list after it. Each row is a centred TextView whose click
 * reports its AreaZip to the listener and then closes the popup. Showing through
 * showAsDropDown(anchor, xoff, yoff) also reports onOpen once the popup is on screen. The listener
 * is read only at click or show time, so it can be set at any point after construction.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennovex.peng.bean.response.AreaZip;
import com.zennovex.peng.view.navigate.DownloadDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市筛选弹窗：第一项“全部”(id 为 DownloadDialogActivity.FILTER_MODE)，然后是各地区名称，点击一项回调onItemClick并关闭；弹出时回调onOpen。
 * 内容View在构造时已测量，调用方可用getContentView().getMeasuredWidth()计算偏移。
 */
public class FilterPopupWindow extends PopupWindow {

    /**
     * Optional; it stays null until setOnFilterClickListener is called, and both the row clicks
     * and showAsDropDown check for null before using it.
     */
    private OnFilterClickListener onFilterClickListener;

    public FilterPopupWindow(Context context, List<AreaZip> areaZips) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        // The "all" entry is created here rather than taken from areaZips, so it is always row
        // zero; an empty areaZips list still gives a one-row popup.
        AreaZip all = new AreaZip();
        all.setId(DownloadDialogActivity.FILTER_MODE);
        all.setName("全部");
        List<AreaZip> items = new ArrayList<>();
        items.add(all);
        items.addAll(areaZips);
        for (final AreaZip areaZip : items) {
            TextView item = new TextView(context);
            item.setText(areaZip.getName());
            item.setTextColor(0xFF333333);
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER);
            // Padding is in dp converted with the screen density, e.g. at density 3.0 the 24 and
            // 12 dp insets become 72 and 36 px.
            item.setPadding((int) (24 * density), (int) (12 * density), (int) (24 * density), (int) (12 * density));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onFilterClickListener != null) {
                        onFilterClickListener.onItemClick(areaZip);
                    }
                    // Dismissing after the callback lets the listener run while the popup is still
                    // showing.
                    dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView content = new ScrollView(context);
        content.addView(list);
        // Measuring with UNSPECIFIED on both axes gives the content its natural size, with no
        // bound from any parent, before it is attached.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a non-null background lets a touch
        // outside the popup close it; ColorDrawable(0) is fully transparent, so the white list is
        // all that shows.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onFilterClickListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // onOpen is called after super, so the popup is already showing when the listener hears
        // about it.
        super.showAsDropDown(anchor, xoff, yoff);
        if (onFilterClickListener != null) {
            onFilterClickListener.onOpen();
        }
    }

    public interface OnFilterClickListener {
        void onItemClick(AreaZip areaZip);

        void onOpen();
    }
}
