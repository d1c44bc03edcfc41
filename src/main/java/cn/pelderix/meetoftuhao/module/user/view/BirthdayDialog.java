/*
 * Lets the user pick a date in a DatePicker and returns it as text in the same pattern as the
 * inputs. initViews bounds the picker by the optional latest date. It then moves the picker to the
 * initial date when that date parses and is not past the bound, and parse turns null or bad text
 * into null. Confirm builds a Date from the picker's fields with a cleared Calendar, formats it
 * with the same formatter used for parsing, and hands it to the listener before dismissing.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import cn.pelderix.meetoftuhao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 生日选择对话框
 * 日期都是 "yyyy-MM-dd": maxDate 是可选的最晚日期, date 是初始日期; 选中的日期同样格式交给监听
 */
public class BirthdayDialog extends Dialog {
    private View contentView;//内容view
    private Window window = null;
    private DatePicker datePicker;
    private Button cancelButton;
    private Button sureButton;
    private DateSelectListener listener;
    /**
     * A single formatter serves both parsing the inputs and formatting the result, so the two
     * always share one pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public BirthdayDialog(Context context, int theme, String maxDate, String date) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_birthdaydialog, null);
        setContentView(contentView);
        window = getWindow();
        //设定宽度为全屏
        window.setLayout(-1, -2);
        initViews(maxDate, date);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // clear() drops the current time that getInstance filled in, so the Date is
                // midnight of the chosen day.
                calendar.clear();
                // DatePicker months are zero-based like Calendar's, so they pass straight through;
                // for example, 1990, 4, 21 formats as 1990-05-21.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // setListener must have been called before the user confirms; the result is
                // wrapped in a new StringBuffer.
                listener.onSelect(new StringBuffer(dateFormat.format(calendar.getTime())));
                dismiss();
            }
        });
    }

    /**
     * 初始化控件
     */
    void initViews(String maxDate, String date) {
        datePicker = (DatePicker) findViewById(R.id.personaldetail_birthdaydialog_datepicker);
        cancelButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
        sureButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_sure_btn);
        // setMaxDate takes epoch milliseconds; a null or unparsable maxDate leaves the picker's
        // own default maximum.
        Date max = parse(maxDate);
        if (max != null) {
            datePicker.setMaxDate(max.getTime());
        }
        Date initial = parse(date);
        // An initial date later than the max is skipped rather than clamped. For example, max
        // 2005-01-01 with date 2010-06-01 leaves the picker where it started.
        if (initial != null && (max == null || !initial.after(max))) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initial);
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Returns null for null or unparsable text instead of throwing, so callers treat bad input as
     * absent. SimpleDateFormat is lenient by default, so "2000-13-01" still parses, as 2001-01-01.
     */
    private Date parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 选择回调接口
     */
    public interface DateSelectListener {
        void onSelect(StringBuffer date);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }
}
