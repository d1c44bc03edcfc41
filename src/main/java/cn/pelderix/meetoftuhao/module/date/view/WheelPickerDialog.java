/*
 * Shows a two-wheel dialog pinned to the screen bottom, built only through create(). The left
 * wheel lists titles and starts on the one equal to selectedTitle; the right wheel lists options.
 * Cancel only dismisses. Confirm dismisses, then reads the left wheel's value and the right
 * wheel's index and passes the same pair to each listener that is set. Listeners are read at click
 * time, so they can be set any time before confirm.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 两列滚轮选择: 左列选日期, 右列选时间段, 确定后回调选中的日期和时间段序号
 */
public class WheelPickerDialog extends Dialog {

    private View contentView;
    private WheelView titleWheel;
    private WheelView optionWheel;
    private Button cancelButton;
    private Button confirmButton;

    private OnSelectListener selectListener;
    private OnPickListener pickListener;

    public interface OnSelectListener {
        void onSelect(String time, int option);
    }

    public interface OnPickListener {
        void onPick(String title, int type);
    }

    public static WheelPickerDialog create(Context context, int theme, String selectedTitle, String[] titles, String[] options) {
        return new WheelPickerDialog(context, theme, selectedTitle, titles, options);
    }

    private WheelPickerDialog(Context context, int theme, String selectedTitle, String[] titles, String[] options) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_wheel_picker, null);
        setContentView(contentView);
        getWindow().setLayout(-1, -2);
        // Full width, wrapped height, anchored to the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);

        titleWheel = (WheelView) contentView.findViewById(R.id.date_wheel_picker_title_wv);
        optionWheel = (WheelView) contentView.findViewById(R.id.date_wheel_picker_option_wv);
        cancelButton = (Button) contentView.findViewById(R.id.date_wheel_picker_cancel_btn);
        confirmButton = (Button) contentView.findViewById(R.id.date_wheel_picker_confirm_btn);

        titleWheel.setAdapter(new ArrayWheelAdapter(titles));
        // Picks the first title equal to selectedTitle, skipping null entries. If nothing matches,
        // the wheel keeps its default item. For example, titles {Mon, Tue} with selectedTitle Tue
        // select index 1.
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] != null && titles[i].equals(selectedTitle)) {
                titleWheel.setCurrentItem(i);
                break;
            }
        }
        optionWheel.setAdapter(new ArrayWheelAdapter(options));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String title = titleWheel.getCurrentItemValue();
                // The title is passed as its text, but the option is passed as its index.
                int option = optionWheel.getCurrentItem();
                if (selectListener != null) {
                    selectListener.onSelect(title, option);
                }
                if (pickListener != null) {
                    pickListener.onPick(title, option);
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.pickListener = listener;
    }
}
