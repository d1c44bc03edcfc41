/*
 * Pages through dynamics that arrive in the intent as a serialized ArrayList, starting at the
 * index given in the intent. Any video held in VideoCacheLoader.currentVideoView is paused when
 * the page changes or the activity pauses. updateDynamic replaces an entry in place, and on any
 * key press the whole list is set as the result with RESULT_OK, so the caller gets the edited list
 * back.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailAdapter2;
import cn.pelderix.meetoftuhao.utils.VideoCacheLoader;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity extends BaseActivity{
	ViewPager viewPager;
	DynamicDetailAdapter2 adapter;
	ArrayList<Dynamic> dynamics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
		// Unchecked cast of the serialized extra; the same list object is given to the adapter.
		dynamics=  (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringDecoder.decode(""));
		// Defaults to the first page, index 0, when no index is supplied.
		int position = getIntent().getIntExtra(StringDecoder.decode(""),0);
		adapter = new DynamicDetailAdapter2(DynamicVideoPicDetailActivity.this, dynamics);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The shared video view is checked for null and for playback before pausing, so
				// pausing happens only when a video is actually playing.
				if (VideoCacheLoader.currentVideoView!=null&&VideoCacheLoader.currentVideoView.isPlaying()) {
					VideoCacheLoader.currentVideoView.pause();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	
	protected void onPause() {
		super.onPause();
		if (VideoCacheLoader.currentVideoView!=null&&VideoCacheLoader.currentVideoView.isPlaying()) {
			VideoCacheLoader.currentVideoView.pause();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default key handling, so a back press finishes with the
		// updated list; it is set for every key, not only back.
		setResultData();
		return super.onKeyDown(keyCode, event);
	}
	
	public void updateDynamic(int position , Dynamic dynamic) {
		// ArrayList.set replaces in place and throws IndexOutOfBoundsException when position is
		// outside the list.
		dynamics.set(position, dynamic);
	}

	public void  setResultData() {
		Intent intent_result = new Intent();
		intent_result.putExtra(StringDecoder.decode(""), dynamics);
		this.setResult(RESULT_OK, intent_result);
	}
	
}
