/*
 * Shows the places of one theme in a list fragment and keeps each place's liked state and
 * participant list in step with the user's actions. The places page list is shared by the adapter
 * and the fragment, and handler is passed to the adapter: messages 11 to 14 open the detail,
 * same-theme and interest screens or toggle a like. A toggle edits the place through
 * updateParticipants, redraws the adapter, then sends request 201, whose reply arrives in
 * onResult. Returning from the detail screen (request code 1) applies the liked state it reports
 * to the place at the position read from PrefsUtils.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.PlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.util.Logger;
import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity
{
	/**
	 * The one data set behind both adapter and fragment; each edit below is followed by
	 * setPageList and notifyDataSetChanged so the list redraws.
	 */
	private PageList<HotPlace> places = new PageList<HotPlace>();
	private RelativeLayout themeLayout;
	private PlaceAdapter placeAdapter;
	/**
	 * Read from the intent or, after recreation, from the saved bundle; it is also appended to the
	 * key string handed to the adapter and fragment.
	 */
	private String themeId;
	private FragmentTransaction fragmentTransaction;
	private SingleThemeListFragment placeFragment;
	private ImageView backButton;
	private BackClickListener backClickListener = new BackClickListener();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1, started by handler case 11, is handled here.
		switch (requestCode)
		{
		case 1:
			if (resultCode == RESULT_OK)
			{
				boolean isParticipate = data.getBooleanExtra(
						StringDecoder
								.decode("8BB65E6577174238664A90932D687C5E278391AF7EE1DADDB62121940A80A5CE39902F84BB786C8491F966026C5E9EC2"),
						false);
				int position = PrefsUtils
						.getInt(StringDecoder
								.decode("8BB65E65771767F4AC8119E4C4223A2DA30FBF58D3EA1EC8"),
								-1);
				// -1 is the default when no position is stored; the size check skips a stored
				// position that points past the current list.
				if (position != -1
						&& places.getList().size() > position)
				{
					HotPlace place = places.getList().get(
							position);
					// Only a change in liked state touches the list; if the detail screen reports
					// the state already shown, nothing is redrawn.
					if (isParticipate != place.isLiked())
					{
						// The entry is removed by index and the updated place is inserted back at
						// the same index, so the order of the list is kept.
						places.remove(position);
						place.setLiked(isParticipate);
						Logger.log(
								StringDecoder
										.decode("02BF6C510E99950A36D7F6CF0A763BB3"),
								isParticipate + "  "
										+ position);
						// A place that is now liked gets the current user added to its
						// participants; otherwise the user is removed, using the two operation
						// types updateParticipants handles.
						if (isParticipate)
						{
							Logger.log(
									StringDecoder
											.decode("02BF6C510E99950A36D7F6CF0A763BB3"),
									StringDecoder.decode("54499CA9B6E8"));
							places.getList()
									.add(position, updateParticipants(
											place,
											StringDecoder.decode(
													"1BAE99B2630111FF0A617FA992EEFE88")));
						}
						else
						{
							Logger.log(
									StringDecoder
											.decode("02BF6C510E99950A36D7F6CF0A763BB3"),
									StringDecoder
											.decode("5245E5E28982EBCE2BFAA8FE5E8CF3D3"));
							places.getList()
									.add(position, updateParticipants(
											place,
											StringDecoder.decode(
													"CFBCF31E87E05D66735DA95A7A4DEB21")));
						}
						placeAdapter.setPageList(places);
						placeAdapter.notifyDataSetChanged();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		themeId = getIntent().getStringExtra(StringDecoder.decode(
				"477ACAA11BADCBADBE79DCB64E84BAF8"));
		// The saved bundle is only used when the intent carries no theme id; onSaveInstanceState
		// writes the id under the same key.
		if (themeId == null && savedInstanceState != null)
		{
			themeId = savedInstanceState.getString(StringDecoder
					.decode("477ACAA11BADCBADBE79DCB64E84BAF8"));
		}
		// The layout must be set before initViews looks up its views and before setupFragments
		// puts the fragment into its container.
		setContentView(R.layout.yh_date_single_theme);
		initData();
		initViews();
		setupFragments(themeId);
	}

	/**
	 * Maps the two operation types to a flag of 1 or 0 for sendGiftRequest and sends it with
	 * request code 201, which onResult matches; any other type sends nothing.
	 */
	protected void sendLikeRequest(String type, long placeId)
	{
		// 1 为 喜欢,0 为 不喜欢
		if (StringDecoder.decode("2CD803203C8520FA01FA2198659F5933").equals(
				type))
		{
			RequestFactory.sendGiftRequest(placeId, 1).send(
					getActivity2(), 201);
		}
		else if (StringDecoder.decode("DDDF01536884903DF5ADB4149D9CE8E7")
				.equals(type))
		{
			RequestFactory.sendGiftRequest(placeId, 0).send(
					getActivity2(), 201);
		}
	}

	/**
	 * Changes the place's participants and count for one operation type and returns the same place
	 * object; a type matching neither branch leaves it unchanged.
	 */
	protected HotPlace updateParticipants(HotPlace place, String operationType)
	{
		List<User> participants = place.getParticipants();
		if (StringDecoder.decode("DDDF01536884903DF5ADB4149D9CE8E7").equals(
				operationType))
		{
			// Removes only the first entry whose user id equals the current user's, then stops;
			// e.g. count 5 with the user at index 2 leaves count 4, and with no match nothing
			// changes.
			for (int i = 0; i < participants.size(); i++)
			{
				if (MyApplication.currentUser.getUserId().longValue() == participants
						.get(i).getUserId().longValue())
				{
					participants.remove(i);
					place.setParticipantCount(place.getParticipantCount() - 1);
					Logger.log(
							StringDecoder
									.decode("02BF6C510E99950A36D7F6CF0A763BB3"),
							StringDecoder.decode("5245E5E28982") + participants.size());
					break;
				}
			}
		}
		else if (StringDecoder
				.decode("2CD803203C8520FA01FA2198659F5933").equals(
						operationType))
		{
			// Adds the current user at the front without checking for an existing entry and raises
			// the count by one, so count 4 becomes 5.
			participants.add(0, MyApplication.currentUser);
			place.setParticipantCount(place.getParticipantCount() + 1);
		}
		place.setParticipants(participants);
		return place;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(StringDecoder
				.decode("477ACAA11BADCBADBE79DCB64E84BAF8"), themeId);
	}

	private void setupFragments(String id)
	{
		// The adapter gets the shared places list and handler, and the fragment gets that adapter,
		// the theme id and the same prefix-plus-theme-id string, so both work on one data set.
		placeAdapter = new PlaceAdapter(getActivity2(),
				places, handler, StringDecoder.decode(
						"5045031B4B3096E1BA790CA4FE280685A5E7DFA0EBB82333")
						+ themeId);
		placeFragment = new SingleThemeListFragment(
				placeAdapter, id, StringDecoder
						.decode(
								"5045031B4B3096E1BA790CA4FE280685A5E7DFA0EBB82333")
						+ themeId);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.yh_date_theme_single_lv_rl, placeFragment);
		// commitAllowingStateLoss does not throw if the activity state was already saved; the
		// transaction may then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void initViews()
	{
		themeLayout = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
		backButton = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
		backButton.setOnClickListener(backClickListener);
	}

	private void initData()
	{
	}

	@Override
	public void onResult(ApiResponse result, int requestCode)
	{
		// Handles only the like request 201: the progress indicator is dismissed, status 0 is just
		// logged, and any other status shows the reply's message text as a toast. The places list
		// is not touched here because it was updated before sending.
		JSONObject resultObj = result.getJsonObject();
		switch (requestCode)
		{
		case 201:
			dismissProgress();
			int status = resultObj.optInt(StringDecoder.decode(
					"2282C291BAF2E35C504BEBB79BF5A5A2"));
			if (status == 0)
			{
				Logger.log(
						StringDecoder
								.decode("02BF6C510E99950A36D7F6CF0A763BB3"),
						StringDecoder.decode("7D759D3CA3A3EE318E29CDE5238E7E6E"));
			}
			else
			{
				showToast2(resultObj.optString(StringDecoder
						.decode("358DCED9FA9F413C05B8BBCD02499867")));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches on msg.what. placeId is kept between messages, but each case sets it before use.
	 */
	private Handler handler = new Handler()
	{
		private String placeId;

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// open the detail page of a place
			case 11:
				placeId = (String) msg.obj;
				int position = msg.arg1;
				// The position is stored before the detail screen starts with request code 1, so
				// onActivityResult can find the place again.
				PrefsUtils.put(StringDecoder
						.decode("8BB65E6577174238664A90932D687C5E278391AF7EE1DADDB62121940A80A5CE391A0C166BA4E2FA5E"),
						position);
				Intent intent = new Intent(getActivity2(),
						DateThemeDetailActivity.class);
				intent.putExtra(StringDecoder
						.decode("8BB65E6577174A7AC68A5D0B59D38D15"), placeId);
				startActivityForResult(intent, 1);
				break;
			// open the dates of the same theme
			case 12:
				placeId = (String) msg.obj;
				openActivityFlaggedWithExtra(SameThemeDatesActivity.class,
						StringDecoder.decode("8BB65E6577174A7AC68A5D0B59D38D15"),
						placeId);
				break;
			// open the list of interested users
			case 13:
				HotPlace place = (HotPlace) msg.obj;
				placeId = place.getId() + "";
				// The interest list screen is opened with no extras; the place's id, name, address
				// and introduction reach it through PrefsUtils instead.
				PrefsUtils.put(StringDecoder
						.decode("8BB65E65771767F4AC8119E4C4223A2DA30FBF58D3EA1EC8"),
						placeId);
				PrefsUtils.put(StringDecoder
						.decode("8BB65E657717591A444A2EE6A4449175A8C818C1B9EDE272AB1AA69B7EBAA919"),
						place.getName());
				PrefsUtils.put(StringDecoder
						.decode("8BB65E657717500041D21C949C2DBCA5EDD1785F886B870E"),
						place.getAddress());
				PrefsUtils.put(StringDecoder
						.decode("8BB65E65771766D0E12DEBF180A2664FB072E9E898F54176ECA9B0C735B9B1867451BCCE614EAAB20AE71CB04219A5AA"),
						place.getIntroduction());
				openActivityFlagged(InterestListActivity.class);
				break;
			// toggle the like state of a place
			case 14:
				// With no logged-in user, ActivityNavigator is asked to start this activity or the
				// login, with a boolean extra under the theme id key, and no like is toggled.
				if (MyApplication.currentUser == null)
				{
					ActivityNavigator
							.startActivityOrLoginWithExtra(
									getActivity2(),
									SingleThemeActivity.class,
									StringDecoder
											.decode("477ACAA11BADCBADBE79DCB64E84BAF8"),
									true);
				}
				else
				{
					int index = msg.arg1;
					HotPlace hotPlace = (HotPlace) msg.obj;
					String requestType;
					// The liked flag is flipped first, and the operation type follows the new
					// state: becoming liked picks the type that adds the user and sends flag 1.
					if (hotPlace.isLiked())
					{
						hotPlace.setLiked(false);
						requestType = StringDecoder
								.decode("DDDF01536884903DF5ADB4149D9CE8E7");
					}
					else
					{
						hotPlace.setLiked(true);
						requestType = StringDecoder
								.decode("2CD803203C8520FA01FA2198659F5933");
					}
					Logger.log(
							StringDecoder
									.decode("02BF6C510E99950A36D7F6CF0A763BB3"),
							StringDecoder
									.decode("248909886C6A4A3F5354DDDB5A9EEC933099774D96E0F2AE"));
					// The list is changed and redrawn before the request is sent, so the screen
					// shows the new state without waiting for the reply.
					places.remove(index);
					places.getList()
							.add(index,
									updateParticipants(hotPlace, requestType));
					placeAdapter.setPageList(places);
					placeAdapter.notifyDataSetChanged();
					// send request
					sendLikeRequest(requestType, hotPlace.getId());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only the back image finishes the activity; clicks from any other view fall through.
	 */
	class BackClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.yh_date_theme_single_back_img:
				SingleThemeActivity.this.finish();
				break;

			default:
				break;
			}
		}

	}
}
