/*
 * Inflates a header layout once in the constructor and exposes its two add buttons, video grid and
 * video and photo sections as public fields, so the owning screen can attach listeners and
 * adapters to them directly. It is not itself a View; the inflated tree is reached through
 * contentView.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;

/**
 * 自定义头布局
 *
 */
public class VideoAndPhotoHeader {
	public View contentView;//内容view
	public Context context;
	public Button addPhotoButton;//添加相册按钮
	public Button addVideoButton;//添加视频按钮
	public LinearLayout videoPlayLayout;//视频布局
	public GridView videoGridView;//视频网格视图
	public LinearLayout videoLayout;//整个视频列表布局
	public LinearLayout photoLayout;//整个相册布局
   
	public VideoAndPhotoHeader(Context _context) {
		context = _context;
		// Inflated with a null parent, so no parent layout params are applied to the root until
		// contentView is attached somewhere.
		contentView=LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_header, null);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		/**
		 * 添加相册
		 */
		addPhotoButton = (Button) contentView.findViewById(R.id.user_videoandphoto_addphoto_btn);
		/**
		 * 添加视频
		 */
		addVideoButton = (Button) contentView.findViewById(R.id.user_videoandphoto_addvideo_btn);	
		// Lookups go through contentView rather than a window, because the header has no parent
		// and is not in any window when the constructor runs.
		videoPlayLayout=(LinearLayout)contentView.findViewById(R.id.user_videoandphoto_vidoe_ply);
	    videoGridView=(GridView) contentView.findViewById(R.id.user_videoandphoto_vidoe_gw);
	    videoLayout =(LinearLayout) contentView.findViewById(R.id.user_videoandphoto_vidoe_ly);
	    photoLayout=(LinearLayout) contentView.findViewById(R.id.user_videoandphoto_photo_ly);
	}
	
	
}
