package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {
    
    private static class ViewHolder {
        TextView dateTitle;
        AsyncImageView dateImage;
        RatingBar dateRating;
        TextView dateEnd;
        TextView dateCondition;
        ImageView dateLogo;
        TextView dateTips;
        RelativeLayout dateLayout;
        
        TextView voiceDialBackTv;
        RelativeLayout voiceLayout;
        
        AsyncImageView chessHead;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;
        RelativeLayout chessLayout;
        
        TextView bookTitle;
        TextView bookContent;
        LinearLayout bookButton;
        RelativeLayout bookLayout;
        
        TextView rcTitle;
        TextView rcContent;
        AsyncImageView rcImage;
        RelativeLayout rcLayout;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
        ViewHolder holder = new ViewHolder();
        
        holder.dateTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (RatingBar) view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEnd = (TextView) view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateCondition = (TextView) view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView) view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTips = (TextView) view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_date_layout);
        
        holder.voiceDialBackTv = (TextView) view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.voiceLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_voice_call_layout);
        
        holder.chessHead = (AsyncImageView) view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView) view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView) view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_chess_layout);
        
        holder.bookTitle = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookContent = (TextView) view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookButton = (LinearLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookLayout = (RelativeLayout) view.findViewById(R.id.rc_item_rich_content_bookstore_layout);
        
        holder.rcTitle = (TextView) view.findViewById(R.id.rc_title);
        holder.rcContent = (TextView) view.findViewById(R.id.rc_content);
        holder.rcImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.rcLayout = (RelativeLayout) view.findViewById(R.id.rc_layout);
        
        view.setTag(holder);
        return view;
    }
    
    public void openRichContent(View v, int position, RichContentMessage content, UIMessage message) {
        String action = StringDecoder.decode("");
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), content.getUrl());
        intent.setPackage(v.getContext().getPackageName());
        v.getContext().startActivity(intent);
    }
    
    // Maps the extra's type field to a layout template; 0 means the plain rich-content layout
    private int parseTemplateType(JSONObject jsonObject) {
        int templateType = 0;
        if (jsonObject != null && !jsonObject.isNull(StringDecoder.decode(""))) {
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.equals(type, StringDecoder.decode(""))) {
                templateType = 1;
            } else if (TextUtils.equals(type, StringDecoder.decode(""))) {
                templateType = 2;
            } else if (TextUtils.equals(type, StringDecoder.decode(""))) {
                templateType = 3;
            } else if (TextUtils.equals(type, StringDecoder.decode(""))) {
                templateType = 4;
            }
        }
        return templateType;
    }

    @Override
    public void bindView(View v, int position, RichContentMessage content, final UIMessage message) {
        this.bindRichContent(v, position, content, message);
    }

    public void bindRichContent(View v, int position, RichContentMessage content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        JSONObject extra = null;
        try {
            if (content.getExtra() != null) extra = new JSONObject(content.getExtra());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        switch (parseTemplateType(extra)) {
            case 1:
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.rcLayout.setVisibility(View.GONE);
                
                holder.dateTitle.setText(content.getTitle());
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.dateImage.setResource(content.getImgUrl(), 0);
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(55);
                } else {
                    int type = extra.optInt(StringDecoder.decode(""));
                    holder.dateImage.setResource("", MyApplication.categoryIconMap.get(type));
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(35);
                }
                int rating = extra.optInt(StringDecoder.decode(""));
                holder.dateRating.setRating(rating > 0 ? rating : 1.0f);
                holder.dateEnd.setText(extra.optString(StringDecoder.decode("")));
                holder.dateCondition.setText(extra.optString(StringDecoder.decode("")));
                holder.dateLogo.setImageResource(v.getContext().getApplicationInfo().icon);
                
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.dateTips.setText(StringDecoder.decode(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTips.setText(StringDecoder.decode(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case 2:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.rcLayout.setVisibility(View.GONE);
                
                final User user = JsonBeanParser.parseUser(extra);
                holder.voiceDialBackTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getUserId() != null && user.getUserId() > 10000) {
                            ChatManager.getInstance().dialBack(user);
                        }
                    }
                });
                break;
            case 3:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.rcLayout.setVisibility(View.GONE);
                
                String headUrl = extra.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(headUrl)) {
                    holder.chessHead.setResource(headUrl, 0);
                }
                holder.chessTitle.setText(content.getTitle());
                holder.chessContent.setText(content.getContent());
                if (!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.chessImage.setResource(content.getImgUrl(), 0);
                }
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case 4:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.VISIBLE);
                holder.rcLayout.setVisibility(View.GONE);
                
                holder.bookTitle.setText(content.getTitle());
                holder.bookContent.setText(content.getContent());
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.rcLayout.setVisibility(View.VISIBLE);
                
                holder.rcTitle.setText(content.getTitle());
                holder.rcContent.setText(content.getContent());
                if (content.getImgUrl() != null) {
                    holder.rcImage.setResource(content.getImgUrl(), 0);
                }
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.rcLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.rcLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
        }
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        return this.buildSummary(data);
    }
    
    public Spannable buildSummary(RichContentMessage content) {
        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        this.openRichContent(view, position, content, message);
    }
}
