/*
 * Tells the user about a nearby scenic spot and, on confirmation, hands that spot to
 * ScenicDetailsManager so its details open. The caller shows the dialog and then calls
 * setScenicBean, which stores the bean and fills the tip text. Confirm passes the stored bean on
 * and closes the dialog, while the close icon only closes it.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.ScenicBean;
import com.zennovex.peng.manager.ScenicDetailsManager;

import java.util.ArrayList;
import java.util.List;

public class NearbyScenicDialog extends Dialog implements View.OnClickListener {

    public List list = new ArrayList();
    private ImageView btn_close;
    private Button btn_confirm;
    private TextView tv_tips;

    private Context mContext;
    private ScenicBean scenicBean;

    private ScenicDetailsManager scenicDetailsManager;

    public static int SHOW_SCENICID = 0;

    private int scenicIndex = -1;

    public NearbyScenicDialog(Context context) {
        super(context, R.style.shareDialog);
        this.mContext = context;
        // One manager is made per dialog from the constructor's context, so every confirm on this
        // dialog goes through the same instance.
        scenicDetailsManager = new ScenicDetailsManager(mContext, false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nearby_scenic);
        // A transparent window background means only the layout's own shapes show, not the theme's
        // default frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        btn_close = (ImageView)findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        tv_tips = (TextView)findViewById(R.id.tv_nearby_tips);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The bean passed on is whatever setScenicBean stored last, so that call has to
                // come before the user can tap confirm.
                scenicDetailsManager.intoScenicDetail(scenicBean);
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    public ScenicBean getScenicBean() {
        return scenicBean;
    }

    /**
     * tv_tips is only found in onCreate, so this must run after the dialog is shown. The tip is
     * built as HTML: tip1, then the name inside a font tag with the given color, then tip2. For
     * example, the name "Lake" gives tip1<font ...>Lake</font>tip2, and only "Lake" is colored.
     */
    public void setScenicBean(ScenicBean scenicBean) {
        this.scenicBean = scenicBean;
        String text1 = mContext.getResources().getString(R.string.nearby_scenic_tip1);
        String text2 = mContext.getResources().getString(R.string.nearby_scenic_tip2);
        tv_tips.setText(Html.fromHtml(text1+"<font color=\"#34CE7B\">"+scenicBean.getName()+"</font>"+text2));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
