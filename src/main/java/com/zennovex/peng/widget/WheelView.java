/*
 * Vertical scroll picker that shows exactly three rows, with blank rows above and below the data
 * so the first and last items can reach the middle row. The scroll offset maps to the selected
 * index as round(scrollY / itemHeight). onScrollChanged recolours the rows and reports selecting
 * each time that index changes, and after the finger lifts a polling runnable waits until
 * scrolling stops, snaps to the nearest item and reports endSelect. selectedIndex is shared
 * between select, setData and onScrollChanged, so the highlight, the callbacks and the scroll
 * position follow the same index.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮选择器：一次显示三项，中间一项为选中项。滚动中回调selecting，停止后对齐到最近一项并回调endSelect。
 */
public class WheelView extends ScrollView {

    private static final int OFFSET = 1; // 选中项上下各显示的项数

    private final LinearLayout container;
    private final int itemHeight;
    private ArrayList<String> items = new ArrayList<>();
    private int selectedIndex = 0;
    private OnSelectListener onSelectListener;
    /**
     * -1 marks a fresh check; scrollY never matches it, so the first run always waits another 50
     * ms before deciding the scroll has stopped.
     */
    private int lastScrollY = -1;

    /**
     * 手指离开后每50ms检查一次，滚动位置不再变化时对齐并回调endSelect。
     */
    private final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Nearest item to the current offset: with itemHeight 120 px and scrollY 190, 190/120
            // = 1.58 rounds to 2, and the view snaps to 240. The clamp keeps the index in range;
            // an empty list gives 0.
            int index = Math.round((float) getScrollY() / itemHeight);
            index = Math.max(0, Math.min(index, items.size() - 1));
            smoothScrollTo(0, index * itemHeight);
            select(index);
            // With an empty list there is no item to report, so endSelect is skipped.
            if (onSelectListener != null && !items.isEmpty()) {
                onSelectListener.endSelect(index, items.get(index));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp per row in pixels; the same value sets each row's height, the view's height and
        // the offset-to-index mapping.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setData(ArrayList<String> data) {
        // The caller's list is kept by reference; indices reported later refer to this same list.
        items = data;
        container.removeAllViews();
        // OFFSET blank rows go before and after the data, so data item i is container child i +
        // OFFSET.
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createItem(""));
        }
        for (String item : data) {
            container.addView(createItem(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createItem(""));
        }
        // Reapplies the current selectedIndex highlight to the newly built rows.
        select(selectedIndex);
    }

    public void setDefault(final int index) {
        select(index);
        // The scroll is posted so it runs after layout; ScrollView clamps scrollTo to its content,
        // and before the rows are laid out that would give 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    /**
     * 选中项文字为绿色，其余为灰色。
     */
    private void select(int index) {
        selectedIndex = index;
        // Child index equals data index plus OFFSET because of the blank rows at the top.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == index + OFFSET ? 0xFF34CE7B : 0xFF999999);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 2*OFFSET+1 rows whatever the parent offers; with 40 dp
        // rows that is 120 dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The scroll top maps to the item in the middle row, because the top blank row shifts
        // everything by one: t=100 with itemHeight 120 rounds 0.83 to 1.
        int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1));
        if (index != selectedIndex && !items.isEmpty()) {
            select(index);
            if (onSelectListener != null) {
                onSelectListener.selecting(index, items.get(index));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Polling starts on both lift and cancel; removing pending callbacks first keeps a single
        // checker running.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(scrollStopChecker);
            postDelayed(scrollStopChecker, 50);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }
}
