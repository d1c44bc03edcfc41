/*
 * Lays out long content as a list of sections, each holding optional text and an optional image.
 * Images span the screen width minus 24dp, with a height scaled from the section's stored width
 * and height, and Fresco decodes them at half those dimensions. The gap below an image depends on
 * whether the next section is image-only. The constructor turns a null section list into an empty
 * one; setSections stores the reference it is given.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class LongContentAdapter extends BaseAdapter {
	
	private Context context;
	private List<LongContentSection> sections;
	private int imageWidth;
	
	public LongContentAdapter(Context context,List<LongContentSection> sections) {
		this.context = context;
		this.sections = sections == null ? new ArrayList<LongContentSection>() : sections; 
		// Screen width minus 24dp, in pixels, used as the width of every image and as the base of
		// its height.
		this.imageWidth = MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(24);
	}
	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_content_item, null);
			holder = new ContentHolder();
			
			holder.contentText = (TextView) convertView.findViewById(R.id.yh_theme_detail_content_tv);
			holder.contentImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_theme_detail_content_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ContentHolder) convertView.getTag();
		}
		
		LongContentSection section = (LongContentSection) getItem(position);
		LinearLayout.LayoutParams lParam;
		Resources mRes = context.getResources();
		// textLength treats null as length 0, so both null and empty text hide the TextView.
		if(textLength(section.getText()) > 0){
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(section.getText());
			
			lParam = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams(); 
			// Mutates the existing params object, so the text-to-image gap is set without creating
			// new params.
			lParam.bottomMargin = mRes.getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
		}else{
			holder.contentText.setVisibility(View.GONE);
		}
		if(textLength(section.getImageUrl()) > 0){
			holder.contentImage.setVisibility(View.VISIBLE);
			// Clears the image first, so a recycled row does not show the previous section's
			// picture while the new request loads.
			holder.contentImage.setImageBitmap(null);
			int w = section.getWidth();
			int h = section.getHeight();
			
			lParam = (LinearLayout.LayoutParams) holder.contentImage.getLayoutParams();
			lParam.width = imageWidth;
			// Multiplication comes before integer division; for example, w 800, h 600 and
			// imageWidth 1000 give a height of 750.
			lParam.height = w == 0 ? imageWidth : (h * imageWidth)/w; // no stored size: square
			
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(CommonUtils.validOrEmpty(section.getImageUrl())))
					.setResizeOptions(new ResizeOptions(imageWidth / 2, lParam.height / 2))
					.build();
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(holder.contentImage.getController())
					.build();
			holder.contentImage.setController(controller);
			
			// An image-only next section gets the image-to-image gap; a next section with any
			// text, or no next section at all, gets the text-to-image gap.
			if(sections.size() > (position + 1)){
				LongContentSection nextSection = (LongContentSection) getItem(position + 1);
				if(textLength(nextSection.getText()) == 0 && textLength(nextSection.getImageUrl()) > 0){
					lParam.bottomMargin = mRes.getDimensionPixelOffset(R.dimen.ddlc_img_to_img);
				}else{
					lParam.bottomMargin = mRes.getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
				}
			}else {
				lParam.bottomMargin = mRes.getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
			}
			
			holder.contentImage.setLayoutParams(lParam);
		}else{
			holder.contentImage.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Returns 0 for null, so callers need no separate null check.
	 */
	private int textLength(String text){
		return text == null ? 0 : text.length();
	}

	public void setSections(List<LongContentSection> sections){
		this.sections = sections;
		// The new list is used as given, with no null substitution as in the constructor.
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the two views found once per inflated row, stored as that row's tag.
	 */
	class ContentHolder {
		private TextView contentText;
		private SimpleDraweeView contentImage;
	}

}
