/*
 * Lets a set of ClickableLinearLayout views be cleared together.
 */
package com.zennovex.peng.manager;

import com.zennovex.peng.widget.ClickableLinearLayout;

import java.util.ArrayList;

/**
 * 服务于ClickableLinearLayout的类。
 * 将ClickableLinearLayout加入该类的对象，该类会调用ClickableLinearLayout的单选方法，从而达到单选的效果
 */
public class ClickableLinearLayoutGroup {
    ArrayList<ClickableLinearLayout> clickableLinearLayouts = new ArrayList<ClickableLinearLayout>();

    public void addClickableLinearLayout(ClickableLinearLayout cl) {
        // contains keeps a layout from being added or registered twice. Adding it also gives the
        // layout a reference back to this group.
        if (!clickableLinearLayouts.contains(cl)) {
            clickableLinearLayouts.add(cl);
            cl.setOnClickableLayoutGroup(this);
        }
    }

    public void clearChecked() {
        // Unchecks every registered layout, including the one being selected. The caller must
        // check its own layout after this call.
        for (ClickableLinearLayout cl : clickableLinearLayouts) {
            cl.setUnChecked();
        }
    }

}
