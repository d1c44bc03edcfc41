/*
 * Shows a rating dialog whose two RatingBars together yield one signed score. The first bar gives
 * its stars minus five and the second gives its stars as they are. Touching either bar resets the
 * other, so only the last-touched bar decides score. Each change hides the prompt text and shows
 * the score in noText. Cancel dismisses the dialog, and score, the bars and confirmButton are
 * public for the caller to read and wire.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.util.Logger;

public class DateCreditDialog extends Dialog{
	private Window window = null;
	private View contentView;
	private ClickListener clickListener;
	
	public Button cancelButton;
	public Button confirmButton;//确定
	public RatingBar rating1Bar;
	public RatingBar rating2Bar;
	/**
	 * Stays null until the user touches either bar, then holds the last computed score.
	 */
	public Integer  score;
	
	private TextView noText;
	private TextView promptText;
	
	public DateCreditDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		contentView = ((LayoutInflater) context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.yh_date_creditdialog, null);
		this.setContentView(contentView);
		window = this.getWindow();
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width window as tall as its
		// content.
		window.setLayout(-1, -2);
		clickListener = new ClickListener();
		initViews();
	}

	void initViews(){
		cancelButton = (Button)contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (Button)contentView.findViewById(R.id.date_prompt_confirm_btn);
		noText = (TextView)contentView.findViewById(R.id.date_credit_dialog_no_tx);
		noText.setVisibility(View.GONE);
		promptText = (TextView)contentView.findViewById(R.id.date_credit_dialog_promptb_tx);
		rating1Bar = (RatingBar)contentView.findViewById(R.id.date_credit1_ratingbar);
		rating2Bar = (RatingBar)contentView.findViewById(R.id.date_credit2_ratingbar);
		
		rating1Bar.setOnRatingBarChangeListener(new OnRatingBarChangeListener(){

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// setRating calls from code also fire this listener with fromUser false, so
				// returning here stops the second bar's reset of this bar from overwriting score.
				if (!fromUser) return;
				rating2Bar.setRating(0);
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// Truncates the rating, then shifts it down by five: three stars gives -2, five
				// gives 0, and 3.5 is cut to 3 before the shift.
				score = (int)rating1Bar.getRating() - 5;
				noText.setText(score + StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), rating1Bar.getRating() + "");
			}
			
		});
		rating2Bar.setOnRatingBarChangeListener(new OnRatingBarChangeListener(){
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if (!fromUser) return;
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// Moves the first bar to five, the position that scores zero, so the two bars show
				// the same point on the scale.
				rating1Bar.setRating(5);
				score = (int)rating2Bar.getRating();
				noText.setText(score + StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), rating2Bar.getRating() + "");
			}
			
		});
	}

	public class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_prompt_cancel_btn:
				DateCreditDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
		
	}
}
