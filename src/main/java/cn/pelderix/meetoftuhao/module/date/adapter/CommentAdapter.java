/*
 * Binds a list of Comments into reusable list rows that show the author's nickname, a floor label,
 * the comment's content and summary text, and the author's avatar. Tapping the avatar opens the
 * user's own home screen or another user's home screen, with the other user's id handed over
 * through preferences. Tapping the whole row while signed in flips the comment's like state,
 * updates its reply count, tells the owning screen through the shared Handler, and redraws the
 * list. When nobody is signed in, the same tap goes through ActivityNavigator with the stored
 * activity class instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.util.Logger;
import frame.cache.PrefsUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater; 
	public Class activityClass;
	/**
	 * Shared with the caller, so the like toggle in getView changes these same Comments objects in
	 * place.
	 */
	public List<Comments> comments;
	private String avatarUrl;
	/**
	 * One field reused by every getView call and rebuilt for each styled row, so it only holds the
	 * prefix of the row bound most recently.
	 */
	private String prefix = "";
	/**
	 * Receives message 100 each time a signed-in user taps a row.
	 */
	public Handler handler;

	
	public CommentAdapter(Context context, Class activityClass, List<Comments> comments, Handler handler) {
		this.context = context;
		this.activityClass = activityClass;
		this.handler = handler;
		this.comments = comments;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int arg0) {
		return comments.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// A null convertView means a new row, so the views are looked up once and cached in the
		// holder. A recycled row reuses its holder from the tag.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
			holder = new CommentViewHolder();
			holder.leftLayout = (RelativeLayout)convertView.findViewById(R.id.detail_hot_comment_left_rl);
			holder.allLayout = (RelativeLayout)convertView.findViewById(R.id.detail_hot_comment_all_rl);
			holder.nameView = (TextView)convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
			holder.timeView = (TextView)convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
			holder.contentView = (TextView)convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
			holder.headImage = (ImageView)convertView.findViewById(R.id.detail_hot_comment_item_head_img);
			holder.floorView = (TextView)convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			convertView.setTag(holder);
		}else {
			holder = (CommentViewHolder)convertView.getTag();
		}

		final Comments comment = comments.get(position);
		holder.nameView.setText(comment.getUser().getNickName());
		
		// The status number is turned into a string and passed as the single format argument of
		// the comment_floor resource.
		String commentString = String.format(context.getResources().getString(R.string.comment_floor),comment.getStatus()+"");
		holder.floorView.setText(commentString );
		holder.timeView.setText(comment.getContent());
		
		String summary = comment.getSummary();
		// Only rows whose create time is not -1 get the coloured prefix built around getDetail().
		// The first span runs from 0 through the first occurrence of the marker string, and the
		// second runs from that occurrence to the end of the text.
		if (comment.getCreateTime() != -1) {
			prefix = StringDecoder.decode("") + comment.getDetail()+ StringDecoder.decode("");
			holder.contentView.setText("");
			String text = prefix + summary;
			SpannableStringBuilder style=new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal)),0,prefix.indexOf(StringDecoder.decode("")) + 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_text)),prefix.indexOf(StringDecoder.decode("")),text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.contentView.setText(style);
		}else {
			holder.contentView.setText(summary);
		}
		
		avatarUrl = comment.getUser().getAvatarUrl();
		// The cache key joins the content and the row position, so two rows with the same avatar
		// URL still load under different keys.
		ImageLoader ip = new ImageLoader(avatarUrl, comment.getContent() + position, 100);
		ip.load(holder.headImage, R.drawable.login_avatar_default, 100);

		holder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long id = comment.getUser().getId();
				// The avatar owner is compared against the signed-in user's id to decide which
				// home screen opens.
				if (id==MyApplication.getCurrentUserId()) {
					Intent i = new Intent(context, MeHomeActivity.class);
	   				context.startActivity(i);
				}else {
					// The intent carries no extras, so OthersHomeActivity must read the chosen
					// user id from this preference.
					PrefsUtils.putLong(StringDecoder.decode(""), id);
					Intent i = new Intent(context, OthersHomeActivity.class);
	   				context.startActivity(i);
				}			
			}
		});
		
		holder.leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			}
		});
		
		holder.allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				if (MyApplication.currentUser!=null) {
					// Works as a toggle: likeCount 0 becomes 1 and replyCount goes up by one, for
					// example 7 to 8. A likeCount of 1 goes back to 0 and the count drops by one.
					// Any other likeCount is left as it is, but the message is still sent.
					if (comment.getLikeCount()==0) {
						comment.setReplyCount(comment.getReplyCount()+1);
						comment.setLikeCount(1);
					}else if (comment.getLikeCount() == 1) {
						comment.setReplyCount(comment.getReplyCount() - 1);
						comment.setLikeCount(0);
					}

					// Message 100 carries the row position in arg1, the comment in obj, the new
					// reply count in arg2, and the like count in the bundle.
					Message msg = handler.obtainMessage(100);
					msg.arg1 = position;
					msg.obj = comment;
					msg.arg2 = comment.getReplyCount();
					Bundle b = new Bundle();
					b.putString(StringDecoder.decode(""), StringDecoder.decode(""));
					b.putInt(StringDecoder.decode(""), comment.getLikeCount());
					
					msg.setData(b);
		    		handler.sendMessage(msg);
		    		// Redraws the rows so the comment changed in place shows its new counts.
		    		notifyDataSetChanged();
				}else {
					ActivityNavigator.startActivityOrLoginWithFlag(context, activityClass);
				}
			}
		});		

		return convertView;
	}
	
	public class CommentViewHolder {
		public RelativeLayout leftLayout;
		public RelativeLayout allLayout;
		public TextView nameView;
		public TextView timeView;
		public TextView contentView;
		public TextView floorView;
		public ImageView headImage;
	}

}
