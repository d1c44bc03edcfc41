/*
 * Base click handler for a title bar whose back action finishes the hosting activity.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 标题栏, 处理其点击
 */
public abstract class BaseTitleBar implements View.OnClickListener {

    private Context context;

    public BaseTitleBar(Context context) {
        this.context = context;
    }

    /**
     * 返回: 关闭所在的界面
     */
    public void goBack() {
        // With a context that is not an Activity, going back does nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
