/*
 * Lists Privileges entries as rows, each with an icon loaded through a Fresco SimpleDraweeView, a
 * title and a variable number of content lines. Each content line is built as its own TextView
 * inside the row's content layout. Part of a line, between two marker strings, is coloured red.
 * Only the last row shows its bottom divider line.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PrivilegesAdapter extends BaseAdapter {
    private Context context;
    private List<Privileges> privileges;
    private Handler handler;

    public PrivilegesAdapter(Context context, List<Privileges> privileges,
                             Handler handler) {
        this.handler = handler;
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegesViewHolder holder;
        // The holder caches the four views so recycled rows skip findViewById. The content lines
        // themselves are rebuilt on every bind.
        if (convertView == null) {
            holder = new PrivilegesViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.vip_privileges_item, null);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.vip_privileges_title_tx);
            holder.iconView = (SimpleDraweeView) convertView
                    .findViewById(R.id.vip_privileges_icon_img);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.vip_privileges_content_ll);
            holder.bottomLine = convertView
                    .findViewById(R.id.vip_privileges_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (PrivilegesViewHolder) convertView.getTag();
        }
        Privileges bean = privileges.get(position);
        holder.iconView.setImageURI(Uri.parse(CommonUtils.validOrEmpty(bean
                .getIconUrl())));
        holder.titleText.setText(bean.getTitle());
        addContentLines(bean.getContents(), holder.contentLayout);
        // A row with another row after it hides the line. For three items, positions 0 and 1 hide
        // it, and position 2, where 3 > 3 fails, shows it.
        if (privileges.size() > position + 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void addContentLines(List<String> list, ViewGroup vgContent) {
        // Clearing first is needed because rows are recycled. Without it, a reused row would keep
        // the previous item's lines and add the new ones below them.
        vgContent.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            SpannableString ss = new SpannableString(item);
            int begin = item.indexOf(StringDecoder.decode(""));
            int end = item.indexOf(StringDecoder.decode(""));
            // Both markers must be present. The span starts one character after the begin marker's
            // index and stops just before the end marker's index. For example, markers at indexes
            // 3 and 8 colour characters 4 to 7 red.
            if (begin != -1 && end != -1) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
                ss.setSpan(fcs, begin + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView nameText = new TextView(context);
            nameText.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Base colour for every line; only the red span overrides it.
            nameText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            nameText.setTextSize(13);
            nameText.setText(ss);
            vgContent.addView(nameText);
            // The last line passes 28 as the final setMargins argument, and every earlier line
            // passes 10.
            if (i == list.size() - 1) {
                CommonUtils.setMargins(nameText, 0, 0, 0, 28);
            } else {
                CommonUtils.setMargins(nameText, 0, 0, 0, 10);
            }
        }
    }

    class PrivilegesViewHolder {
        private TextView titleText;
        private SimpleDraweeView iconView;
        private LinearLayout contentLayout;
        private View bottomLine;
    }
}
