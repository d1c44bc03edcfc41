/*
 * Shows a list of Dynamic items from the launching intent as swipeable pages in a ViewPager,
 * opening at a start index that also comes from the intent. The adapter gets a Handler. A message
 * with what == 1 on that Handler sets resultChanged, and so does a child activity's result that
 * reports a deletion. finish() then reports RESULT_OK to the caller. Any video playing in
 * VideoCacheLoader's shared view is stopped when the page changes and when the activity pauses.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailAdapter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import java.util.ArrayList;

public class DynamicDetailActivity extends BaseActivity {

    ArrayList<Dynamic> dynamics;
    ViewPager pager;
    DynamicDetailAdapter adapter;
    /**
     * Set by a handler message or by a deletion result, and read only in finish() to decide
     * whether the caller gets RESULT_OK.
     */
    private boolean resultChanged = false;
    private final int requestCode = 200;
    /**
     * Given to the adapter so page views can flag a change; what == 1 is the only case handled,
     * and any other message is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    resultChanged = true;
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);
        // Clears the application-wide dynamic cache and current item before the pages are built.
        MyApplication.dynamicCache = null;
        MyApplication.currentDynamic =null;
        pager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringDecoder.decode(""));
        // Opens at page 0 when the extra is absent.
        int currentIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        adapter = new DynamicDetailAdapter(DynamicDetailActivity.this, dynamics,handler);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentIndex);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //播放视频时中断返回停止播放
                if (VideoCacheLoader.currentVideoView != null && VideoCacheLoader.currentVideoView.isPlaying()) {
                    VideoCacheLoader.currentVideoView.stopPlayback();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the new extras; onCreate does
        // not run again, so the pager keeps its current list and page.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //播放视频时中断返回停止播放
        if (VideoCacheLoader.currentVideoView != null) {
            VideoCacheLoader.currentVideoView.stopPlayback();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles results for request code 200 that carry data; a true deleted flag marks the
        // result as changed and has the adapter refresh its pages.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            boolean deleted = data.getBooleanExtra(StringDecoder.decode(""), false);
            if (deleted) {
                resultChanged = true;
                if (adapter != null) {
                    adapter.refresh();
                }
            }
        }
    }

    @Override
    public void finish() {
        // setResult has to come before super.finish() for the caller to receive it; when nothing
        // changed, the result is left untouched.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
