/*
 * Bottom-tab item that becomes checked when clicked. `performClick` calls `setChecked`, which
 * first calls `clearChecked` on the shared group, then marks this item selected and fires
 * `onChecked`. `setUnChecked` reverses this and fires `onUnChecked`. Separately, `dispatchDraw`
 * paints a count badge or a small red tip dot over the top-right of the children.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zennovex.peng.manager.ClickableLinearLayoutGroup;

/**
 * 底部标签项。点击即选中：同组其他项取消选中，并回调onChecked / onUnChecked。
 * 选中状态以setSelected传给子View（子View的selector用state_selected区分）。
 * 右上角可显示购物车数量角标，或在无角标时显示提示红点。
 */
public class ClickableLinearLayout extends LinearLayout {

    private boolean checked = false;
    /**
     * The group is shared by the tab items and set through `setOnClickableLayoutGroup`. Without
     * it, checking an item does not uncheck the others.
     */
    private ClickableLinearLayoutGroup group;
    private OnCheckedChangeListener onCheckedChangeListener;

    private int buycarnum = 0;
    private boolean buycarnumVisible = false;
    private boolean tipVisible = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ClickableLinearLayout(Context context) {
        this(context, null);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * density);
    }

    @Override
    public boolean performClick() {
        // The check happens before `super.performClick`, so an attached click listener already
        // sees this item checked.
        setChecked();
        return super.performClick();
    }

    public void setChecked() {
        // Re-clicking an already checked tab does nothing, so `onChecked` does not fire twice.
        if (checked) {
            return;
        }
        if (group != null) {
            // The group is cleared before `checked` becomes true, so if clearing reaches this item
            // too, its `setUnChecked` returns early and no stray `onUnChecked` fires.
            group.clearChecked();
        }
        checked = true;
        // `setSelected` on a `ViewGroup` also reaches its children, which lets their
        // `state_selected` selectors switch.
        setSelected(true);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onChecked(this);
        }
    }

    public void setUnChecked() {
        if (!checked) {
            return;
        }
        checked = false;
        setSelected(false);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onUnChecked(this);
        }
    }

    public void setOnClickableLayoutGroup(ClickableLinearLayoutGroup group) {
        this.group = group;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * 角标显示的数量，角标隐藏时为0。
     */
    public int getBuycarnum() {
        // Returns 0 whenever the badge is hidden, even if a count is stored.
        return buycarnumVisible ? buycarnum : 0;
    }

    public void setBuycarnum(String num) {
        // The string must be an integer once trimmed, otherwise `parseInt` throws.
        buycarnum = Integer.parseInt(num.trim());
        invalidate();
    }

    public void setBuycarnumVisible(boolean visible) {
        buycarnumVisible = visible;
        invalidate();
    }

    public void setTipVisible(boolean visible) {
        tipVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The badge centre sits 14 dp right of the horizontal middle and 10 dp from the top.
        float cx = getWidth() / 2f + 14 * density;
        float cy = 10 * density;
        // A visible count above 0 takes priority over the tip dot. A count of 0 falls through to
        // the tip dot, if that is shown.
        if (buycarnumVisible && buycarnum > 0) {
            paint.setColor(0xFFFF4444);
            canvas.drawCircle(cx, cy, 8 * density, paint);
            paint.setColor(0xFFFFFFFF);
            // Counts over 99 are shown as "99+". Shifting the baseline by minus half of (descent +
            // ascent) centres the text vertically on the 8 dp circle.
            canvas.drawText(buycarnum > 99 ? "99+" : String.valueOf(buycarnum), cx,
                    cy - (paint.descent() + paint.ascent()) / 2, paint);
        } else if (tipVisible) {
            paint.setColor(0xFFFF4444);
            // The tip dot is a plain 4 dp red circle, half the badge radius, with no text.
            canvas.drawCircle(cx, cy, 4 * density, paint);
        }
    }

    public interface OnCheckedChangeListener {
        void onChecked(ClickableLinearLayout view);

        void onUnChecked(ClickableLinearLayout view);
    }
}
