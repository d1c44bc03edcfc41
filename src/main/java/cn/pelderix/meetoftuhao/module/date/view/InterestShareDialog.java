/*
 * Builds a dialog that shows a place's image and description above a message box. The cancel,
 * confirm, input and extra views are public, so the caller wires up their behaviour after
 * construction. The image URL goes through CommonUtils.validOrEmpty before it is parsed.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 分享地点给感兴趣的人: 显示地点图片和简介, 可输入附言, 取消和发送按钮由调用方处理
 */
public class InterestShareDialog extends Dialog {

    private View contentView;
    private SimpleDraweeView shareImage;
    private TextView descText;

    /**
     * These buttons get no listeners here, so they do nothing until the caller sets them.
     */
    public Button cancelButton;
    public Button confirmButton;
    public EditText inputEdit;
    public View extraView;

    public InterestShareDialog(Context context, int theme, String imageUrl, String desc) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_interest_share_dialog, null);
        setContentView(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full screen width
        // and is as tall as its content.
        getWindow().setLayout(-1, -2);

        shareImage = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_img);
        descText = (TextView) contentView.findViewById(R.id.yh_invite_share_msg_desc_tx);
        extraView = contentView.findViewById(R.id.yh_invite_share_msg_extra_tx);
        inputEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_et);
        cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
        confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);

        shareImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(imageUrl)));
        descText.setText(desc);
    }
}
