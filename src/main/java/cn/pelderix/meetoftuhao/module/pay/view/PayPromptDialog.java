/*
 * A full-width pay prompt dialog that shows one of three title layouts, chosen by an integer type,
 * and reports which of its two buttons closed it. The constructor inflates the layout, sizes the
 * window, binds the views and then applies the type, all in one go. The listener is only read when
 * a button is clicked, so setListener may be called any time before the user taps. Each click
 * first dismisses the dialog and then calls the listener, if one is set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.TipsHelper;

/**
 * 支付提示弹框
 */
public class PayPromptDialog extends Dialog implements View.OnClickListener{

    private ImageView titleIv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView tipsTv;
    private Button exitBtn;
    private Button stayBtn;

    private PayPromptListener listener;

    public PayPromptDialog(Context context, int promptType) {
        super(context , R.style.Dialog);
        setContentView(R.layout.yh_pay_prompt_dialog);

        // Runs after setContentView so the window already holds the layout; the width fills the
        // screen and the height wraps the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // initViews must run before showPromptType, because showPromptType uses the view fields
        // that initViews assigns.
        initViews();
        showPromptType(promptType);
    }

    private void initViews() {
        titleIv = (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
        titleTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_title_tv);
        contentTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_content_tv);
        tipsTv = (TextView) findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
        exitBtn = (Button) findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
        stayBtn = (Button) findViewById(R.id.yh_pay_prompt_dialog_stay_btn);
        exitBtn.setOnClickListener(this);
        stayBtn.setOnClickListener(this);
    }

    /**
     * Only types 1, 2 and 3 are handled; any other value leaves every view as the layout defines
     * it. Types 1 and 2 never set titleTv's text, so a visible text title keeps its text from the
     * layout.
     */
    private void showPromptType(int promptType) {
        if (promptType == 1) {  // 图片标题
            titleIv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            tipsTv.setVisibility(View.GONE);
            contentTv.setText(StringDecoder.decode(""));
            exitBtn.setText(StringDecoder.decode(""));
            stayBtn.setText(StringDecoder.decode(""));
        } else if (promptType == 2) { // 文字标题
            titleIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            tipsTv.setVisibility(View.GONE);
            contentTv.setText(StringDecoder.decode(""));
            exitBtn.setText(StringDecoder.decode(""));
            stayBtn.setText(StringDecoder.decode(""));
        } else if (promptType == 3) {   // 文字标题，有提示语时显示提示语
            titleIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(StringDecoder.decode(""));
            contentTv.setText(StringDecoder.decode(""));
            // The tips are read once, when the dialog is built; later changes are not shown. A
            // null or empty result hides tipsTv.
            String tips = TipsHelper.getTips(getContext());
            if (!TextUtils.isEmpty(tips)) {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText(tips);
            } else {
                tipsTv.setVisibility(View.GONE);
            }
            exitBtn.setText(StringDecoder.decode(""));
            stayBtn.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.yh_pay_prompt_dialog_exit_btn:
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed; with no listener the click only closes it.
                dismiss();
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case R.id.yh_pay_prompt_dialog_stay_btn:
                dismiss();
                if (listener != null) {
                    listener.onStay();
                }
                break;
        }
    }

    /**
     * Holds a single listener and replaces any earlier one; passing null turns off the callbacks.
     */
    public void setListener(PayPromptListener listener) {
        this.listener = listener;
    }
    public interface PayPromptListener {
        void onExit();
        void onStay();
    }
}
