/*
 * Binds the mall title bar to views already inflated under rootView and switches it between a
 * normal row and a search row. The constructor looks up every view by id and registers this bar as
 * their click listener, so onClick must route by view id. Tapping search shows the search row and
 * opens the keyboard after a short delay; tapping cancel closes the keyboard and restores the
 * normal row; the back button and the back area both call goBack.
 */
package cn.pelderix.meetoftuhao.module.mall.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.BaseTitleBar;

public class MallTopBar extends BaseTitleBar {

    public Context context;
    /**
     * Every view below is looked up under this view, so its layout must contain each id used in
     * the constructor; a missing id leaves the field null and the following setOnClickListener
     * call throws.
     */
    public View rootView;    // parent view

    public LinearLayout backLayout, confirmLayout;
    public Button backButton, searchButton, cancelButton;
    public RelativeLayout baseLayout, searchLayout;
    public TextView titleView;
    public EditText searchEdit;

    /**
     * Created on the constructing thread, so posted runnables run on that thread's Looper; the bar
     * must be built on a thread that has one.
     */
    private Handler handler = new Handler();

    public MallTopBar(Context context, View rootView) {
        super(context);
        this.context = context;
        this.rootView = rootView;

        backLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_back_ly);
        backButton = (Button) rootView.findViewById(R.id.mall_top_back_btn);
        searchButton = (Button) rootView.findViewById(R.id.mall_top_search_btn);
        cancelButton = (Button) rootView.findViewById(R.id.mall_top_cancel_btn);
        baseLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_base_rl);
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.mall_top_search_rl);
        confirmLayout = (LinearLayout) rootView.findViewById(R.id.mall_top_confirm_ly);
        titleView = (TextView) rootView.findViewById(R.id.mall_top_title_tx);
        searchEdit = (EditText) rootView.findViewById(R.id.mall_top_search_et);

        // confirmLayout is registered too, but onClick has no case for its id, so its taps end in
        // the default branch.
        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_top_back_ly:
            case R.id.mall_top_back_btn:
                goBack();
                break;

            case R.id.mall_top_search_btn:

                // The search row is made visible before the keyboard is requested, so the edit
                // field is on screen when it takes focus.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);

                showSearchKeyboard();

                break;

            case R.id.mall_top_cancel_btn:
                // On cancel the order is reversed: the keyboard is closed first, while the search
                // row is still shown, and only then are the rows swapped back.
                hideSearchKeyboard();

                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    /**
     * show keyboard
     */
    private void showSearchKeyboard() {
        // Focus is taken at once, but the keyboard request waits 100 ms on the handler, giving the
        // newly visible search row time to be laid out before the input method is asked to show.
        searchEdit.requestFocus();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service name comes from StringDecoder and the result is cast, so that
                // decoded name must resolve to the input method service or the cast or the next
                // call fails.
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(StringDecoder.decode(""));

                inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                // showSoftInput targets the field, and toggleSoftInput with SHOW_FORCED
                // additionally flips the keyboard state for the window.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * hide keyboard
     */
    void hideSearchKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
        // Closes the keyboard through the field's window token with no extra flags.
        inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

}
