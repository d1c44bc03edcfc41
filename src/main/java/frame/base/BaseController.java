/*
 * Base click handler for a group of views that opens other activities from the context it was
 * given.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 界面上一组控件的控制器, 处理其点击并切换界面
 */
public abstract class BaseController implements View.OnClickListener {

    protected Context context;

    public BaseController(Context context) {
        this.context = context;
    }

    /**
     * 显示界面, 已存在时移到前台
     */
    public void showActivity(Class cls) {
        Intent intent = new Intent(context, cls);
        // Brings an existing instance of the activity to the front of the task instead of creating
        // a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 重新打开界面, 清除其上的界面
     */
    public void restartActivity(Class cls) {
        Intent intent = new Intent(context, cls);
        // If the activity is already in the task, every activity above it is finished and it
        // becomes the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
