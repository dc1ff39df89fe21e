/*
 * Download-list row built entirely in code: a weighted name and size column, a status label and a
 * selection checkbox. The caller fills it through three setters. `setScenicName` sets the text,
 * and the other two take the same integer status code and pick the label text and the checkbox
 * state.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.utils.SizeUtil;

/**
 * 离线包下载列表的子项：景区名与大小、下载状态、选择框(id cb_item_choose)。
 * 状态值：0 未下载，3 下载中，4 已暂停，5 下载失败，6 已下载，9 解压中，12 有更新。
 * 下载中(3)和已下载(6)的项不能勾选，不显示选择框。
 */
public class DLChildLinearLayout extends LinearLayout {

    private final TextView nameTv;
    private final TextView sizeTv;
    private final TextView statusTv;
    private final CheckBox checkBox;

    public DLChildLinearLayout(Context context) {
        this(context, null);
    }

    public DLChildLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12 dp padding is doubled on the left, for example 24 px left and 12 px elsewhere at
        // density 1.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding * 2, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameTv = new TextView(context);
        nameTv.setTextColor(0xFF333333);
        nameTv.setTextSize(15);
        sizeTv = new TextView(context);
        sizeTv.setTextColor(0xFF999999);
        sizeTv.setTextSize(12);
        texts.addView(nameTv);
        texts.addView(sizeTv);
        // Zero width with weight 1 lets the text column take all width left over, pushing the
        // status label and checkbox to the right edge.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        statusTv = new TextView(context);
        statusTv.setTextColor(0xFF34CE7B);
        statusTv.setTextSize(13);
        statusTv.setPadding(padding, 0, padding, 0);
        addView(statusTv);

        checkBox = new CheckBox(context);
        // The fixed id lets list code find the checkbox inside the row by `cb_item_choose`.
        checkBox.setId(R.id.cb_item_choose);
        // A non-clickable, non-focusable checkbox leaves taps to the row, so the list item click
        // handler receives them and decides the checked state.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox);
    }

    public void setScenicName(String name, long zipSize) {
        nameTv.setText(name);
        int mSize = SizeUtil.BtoM(zipSize);
        // Sizes below 1 in `BtoM`'s result show the "less than 1M" label instead of "0M".
        sizeTv.setText(mSize >= 1 ? mSize + "M" : "小于1M");
    }

    /**
     * Only "downloading" (3) and "paused" (4) append the progress percentage. Unknown codes,
     * including 0, clear the label.
     */
    public void setDownloadStatus(int status, int progress) {
        switch (status) {
            case 3:
                statusTv.setText("下载中 " + progress + "%");
                break;
            case 4:
                statusTv.setText("已暂停 " + progress + "%");
                break;
            case 5:
                statusTv.setText("下载失败");
                break;
            case 6:
                statusTv.setText("已下载");
                break;
            case 9:
                statusTv.setText("解压中");
                break;
            case 12:
                statusTv.setText("有更新");
                break;
            default:
                statusTv.setText("");
                break;
        }
    }

    public void setCheckBox(int status, boolean checked) {
        if (status == 3 || status == 6) {
            // `INVISIBLE` keeps the checkbox's space so rows stay aligned, and unchecking means a
            // hidden box never keeps a checked state.
            checkBox.setVisibility(View.INVISIBLE);
            checkBox.setChecked(false);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(checked);
        }
    }
}
