/*
 * Shows a full-screen confirmation dialog. The constructor inflates the layout, sets the
 * fullscreen flag and a match-parent window, then wires the cancel and confirm buttons to one
 * inner listener. Cancel only dismisses. Confirm dismisses and then calls the OnConfirmListener
 * registered through setOnConfirmListener, so a listener must be set before the user can tap
 * confirm.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class DeleteVideoDialog extends Dialog {
    private Window window = null;
    private View contentView;
    private TextView promptText;
    private Button confirmButton;
    private Button cancelButton;
    private DialogClickListener clickListener;
    private OnConfirmListener confirmListener;

    public DeleteVideoDialog(Context context, int theme) {
        super(context, theme);
        // Touches outside the window do not close the dialog, so the user has to answer through
        // the buttons.
        setCanceledOnTouchOutside(false);
        // The inflater is fetched as a system service under a decoded name. The layout is inflated
        // without a parent, so the setLayout call below alone decides the window size.
        contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode("")))
                .inflate(R.layout.yh_base_deletevideo, null);
        setContentView(contentView);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clickListener = new DialogClickListener();
        initViews();
    }

    void initViews() {
        promptText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);
        cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
        confirmButton.setOnClickListener(clickListener);

    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public class DialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //取消
                case R.id.date_prompt_cancel_btn:
                    DeleteVideoDialog.this.dismiss();
                    break;
                //确定
                case R.id.date_prompt_confirm_btn:
                    // The dialog is dismissed before the callback runs, so the callback starts
                    // while the dialog is already closing.
                    DeleteVideoDialog.this.dismiss();
                    confirmListener.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
