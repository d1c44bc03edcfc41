/*
 * Shows the topic list in a fragment and opens DynamicTopicActivity for the topic the user picks.
 * The adapter gets messageHandler, so a pick arrives as message 666 with the Topics object in obj
 * and its position in arg2. The topic's id and title are saved through PrefsUtils before the new
 * screen opens. No extras are put on that launch.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicsAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.comment.TopicsFragment;

import frame.base.bean.PageList;
import frame.cache.PrefsUtils;

public class TopicsActivity extends BaseActivity {

	private LinearLayout backLayout;
	/**
	 * Given to TopicsAdapter as its data; the fragment fills it through the adapter.
	 */
	private PageList<Topics> topicPage = new PageList<Topics>();			// 存放话题信息
	private TopicsAdapter topicsAdapter;	// 话题适配器
	private TopicsFragment topicsFragment;
	private int selectedPosition;
	private Topics selectedTopic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_topic_topic);

		backLayout = (LinearLayout) findViewById(R.id.topics_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TopicsActivity.this.finish();
			}
		});

		showTopicsFragment();
	}

	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 666:
				selectedTopic = (Topics) msg.obj;
				selectedPosition = msg.arg2;
				// Id and title go into preferences with two different calls; this is the only
				// hand-off to the next screen.
				PrefsUtils.put(StringDecoder.decode(""), selectedTopic.getTopicId());
				PrefsUtils.setString(StringDecoder.decode(""), selectedTopic.getTitle());

				openActivity(DynamicTopicActivity.class);
				break;
			}
		}
	};

	protected void showTopicsFragment() {
		topicsAdapter = new TopicsAdapter(getActivityContext(), topicPage, messageHandler, StringDecoder.decode(""));
		topicsFragment = new TopicsFragment(topicsAdapter, StringDecoder.decode(""));

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.topics_rl, topicsFragment);
		// commitAllowingStateLoss does not throw if the activity state is already saved, but the
		// replacement may then be lost on restore.
		transaction.commitAllowingStateLoss();
	}
}
