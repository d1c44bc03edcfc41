/*
 * Click listener that forwards to another listener but drops clicks arriving too soon after the
 * last one it let through.
 */
package frame.listener;

import android.view.View;

/**
 * 防止重复点击: 间隔时间内的重复点击被丢弃
 */
public class ThrottleClickListener implements View.OnClickListener {

    private View.OnClickListener listener;
    private long interval;
    private long lastClickTime;

    public ThrottleClickListener(View.OnClickListener listener) {
        // Default interval of 1000 ms.
        this(listener, 1000);
    }

    public ThrottleClickListener(View.OnClickListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Dropped clicks do not move lastClickTime, so with a 1000 ms interval clicks at 1000,
        // 1500 and 2100 ms pass, drop and pass.
        if (now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
