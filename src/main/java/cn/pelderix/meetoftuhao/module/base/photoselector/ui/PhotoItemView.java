/*
 * Shows one cell of the photo picker. bind stores the model and picks one of two image views to
 * load the picture. setSelected shows or hides the shadow overlay, and setOnClick wires all three
 * child views to one listener that reports clicks through the owner's Handler. Tapping the image
 * posts message 333, which carries the shadow layout and the model in a Bundle. Tapping the shadow
 * clears the model's selection, hides the overlay and posts 444 with the path. bind has to run
 * before setOnClick, because setOnClick does nothing while photoModel is null.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.BitmapUtil;
import frame.image.ImagePipelineHolder;

/**
 * 相册图片视图
 */
public class PhotoItemView extends LinearLayout {
	private PhotoModel photoModel;// 自定义图片实体
	private LinearLayout shadowLayout;// 阴影布局
	private Handler handler;
	private SimpleDraweeView photoView;
	private ImageView imageView;
	/**
	 * One listener is shared by the three child views. It reads photoModel and handler at click
	 * time, so it always uses the latest bind and setOnClick.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 查看大图
			case R.id.item_photo_sdview:
			case R.id.item_photo_img:
				Bundle bnd = new Bundle();
				bnd.putSerializable(StringDecoder.decode(""), photoModel);
				Message message = handler.obtainMessage();
				message.what = 333;
				message.obj = shadowLayout;
				message.setData(bnd);
				message.sendToTarget();
				break;

			// 取消选择
			case R.id.item_photo_shadow_ly:
				photoModel.setSelected(false);
				shadowLayout.setVisibility(View.GONE);
				// Handler向外通知消息
				handler.obtainMessage(444, photoModel.getPath()).sendToTarget();
				break;
			default:
				break;
			}
		}

	};

	public PhotoItemView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);
		photoView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
		imageView = (ImageView) findViewById(R.id.item_photo_img);
		shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);

	}

	// 绑定数据
	public void bind(PhotoModel photoModel, int photoSize) {
		if (photoModel != null) {
			this.photoModel = photoModel;
			// A path accepted by isWithinSizeLimit is loaded into the drawee view and resized to
			// photoSize square. Any other path goes to the ImageLoader singleton on the plain
			// ImageView. Only one of the two views is visible at a time, so a recycled cell never
			// shows both.
			if(isWithinSizeLimit("" + photoModel.getPath())) {
				imageView.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
				DraweeController controller = ImagePipelineHolder
						.loadImage(photoView, Uri.parse(StringDecoder.decode("")+photoModel.getPath()),
								photoSize, photoSize);
				photoView.setController(controller);
			} else {
				photoView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance()
						.displayImage(StringDecoder.decode("")+photoModel.getPath(),imageView);
			}
		}
	}

	/**
	 * 是否在尺寸限制内的图片
	 */
	private boolean isWithinSizeLimit(String path) {
		// Returns true only when the lowercased path ends in one of two decoded suffixes and its
		// bounds fit maxImageSize in both width and height, or its bounds cannot be read. For
		// example, with a limit of 2048, a 3000 by 1000 image fails on width.
		boolean returnValue = false;
		String lowerPath = path.toLowerCase();
		if(lowerPath.endsWith(StringDecoder.decode(""))||lowerPath.endsWith(StringDecoder.decode("")))
		{
			BitmapFactory.Options options= BitmapUtil.decodeBounds(path);
			// 无法读取尺寸时也视为在限制内
			if(options == null || options.outWidth<=MyApplication.deviceInfo.maxImageSize&&options.outHeight<=MyApplication.deviceInfo.maxImageSize)
			{
				returnValue = true;
			}
		}
		return returnValue;

	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			shadowLayout.setVisibility(View.VISIBLE);
		} else {
			shadowLayout.setVisibility(View.GONE);
		}
	}

	public void setOnClick(Handler handler) {
		// Does nothing when called before bind or with a null handler, so the listeners are
		// attached only to a cell that already holds a model.
		if (photoModel != null && handler != null) {
			this.handler = handler;
			photoView.setOnClickListener(clickListener);
			imageView.setOnClickListener(clickListener);
			shadowLayout.setOnClickListener(clickListener);
		}
	}

}
