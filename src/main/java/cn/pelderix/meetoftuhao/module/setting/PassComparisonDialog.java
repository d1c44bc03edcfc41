/*
 * Gates entry to ShowAppInfoActivity behind a password prompt, shown as a full-width dialog over
 * the activity that creates it. Cancel closes the dialog. Confirm trims the input and rejects
 * empty text with a toast. Otherwise it hashes the text twice through HashUtil and compares the
 * result, ignoring case, with EXPECTED_HASH. Only a match opens ShowAppInfoActivity and closes the
 * dialog; a mismatch shows a toast and leaves the dialog open for another try.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.HashUtil;

/**
 * description：验证密码--进入一级渠道展示界面
 */
public class PassComparisonDialog extends Dialog implements View.OnClickListener {

    /**
     * Decoded once when the class loads; onClick compares it with equalsIgnoreCase, so letter case
     * in the computed digest does not matter.
     */
    private static final String EXPECTED_HASH = StringDecoder.decode("");

    private EditText passwordInput;

    private Button cancelButton;
    private Button confirmButton;

    public PassComparisonDialog(Activity activity) {
        super(activity, R.style.Dialog);

        setContentView(R.layout.yh_setting_pass_comparison_dialog);

        // Must come after setContentView: the window takes the full screen width, while its height
        // follows the layout content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs after setContentView because findViewById can only find views once the layout is
        // inflated.
        bindViews();
    }

    private void bindViews() {
        passwordInput = (EditText) findViewById(R.id.yh_setting_pass_comparison_edit);
        cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yh_setting_pass_comparison_cancel:
                dismiss();
                break;
            case R.id.yh_setting_pass_comparison_confirm:
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    // Returns without dismissing, so the dialog stays up and the user can type
                    // again.
                    return;
                }

                // The inner call, with flag true, is hashed a second time; only the outer result
                // is compared with EXPECTED_HASH.
                String passHash = HashUtil.hash(HashUtil.hash(password, true));

                if (EXPECTED_HASH.equalsIgnoreCase(passHash)) {
                    Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
                    getContext().startActivity(intent);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
