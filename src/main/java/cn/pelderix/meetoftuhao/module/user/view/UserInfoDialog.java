/*
 * Shows two cyclic wheels: provinces from MyApplication.labelsFifth, and the chosen province's
 * cities from the map returned by MyApplication.loadPrimaryAssetMap. Confirm hands the pair to the
 * listener. selectedProvince starts as the province wheel's initial value and changes only when
 * that wheel reports a click on its current item; the same click also swaps the city wheel's
 * adapter. Outside touches do not close the dialog.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

/**
 * 所在城市选择对话框: 省份和城市, 确定后交给监听
 */
public class UserInfoDialog extends Dialog {
    private View contentView;//内容view
    private Window window = null;
    private TextView titleText;
    private Button sureButton;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    /**
     * Set at start and in the click callback only; onConfirm reports this field, not a fresh read
     * of the province wheel.
     */
    private String selectedProvince;
    private OnConfirmListener listener;

    public UserInfoDialog(Context context, int theme, String title) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.yh_user_info_dialog, null);
        setContentView(contentView);
        window = getWindow();
        //设定宽度为全屏
        window.setLayout(-1, -2);
        initViews();
        titleText.setText(title);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set. The city is read from the wheel at confirm time, while
                // the province comes from selectedProvince.
                listener.onConfirm(selectedProvince, cityWheel.getCurrentItemValue());
                dismiss();
            }
        });
    }

    /**
     * 初始化控件
     */
    void initViews() {
        titleText = (TextView) findViewById(R.id.user_info_dialog_title_tv);
        sureButton = (Button) findViewById(R.id.user_info_dialog_sure_btn);
        provinceWheel = (WheelView) contentView.findViewById(R.id.user_info_dialog_province_wheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.user_info_dialog_city_wheel);
        //省份设定
        provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.labelsFifth));
        provinceWheel.setCyclic(true);
        // Read before the click listener exists, so it is the wheel's initial entry and picks the
        // first city list below.
        selectedProvince = provinceWheel.getCurrentItemValue();
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        //选中省份后换成该省的城市
        provinceWheel.setNowitemClickListener(new WheelView.NowItemClickListener() {
            @Override
            public void onNowItemClick(String nowItem) {
                selectedProvince = nowItem;
                // loadPrimaryAssetMap reads the asset on its first call only and returns the
                // cached map afterwards. A province with no entry in the map yields a null array
                // here.
                cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.loadPrimaryAssetMap().get(nowItem)));
            }
        });
        //城市设定: 先显示第一个省份的城市
        cityWheel.setAdapter(new ArrayWheelAdapter((String[]) MyApplication.loadPrimaryAssetMap().get(selectedProvince)));
        // Both wheels wrap around, so scrolling past the last entry comes back to the first.
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * 确定回调接口
     */
    public interface OnConfirmListener {
        void onConfirm(String province, String city);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
