/*
 * Collects height and weight as free text in two fields and hands both, trimmed, to the listener
 * when the user confirms. Nothing is parsed or checked here, so empty or non-numeric text reaches
 * the listener as typed. Cancel and outside touches only dismiss.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;

/**
 * 身高体重对话框
 */
public class HeightWeightDialog extends Dialog {
    private View contentView;//内容view
    private Window window = null;
    /**
     * These fields are public, so the caller can prefill or read them directly, for example to
     * show the current values before show().
     */
    public EditText heightInput;
    public EditText weightInput;
    private Button cancelButton;
    private Button sureButton;
    private OnHeightWeightSelectListener listener;

    public HeightWeightDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_heightweightdialog, null);
        setContentView(contentView);
        window = getWindow();
        //设定宽度为全屏
        window.setLayout(-1, -2);
        // Must follow setContentView so that findViewById finds the inflated views.
        initViews();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() strips surrounding spaces, so " 175 " becomes "175". The listener must
                // already be set when the user confirms.
                listener.onSelect(heightInput.getText().toString().trim(), weightInput.getText().toString().trim());
                dismiss();
            }
        });
    }

    /**
     * 初始化控件
     */
    void initViews() {
        heightInput = (EditText) findViewById(R.id.personaldetail_heightweightdialog_height_edt);
        weightInput = (EditText) findViewById(R.id.personaldetail_heightweightdialog_weight_edt);
        cancelButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
        sureButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_sure_btn);
    }

    /**
     * 选择回调接口
     */
    public interface OnHeightWeightSelectListener {
        void onSelect(String height, String weight);
    }

    public void setListener(OnHeightWeightSelectListener listener) {
        this.listener = listener;
    }
}
