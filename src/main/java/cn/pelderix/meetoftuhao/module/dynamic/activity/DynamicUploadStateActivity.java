/*
 * Lists pending dynamic posts and their upload states, reading PublishManager.pendingList
 * directly, so a removal here changes that shared list. While the activity is resumed it listens
 * for a broadcast and rebuilds the list on each one. Each row shows either a text entry or an
 * image or video preview, and a status of 2 adds an icon and a different label. Tapping a status-2
 * row opens a dialog that either reopens the post in PublishDynamicActivity by its position or
 * removes it; status-0 rows do nothing.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.view.DateListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView emptyView;
	private ListView listView;
	/**
	 * Same list object as PublishManager.pendingList and as the adapter's list, so changes made
	 * elsewhere show up after the next refreshView.
	 */
	private List<PublishStateBean> states;
	/**
	 * Stays null until the first refreshView, which creates and attaches it once; later calls only
	 * notify it.
	 */
	private UploadStateAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_upload_state_list);
		TitleBar titleBar  = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringDecoder.decode(""));
		titleBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initViews();
	}
	
	private void initViews() {
		// Must run before onResume calls refreshView, which reads states.
		states = PublishManager.pendingList;
		emptyView = (TextView) findViewById(R.id.nullTx);
		listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
		listView.setOnItemClickListener(this);
	}
	
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringDecoder.decode(""));
		// Updates arrive only between onResume and onPause; the direct refreshView call picks up
		// changes made while the screen was paused.
		registerReceiver(refreshReceiver, intentFilter);	
		refreshView();
	};
	
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
	};
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals(StringDecoder.decode(""))) {
				refreshView();
			}
		};
	};
	
	private void refreshView() {
		// The empty view is re-evaluated on every refresh, including right after a row is removed
		// through the dialog.
		if (states.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new UploadStateAdapter(this, states);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	class UploadStateAdapter extends BaseAdapter {

		private List<PublishStateBean> states;
		private Context context;
		
		public UploadStateAdapter(Context context, List<PublishStateBean> data) {
			this.context = context;
			// A null list becomes an empty one, so getCount returns 0 instead of throwing.
			this.states = data != null ? data : new ArrayList<PublishStateBean>();
		}
		
		@Override
		public int getCount() {
			return states.size();
		}

		@Override
		public Object getItem(int position) {
			return states.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its child views cached in a ViewHolder tag only once; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_upload_state_item, null);
				holder = new ViewHolder();
				holder.pvLayout = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
				holder.pvImage = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
				holder.pvPlayIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
				holder.pvNumText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
				holder.pvIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
				holder.pvStateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);
				holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
				holder.textView = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
				holder.textIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
				holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PublishStateBean state = states.get(position);
			// Type 0 is text only, type 1 shows the first image and the image count, and type 2
			// shows a video thumbnail with a play icon. Each branch sets visibility both ways
			// because a recycled row may still hold another type's layout.
			if (state.getType() == 0) {
				holder.pvLayout.setVisibility(View.GONE);
				holder.textLayout.setVisibility(View.VISIBLE);
				holder.textView.setText(StringDecoder.decode("") + state.getContent());
				if (state.getStatus() == 2) {
					holder.textIcon.setVisibility(View.VISIBLE);
					holder.textStateText.setText(StringDecoder.decode(""));
				} else {
					holder.textIcon.setVisibility(View.GONE);
					holder.textStateText.setText(StringDecoder.decode(""));
				}
			} else {
				holder.textLayout.setVisibility(View.GONE);
				holder.pvLayout.setVisibility(View.VISIBLE);
				if (state.getType() == 1) {
					holder.pvPlayIcon.setVisibility(View.GONE);
					holder.pvNumText.setVisibility(View.VISIBLE);
					// Only the first image is previewed, while the count shows the total; for
					// example, three images give the text "3".
					if (state.getImages() != null && !state.getImages().isEmpty()) {
						holder.pvImage.setImageURI(Uri.parse(StringDecoder.decode("")+state.getImages().get(0).getFilePath()));
						holder.pvNumText.setText("" + state.getImages().size());
					}
				} else if (state.getType() == 2) {
					holder.pvPlayIcon.setVisibility(View.VISIBLE);
					holder.pvNumText.setVisibility(View.GONE);
					// The post's single file path is passed as both arguments to the thumbnail
					// loader.
					new ThumbnailLoader(state.getFilePath(), state.getFilePath()).load(holder.pvImage, -1);
				}
				// Same status rule as the text branch, applied to the preview layout's icon and
				// label.
				if (state.getStatus() == 2) {
					holder.pvIcon.setVisibility(View.VISIBLE);
					holder.pvStateText.setText(StringDecoder.decode(""));
				} else {
					holder.pvIcon.setVisibility(View.GONE);
					holder.pvStateText.setText(StringDecoder.decode(""));
				}				
			}
			return convertView;
		}
		
		/**
		 * Holds one row's child views so getView looks them up only when the row is first
		 * inflated.
		 */
		class ViewHolder {
			private LinearLayout pvLayout;
			private SimpleDraweeView pvImage;
			private ImageView pvPlayIcon;
			private TextView pvNumText;
			private ImageView pvIcon;
			private TextView pvStateText;
			private RelativeLayout textLayout;
			private TextView textView;
			private ImageView textIcon;
			private TextView textStateText;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		// Only statuses 0 and 2 are handled; any other status falls through with no action.
		if (states.get(position).getStatus() == 0) {
			///不可点击
		} else if (states.get(position).getStatus() == 2) {
			///失败，弹窗删除或编辑
			DateListDialog dialog = new DateListDialog(this,R.style.Dialog);
			dialog.setCustomText(StringDecoder.decode(""));
			dialog.setCustom2Text(StringDecoder.decode(""));
			dialog.setFirstListener(new DateListDialog.FirstClickListener() {
				@Override
				public void onFirstClick() {
					Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					// The row index is passed so the publish screen can find the same entry in the
					// shared pending list.
					intent.putExtra(StringDecoder.decode(""), position);
					startActivity(intent);
				}
			});
			dialog.setSecondListener(new DateListDialog.SecondClickListener() {
				@Override
				public void onSecondClick() {
					// Removes the entry from the shared pending list itself, using the position
					// captured at tap time, then refreshes the rows and the empty view.
					states.remove(position);
					refreshView();
				}
			});
			dialog.show();
		}
	}
}
