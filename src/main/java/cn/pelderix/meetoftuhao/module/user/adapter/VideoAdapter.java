/*
 * Feeds a grid of square video cells and reports taps to the given Handler. Three cells fill one
 * row across the screen width minus 20 dp. When showAddButton is set and there are 1 to 5 videos,
 * an extra add cell sits at position 0 and each video shifts down by one; tapping it sends message
 * 35. In edit mode with the add button, tapping a cover marks that video selected and shows an
 * overlay that unmarks it when tapped. Otherwise tapping a cover sends message 36 with the index
 * as arg1 and arg2 and the video as obj. updateVideos swaps the list and edit flag and refreshes.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频的adapter
 */
public class VideoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Boolean editMode;
	/**
	 * The default is always overwritten by the constructor.
	 */
	private Boolean showAddButton = false; //是否需要显示添加按钮
	/**
	 * Kept when the caller passes null, so size calls never meet a null list.
	 */
	private List<Video> videos = new ArrayList<Video>();
	private int itemWidth;
	private Handler handler;

	public VideoAdapter(Handler handler, Context context, List<Video> videos, Boolean editMode, Boolean showAddButton) {
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.editMode = editMode;
		this.showAddButton = showAddButton;
		if(videos != null){
			this.videos = videos;
		}
		ScreenInfo s = MyApplication.deviceInfo;
		// Example: with a 1080 px screen and dpToPx(20) returning 60, each cell is (1080 - 60) / 3
		// = 340 px square.
		itemWidth = (s.width - s.dpToPx(20)) / 3;
	}

	@Override
	public int getCount() {
		// No add cell with 0 videos or 6 or more; with 3 videos there are 4 cells.
		if(showAddButton && videos.size() > 0 && videos.size() < 6){
			return videos.size() + 1;
		}
		return videos.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return videos.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
		final VideoHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.yh_user_videoandphoto_video, null);
			holder = new VideoHolder();
			holder.container = (RelativeLayout) convertView.findViewById(R.id.user_videoandphoto_video_video_rl);
			holder.cover = (SimpleDraweeView) convertView.findViewById(R.id.user_videoandphoto_video_video_img);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.user_videoandphoto_video_addvideo_img);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.user_videoandphoto_video_play_img);
			holder.shadow = (LinearLayout) convertView.findViewById(R.id.user_videoandphoto_video_shadow_ly);
			holder.auditText = (TextView) convertView.findViewById(R.id.user_videoandphoto_video_audit_tv);
			
			// Size is set only when a cell is inflated; recycled cells keep it.
			ViewGroup.LayoutParams p = holder.container.getLayoutParams();
			p.width = itemWidth;
			p.height = itemWidth;
			
			convertView.setTag(holder);
		}else{
			holder = (VideoHolder) convertView.getTag();
		}
		
		// Hidden on every bind, so a recycled cell never shows another video's overlay; a video's
		// selected flag is not read back here.
		holder.shadow.setVisibility(View.GONE);

		// 显示添加按钮时第一项是添加按钮，数据下标后移一位
		int index = position;
		// Same condition as getCount; the two must stay in step or positions and videos go out of
		// line.
		if(showAddButton && videos.size() > 0 && videos.size() < 6){
			index -= 1;
		}
		
		// Only position 0 gives -1, and only when the add cell is present.
		if(index < 0){
			holder.cover.setVisibility(View.GONE);
			holder.playIcon.setVisibility(View.GONE);
			holder.addIcon.setVisibility(View.VISIBLE);
			
			holder.addIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//添加视频
					Message m = new Message();
					m.what = 35;
					handler.sendMessage(m);
				}
			});
		}else{
			holder.addIcon.setVisibility(View.GONE);
			
			holder.cover.setVisibility(View.VISIBLE);
			holder.playIcon.setVisibility(View.VISIBLE);
			
			final LinearLayout shadow = holder.shadow;
			
			holder.cover.setImageURI(Uri.parse(CommonUtils.validOrEmpty(videos.get(index).getCoverUrl())));
			
			// Audit status 1 shows the audit label; every other status hides it.
			holder.auditText.setVisibility(videos.get(index).getAuditStatus() == 1 ? View.VISIBLE : View.GONE);
			// Both flags are needed; edit mode without the add button still plays on tap.
			if(editMode && showAddButton){
				// Final copy of the shifted index for the listener, so taps refer to the video,
				// not the cell position.
				final int i = index;
				holder.cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						videos.get(i).setSelected(true);
						shadow.setVisibility(View.VISIBLE);
						
						shadow.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								videos.get(i).setSelected(false);
								shadow.setVisibility(View.GONE);
							}
						});
					}
				});
			}else{
				final int i = index;
				holder.cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//点击播放视频
						handler.obtainMessage(36, i, i, videos.get(i)).sendToTarget();
					}
				});
			}
		}

		return convertView;
	}

	class VideoHolder {
		SimpleDraweeView cover;
		ImageView playIcon;
		ImageView addIcon;
		TextView auditText;
		RelativeLayout container;
		LinearLayout shadow;
	}
	
	/**
	 * A null list keeps the current videos but still applies editMode and refreshes; showAddButton
	 * is never changed after construction.
	 */
	public void updateVideos(List<Video> videos, boolean editMode){
		if(videos != null){
			this.videos = videos;
		}
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
}
