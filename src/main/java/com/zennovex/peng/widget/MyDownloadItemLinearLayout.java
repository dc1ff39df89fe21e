/*
 * Builds a download list row entirely in code: a checkbox that is hidden by default, a centre
 * column with the name, a size-and-tip line and a 0-100 horizontal progress bar, and a green
 * action label on the right. Callers push every piece of state through the setters; nothing is
 * read back. setDownloadBtn and setTipText each switch on the same status codes, one setting the
 * action label and progress bar visibility and the other the tip, so callers pass the same status
 * to both to keep them in step.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennovex.peng.utils.SizeUtil;

/**
 * “我的下载”列表项：选择框(仅编辑模式显示)、景区名、大小与状态提示、进度条、右侧状态按钮文字。
 * 状态值：1/2 下载中，3 已暂停，4 解压中，5 等待中，6 已下载，7 下载失败。
 */
public class MyDownloadItemLinearLayout extends LinearLayout {

    private final CheckBox checkBox;
    private final TextView nameTv;
    private final TextView sizeTv;
    private final TextView tipTv;
    private final ProgressBar progressBar;
    private final TextView downloadBtn;

    public MyDownloadItemLinearLayout(Context context) {
        this(context, null);
    }

    public MyDownloadItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, used as the padding on all four sides of the row and as the left inset
        // of the tip and of the action label.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);

        checkBox = new CheckBox(context);
        // A checkbox that is neither clickable nor focusable does not take taps, so touches reach
        // the row, and the box only shows what setChecked sets.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setVisibility(GONE);
        addView(checkBox);

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        nameTv = new TextView(context);
        nameTv.setTextColor(0xFF333333);
        nameTv.setTextSize(15);
        center.addView(nameTv);
        LinearLayout info = new LinearLayout(context);
        sizeTv = new TextView(context);
        sizeTv.setTextColor(0xFF999999);
        sizeTv.setTextSize(12);
        tipTv = new TextView(context);
        tipTv.setTextColor(0xFF999999);
        tipTv.setTextSize(12);
        tipTv.setPadding(padding, 0, 0, 0);
        info.addView(sizeTv);
        info.addView(tipTv);
        center.addView(info);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        center.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A zero width with weight 1 lets the centre column take all the width left over after the
        // checkbox and the action label.
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        downloadBtn = new TextView(context);
        downloadBtn.setTextColor(0xFF34CE7B);
        downloadBtn.setTextSize(13);
        downloadBtn.setPadding(padding, 0, 0, 0);
        addView(downloadBtn);
    }

    public void setScenicName(String name) {
        nameTv.setText(name);
    }

    public void setTotalLength(long length) {
        // The shown size is whatever SizeUtil.BtoM returns for the byte count, with "M" appended.
        sizeTv.setText(SizeUtil.BtoM(length) + "M");
    }

    public void setProgress(int progress) {
        // The bar's max is 100, so progress is a percentage; ProgressBar clamps values outside
        // 0-100.
        progressBar.setProgress(progress);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * 编辑模式下显示选择框。
     */
    public void setSrollTo(boolean editMode) {
        // GONE rather than INVISIBLE, so outside edit mode the checkbox takes no space and the
        // name column starts at the left padding.
        checkBox.setVisibility(editMode ? VISIBLE : GONE);
    }

    public void setDownloadBtn(int status, int progress) {
        // Statuses 1 and 2 show the percentage (progress 42 gives "42%"); paused (3) and waiting
        // (5) both offer continue; any code outside 1-7 clears the label.
        switch (status) {
            case 1:
            case 2:
                downloadBtn.setText(progress + "%");
                break;
            case 3:
            case 5:
                downloadBtn.setText("继续");
                break;
            case 4:
                downloadBtn.setText("解压中");
                break;
            case 6:
                downloadBtn.setText("打开");
                break;
            case 7:
                downloadBtn.setText("重试");
                break;
            default:
                downloadBtn.setText("");
                break;
        }
        // The bar is hidden only for status 6; every other value, including unknown codes, leaves
        // it visible.
        progressBar.setVisibility(status == 6 ? View.GONE : View.VISIBLE);
    }

    public void setTipText(int status) {
        // Any status outside 1-7 clears the tip.
        switch (status) {
            case 1:
            case 2:
                tipTv.setText("下载中");
                break;
            case 3:
                tipTv.setText("已暂停");
                break;
            case 4:
                tipTv.setText("解压中");
                break;
            case 5:
                tipTv.setText("等待中");
                break;
            case 6:
                tipTv.setText("已下载");
                break;
            case 7:
                tipTv.setText("下载失败");
                break;
            default:
                tipTv.setText("");
                break;
        }
    }
}
