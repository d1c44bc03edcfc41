/*
 * Lists the replies to one date. They are loaded with a single request, code 101, using a date id
 * and a sponsor id read from shared preferences in onCreate. The response replaces the reply list
 * in place, the inner adapter draws that same list, and an empty label shows when no replies come
 * back. Tapping an avatar opens either the user's own home or another user's home. The chat button
 * shows only for the date's sponsor; it sets the activity result and opens a private chat through
 * RongIM.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.api.RequestFactory;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.PrefsUtils;
import frame.upload.request.ApiResponse;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个约会收到的回复: 回复人, 回复内容, 附带的礼物
 * 发起人可以和回复人聊天, 聊天的那条回复以结果码 3 回传给打开本页的界面
 */
public class ReplyListActivity extends BaseActivity {

    private TopBarView topBar;
    private ListView listView;
    private TextView emptyText;
    private ReplyAdapter adapter;
    /**
     * The only backing list for the adapter; it is refreshed in place with clear and addAll, so
     * the adapter keeps the same reference.
     */
    private List<ReplyMessage> replies = new ArrayList<ReplyMessage>();

    private long dateId;
    /**
     * The id of the date's sponsor; it is compared with the current user's id to decide whether
     * chat buttons appear.
     */
    private long sponsorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityOrLogin(getActivity2(), ReplyListActivity.class);
            finish();
            return;
        }
        // Both ids come only from preferences, so the screen that opens this one must store them
        // before starting it.
        dateId = PrefsUtils.getLong(StringDecoder.decode(""));
        sponsorId = PrefsUtils.getLong(StringDecoder.decode(""));
        setContentView(R.layout.yh_date_replylist);

        topBar = new TopBarView(getActivity2(), findViewById(R.id.yh_top));
        topBar.titleTx.setText(StringDecoder.decode(""));
        listView = (ListView) findViewById(R.id.reply_list_lv);
        emptyText = (TextView) findViewById(R.id.reply_list_null_tx);
        adapter = new ReplyAdapter();
        listView.setAdapter(adapter);

        showLoadingDialog(StringDecoder.decode(""));
        // Request code 101 routes the response into onResult, which also dismisses the loading
        // dialog shown above.
        RequestFactory.transferRequest(null, dateId).send(getActivity2(), 101, StringDecoder.decode(""));
    }

    @Override
    public void onResult(ApiResponse response, int requestCode) {
        JSONObject json = response.getJson();
        switch (requestCode) {
            case 101:
                dismissProgress();
                // A zero status field means success. Any other value shows the server's message as
                // a toast and leaves the current list unchanged.
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    List<ReplyMessage> list = JsonBeanParser.parseReplyMessages(json);
                    // Clearing first makes a repeated response replace the list rather than add
                    // duplicates; a null parse result leaves the list empty.
                    replies.clear();
                    if (list != null) {
                        replies.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    showToast2(json.optString(StringDecoder.decode("")));
                }
                break;
            default:
                break;
        }
    }

    private void openUserHome(User user) {
        // The user's own profile opens MeHomeActivity with no extra data; for another user, the id
        // is first stored in preferences and then OthersHomeActivity opens.
        if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            openActivity(MeHomeActivity.class);
        } else {
            PrefsUtils.putLong(StringDecoder.decode(""), user.getUserId());
            openActivity(OthersHomeActivity.class);
        }
    }

    private void chatWith(ReplyMessage reply) {
        User user = reply.getUser();
        Intent data = new Intent();
        data.putExtra(StringDecoder.decode(""), reply);
        // The activity is not finished here, so the caller receives this result when the screen
        // later closes.
        setResult(3, data);
        // RongIM takes the target id as a string, so the numeric user id is turned into text.
        RongIM.getInstance().startPrivateChat(getActivity2(), user.getUserId() + "", user.getNickname());
    }

    /**
     * Draws rows straight from the activity's reply list; each item id is simply its position.
     */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View lookups happen once per new row view; a recycled view reuses the holder kept in
            // its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ReplyListActivity.this).inflate(R.layout.yh_date_reply_item, null);
                holder = new ViewHolder();
                holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_head_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.reply_item_name_tx);
                holder.ageText = (TextView) convertView.findViewById(R.id.reply_item_age_tx);
                holder.contentText = (TextView) convertView.findViewById(R.id.reply_item_content_tx);
                holder.giftImage = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_gift_img);
                holder.giftText = (TextView) convertView.findViewById(R.id.reply_item_gift_tx);
                holder.chatText = (TextView) convertView.findViewById(R.id.reply_item_chat_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ReplyMessage reply = replies.get(position);
            final User user = reply.getUser();
            // When a reply has no user, the avatar, name and age are left unchanged and no avatar
            // click is set.
            if (user != null) {
                holder.headImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(user.getAvatar())));
                holder.nameText.setText(user.getNickname());
                // A null age shows as blank instead of the text null.
                holder.ageText.setText(user.getAge() == null ? "" : user.getAge() + "");
                holder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserHome(user);
                    }
                });
            }
            holder.contentText.setText(reply.getContent());
            // The gift views are set visible or hidden on every bind because row views are
            // recycled between replies with and without gifts.
            if (reply.getGift() != null) {
                holder.giftImage.setVisibility(View.VISIBLE);
                holder.giftText.setVisibility(View.VISIBLE);
                holder.giftImage.setImageURI(Uri.parse(CommonUtils.validOrEmpty(reply.getGift().getImageUrl())));
                holder.giftText.setText(reply.getGift().getName());
            } else {
                holder.giftImage.setVisibility(View.GONE);
                holder.giftText.setVisibility(View.GONE);
            }
            // The chat button shows only when the current user sponsored the date and the reply
            // has a user; the click listener is attached even when the button is hidden.
            boolean isSponsor = sponsorId == MyApplication.getCurrentUserId().longValue();
            holder.chatText.setVisibility(isSponsor && user != null ? View.VISIBLE : View.GONE);
            holder.chatText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatWith(reply);
                }
            });
            return convertView;
        }
    }

    /**
     * Per-row cache of child views, kept in the row view's tag.
     */
    class ViewHolder {
        SimpleDraweeView headImage;
        TextView nameText;
        TextView ageText;
        TextView contentText;
        SimpleDraweeView giftImage;
        TextView giftText;
        TextView chatText;
    }
}
