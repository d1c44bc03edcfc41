/*
 * Builds a title-less dialog whose only content is a spinning ProgressBar.
 */
package frame.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 对话框工具类
 */
public class DialogFactory {

    /**
     * 创建加载中对话框, 可取消
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // The back key can dismiss it, but touches outside the dialog cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
