/*
 * Builds a full-width gift panel anchored to the bottom of the screen and exposes its controls for
 * the caller to wire. The constructor inflates the layout, sizes the window and pins it to the
 * bottom edge, then initViews looks up the controls and sets the list height. The buttons and text
 * views are public and get no listeners here, so the code that creates the dialog supplies any
 * behaviour.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * 赠送礼物弹层
 */
public class GiftsDialog extends Dialog {
	private Window window = null;
	private Context context;
	private View contentView;
	private ArrayList<Goods> goods;
	private LayoutInflater inflater;
	
	private int itemHeight;//每条身高
	
	public HorizontalListView giftList;
	public TextView rechargeText;//去充值
	public TextView balanceText;//金币余额
	public Button giveButton;//赠送按钮
	public Button cancelButton;//取消按钮

	public GiftsDialog(Context context, int theme, ArrayList<Goods> goods) {
		super(context, theme);
		this.context = context;
		this.goods = goods;
		// A touch outside the panel cancels it.
		this.setCanceledOnTouchOutside(true);
		inflater = LayoutInflater.from(context);
		contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.jm_gifts_dialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(-1, -2);
		window.setGravity(Gravity.BOTTOM);
		
		initViews();
	}
	
void initViews() {
	// One third of the screen width in pixels: a screen 1080 wide gives 360, which becomes the
	// list's height.
	itemHeight = MyApplication.deviceInfo.screenWidth / 3;
	giftList = (HorizontalListView) contentView.findViewById(R.id.jm_gifts_hlv);
    // Edits the list's existing layout params in place before the first layout pass. The params
    // exist only because setContentView has already attached the inflated views.
    giftList.getLayoutParams().height = itemHeight;
    rechargeText = (TextView) contentView.findViewById(R.id.jm_gifts_recharge_tx);
    balanceText = (TextView) contentView.findViewById(R.id.jm_gifts_balance_tx);
    giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
    cancelButton = (Button) contentView.findViewById(R.id.jm_gifts_cancle_btn);
 }
	
}
