/*
 * Shows a full-width dialog of image sources (camera, album, an optional video entry and cancel)
 * and reports the chosen source as a string. Each source first dismisses the dialog and then calls
 * select, which forwards the same string to both listener fields; either field may be unset.
 * initViews hides the video entry at the start. showAllOptions and showPhotoOptionsOnly switch it,
 * and both work any time after construction because the views exist by then.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 图片来源对话框: 拍照、相册, 需要时还有视频
 * 选中的来源以文字交给调用者设置的监听
 */
public class AvatarSourceDialog extends Dialog {
    private View contentView;//内容view
    private Window window = null;
    private TextView cameraText;
    private TextView albumText;
    private TextView videoText;
    private TextView cancelText;
    private OnAvatarSourceSelectListener listener;
    /**
     * Holds a SourceListener or an OnSourceSelectedListener. Both setters write this one field, so
     * whichever setter runs last wins.
     */
    private SourceListener sourceListener;

    public AvatarSourceDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.yh_user_avatar_source_dialog, null);
        setContentView(contentView);
        window = getWindow();
        //设定宽度为全屏
        window.setLayout(-1, -2);
        // This must follow setContentView, because findViewById searches the content set there,
        // and the listeners below need these fields to be non-null.
        initViews();
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the dialog is already closing when a
                // listener starts another screen.
                dismiss();
                select(StringDecoder.decode(""));
            }
        });
        albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                select(StringDecoder.decode(""));
            }
        });
        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                select(StringDecoder.decode(""));
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses, and no listener hears about it; the same holds for the
                // touch outside enabled above.
                dismiss();
            }
        });
    }

    /**
     * 初始化控件, 默认只有拍照和相册
     */
    void initViews() {
        cameraText = (TextView) findViewById(R.id.avatar_source_dialog_camera_tv);
        albumText = (TextView) findViewById(R.id.avatar_source_dialog_album_tv);
        videoText = (TextView) findViewById(R.id.avatar_source_dialog_video_tv);
        cancelText = (TextView) findViewById(R.id.avatar_source_dialog_cancel_tv);
        showPhotoOptionsOnly();
    }

    /**
     * The first listener is called first, then the source listener, and each only when set. With
     * neither set, the choice is dropped.
     */
    private void select(String source) {
        if (listener != null) {
            listener.onSelect(source);
        }
        if (sourceListener != null) {
            sourceListener.onSourceSelected(source);
        }
    }

    /**
     * GONE takes the video row out of layout instead of leaving a blank gap, so the dialog
     * shrinks.
     */
    public void showPhotoOptionsOnly() {
        videoText.setVisibility(View.GONE);
    }

    public void showAllOptions() {
        videoText.setVisibility(View.VISIBLE);
    }

    /**
     * 选择回调接口
     */
    public interface OnAvatarSourceSelectListener {
        void onSelect(String source);
    }

    public interface SourceListener {
        void onSourceSelected(String source);
    }

    /**
     * Adds nothing to SourceListener; it only gives setOnSourceSelectedListener its own parameter
     * type.
     */
    public interface OnSourceSelectedListener extends SourceListener {
    }

    public void setListener(OnAvatarSourceSelectListener listener) {
        this.listener = listener;
    }

    public void setOnSourceSelectListener(SourceListener listener) {
        this.sourceListener = listener;
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.sourceListener = listener;
    }
}
