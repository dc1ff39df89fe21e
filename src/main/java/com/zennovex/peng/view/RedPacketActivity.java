/*
 * Shows a red-packet dialog from a RedPacketResponse.Result passed under the "data" extra. The
 * title is shown as HTML-styled text and the code as plain text. The copy button puts the code on
 * the clipboard and shows a toast, and the close icon finishes the activity.
 */
package com.zennovex.peng.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennovex.peng.R;
import com.zennovex.peng.bean.response.RedPacketResponse;
import com.zennovex.peng.utils.ToastUtil;

public class RedPacketActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;

    private TextView mContentTv;
    private TextView mCopyTv;
    private TextView mCommandTv;
    private ImageView mCloseTv;
    /**
     * Kept as a field because onClick reads its code again when copying.
     */
    private RedPacketResponse.Result result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);

        context = this;
        // The "data" extra must be present, since getTitle and getCode are called on it with no
        // null check.
        result = (RedPacketResponse.Result) getIntent().getSerializableExtra("data");
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mCopyTv = (TextView) findViewById(R.id.tv_copy_text);
        mCommandTv = (TextView) findViewById(R.id.tv_command);
        mCloseTv = (ImageView) findViewById(R.id.iv_close);
        mCloseTv.setOnClickListener(this);
        mCopyTv.setOnClickListener(this);

        // Html.fromHtml turns markup in the title into styled text.
        mContentTv.setText(Html.fromHtml(result.getTitle()));
        mCommandTv.setText(result.getCode());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_copy_text:
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same code shown in mCommandTv, then confirms with a short toast.
                clip.setText(result.getCode());
                ToastUtil.showShortToast(context, R.string.copy);
                break;
        }
    }
}
