/*
 * Adapter for a grid of daily sign-in cells. Each cell's height is one fifth of the screen width
 * after a 20dp margin. Each cell's look depends on its SignState, on whether it is today, and on
 * whether today appears at an earlier position. Tapping today's unsigned cell posts message 442 to
 * the supplied Handler, carrying the position and the SignLog, and setSignLogs swaps the data and
 * refreshes.
 */
package cn.pelderix.meetoftuhao.module.find.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

public class SignAdapter extends BaseAdapter
{
	public int displayMode = 1;
	private Context context;
	private Vector<SignLog> signLogs;
	private Handler handler;
	private int itemHeight;
	/**
	 * Recomputed at the start of each getView call, so its value means something only within the
	 * call that set it.
	 */
	private boolean todayChecked = false;
	
	public SignAdapter(Context context,Handler handler,Vector<SignLog> signLogs)
	{
		// A null list becomes an empty Vector, so getCount returns 0 instead of failing.
		if(signLogs==null)signLogs = new Vector<SignLog>();
		this.context = context;
		this.signLogs = signLogs;
		this.handler = handler;
		// The context must be an Activity for the cast below. For example, a 1080px screen at
		// density 3 gives offset 60 and itemHeight (1080 − 60) / 5 = 204.
		int offset = dpToPx(context, 20);
		int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth()-offset;	
		itemHeight = width/5;
	}
	
	@Override
	@SuppressLint("ShowToast")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_item, null);
			holder.kindImg = (ImageView)convertView.findViewById(R.id.find_sign_kind_img);
			holder.dateTx = (TextView)convertView.findViewById(R.id.find_sign_date_tx);
			holder.backgroundRl = (RelativeLayout)convertView.findViewById(R.id.find_sign_background_rl);
			holder.signImg = (ImageView)convertView.findViewById(R.id.find_sign_sign_img);
			holder.bottomImg = (ImageView)convertView.findViewById(R.id.find_sign_bottom_img);
			holder.missRl = (RelativeLayout)convertView.findViewById(R.id.find_sign_miss_rl);
			holder.missTx = (TextView)convertView.findViewById(R.id.find_sign_miss_tx);
			holder.cionRl = (LinearLayout)convertView.findViewById(R.id.find_sign_cion_rl);
			holder.cionTx = (TextView)convertView.findViewById(R.id.find_sign_cion_tx);
			holder.cionImg = (ImageView)convertView.findViewById(R.id.find_sign_cion_img);
			holder.outRl = (RelativeLayout)convertView.findViewById(R.id.find_sign_out_rl);
			// The height is set only when the view is inflated. Recycled views keep it.
			holder.outRl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SignLog signLog = signLogs.get(position);
		// Scans every earlier position for today, which costs O(position) per call. If today is
		// index 3, every index after 3 sees todayChecked as true.
		todayChecked=false;
		for(int i=0;i<position;i++) if(signLogs.get(i).isToday()) todayChecked=true;
		holder.dateTx.setText(""+(position+1));
		// The branches are tried in order: signed cells first, then today's unsigned cell, then
		// unsigned cells after today. The last branch covers unsigned cells when today is not at
		// an earlier position.
		if(signLog.getSignState()==1)
		{
			if(signLog.isToday()) todayChecked=true;
			holder.kindImg.setVisibility(View.VISIBLE);
			holder.cionRl.setVisibility(View.GONE);
			holder.missRl.setVisibility(View.GONE);
			holder.bottomImg.setVisibility(View.GONE);
			holder.signImg.setVisibility(View.VISIBLE);
			holder.dateTx.setVisibility(View.VISIBLE);
			holder.dateTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			holder.backgroundRl.setBackgroundResource(R.drawable.five_green_corner);
			holder.kindImg.setVisibility(View.GONE);
			holder.cionRl.setVisibility(View.VISIBLE);
			holder.cionImg.setBackgroundResource(R.drawable.sign_icon_coin_color);
			holder.cionTx.setText(""+signLog.getCoins());
		}
		else if(signLog.isToday())
		{
			todayChecked=true;
			holder.kindImg.setVisibility(View.VISIBLE);
			holder.cionRl.setVisibility(View.GONE);
			holder.missRl.setVisibility(View.GONE);
			holder.bottomImg.setVisibility(View.GONE);
			holder.signImg.setVisibility(View.GONE);
			holder.dateTx.setVisibility(View.VISIBLE);
			holder.dateTx.setTextColor(context.getResources().getColor(R.color.subject_color));
			holder.backgroundRl.setBackgroundResource(R.drawable.sign_bg_today);
			holder.kindImg.setVisibility(View.GONE);
			holder.cionRl.setVisibility(View.VISIBLE);
			holder.cionImg.setBackgroundResource(R.drawable.sign_icon_coin_color);
			holder.cionTx.setText(""+signLog.getCoins());
			holder.cionTx.setTextColor(context.getResources().getColor(R.color.subject_color));
		}
		else if(todayChecked)
		{
			// An unsigned cell after today shows its coins with the shallow coin icon and the
			// plain corner background.
			holder.kindImg.setVisibility(View.VISIBLE);
			holder.cionRl.setVisibility(View.GONE);
			holder.missRl.setVisibility(View.GONE);
			holder.bottomImg.setVisibility(View.GONE);
			holder.signImg.setVisibility(View.GONE);
			holder.dateTx.setVisibility(View.VISIBLE);
			holder.cionTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
			holder.backgroundRl.setBackgroundResource(R.drawable.five_corner);
			holder.kindImg.setVisibility(View.GONE);
			holder.cionRl.setVisibility(View.VISIBLE);
			holder.cionImg.setBackgroundResource(R.drawable.sign_icon_coin_shallow);
			holder.cionTx.setText(""+signLog.getCoins());
		}
		else
		{
			// An unsigned cell before today, or any unsigned cell in a list without today, shows
			// the missed layout with its day number, position plus one.
			holder.dateTx.setVisibility(View.GONE);
			holder.backgroundRl.setBackgroundResource(R.drawable.five_green_corner);
			holder.signImg.setVisibility(View.GONE);
			holder.bottomImg.setVisibility(View.GONE);
			holder.missRl.setVisibility(View.VISIBLE);
			holder.kindImg.setVisibility(View.GONE);
			holder.missTx.setText(""+(position+1));
		}
		
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only an unsigned cell that is today reacts to taps. The message has what = 442,
				// arg1 = 0, arg2 = the position, and obj = the SignLog.
				if(signLog.getSignState()==0)
				{
					if(signLog.isToday())  //是今天
					{
						handler.obtainMessage(442, 0,position,signLog).sendToTarget();
					}
				}
			}
		});	
		return convertView;
	}
	
	public void setSignLogs(Vector<SignLog> signLogs)
	{
		this.signLogs = signLogs;
		// Notifying makes the list view call getView again for the new data.
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return signLogs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return signLogs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id.
		return position;
	}
	
	class ViewHolder
	{
		public ImageView signImg;
		public ImageView cionImg;
		public LinearLayout cionRl;
		public RelativeLayout missRl;
		public TextView cionTx;
		public ImageView bottomImg;
		public TextView missTx;
		public TextView dateTx;
		public ImageView kindImg;
		public RelativeLayout backgroundRl;
		public RelativeLayout outRl;
	}
	
    public int dpToPx(Context mContext, float dp) 
    {  
    	float scale=mContext.getResources().getDisplayMetrics().density;  
    	// Adding 0.5 before truncation rounds to the nearest pixel. For example, 20dp at density
    	// 2.625 is 52.5, plus 0.5 gives 53.
    	return (int) (dp * scale + 0.5f);  
    }
}
