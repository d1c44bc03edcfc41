/*
 * A two-pane horizontal container: child 0 fills the view and child 1 sits just past its right
 * edge, maxScrollX wide. The menu is revealed by scrolling the content to positive scrollX.
 * dispatchTouchEvent scrolls the content directly during a horizontal drag, then on release
 * animates it open or closed through the Scroller. computeScroll steps that animation frame by
 * frame. openMenu and resetScroll start the same kind of animation from code.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsUtils;
import frame.util.Logger;

public class DetailButtomScrollView extends ViewGroup {
	/**
	 * Static and read only in init, so changing it affects only views created afterwards.
	 */
	public static int marginDp = 36;
	private Scroller scroller;
	private int minScrollX;
	private int maxScrollX;
	private View mainView, menuView;
	private boolean slideEnabled = true;
	/**
	 * Integer scroll position during a drag, seeded from getScrollX at ACTION_DOWN.
	 */
	int scrollOffset;
	/**
	 * Raw pixels, not scaled by density.
	 */
	private int touchSlop = 50;
	private PointF downPoint = new PointF();
	private PointF lastPoint = new PointF();
	boolean dragging;

	public DetailButtomScrollView(Context context) {
		super(context);
		init(context);
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context);
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		int screenWidth = wm.getDefaultDisplay().getWidth();
		minScrollX = 0;
		// Example: a 1080 px display with 36 dp at density 3 (108 px) gives maxScrollX 972. It
		// uses the display width, not this view's width.
		maxScrollX = screenWidth - MyApplication.deviceInfo.dpToPx(marginDp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Needs at least two children, and the cast below requires child 1 to be a ViewGroup.
		mainView = getChildAt(0);
		mainView.setVisibility(View.VISIBLE);
		mainView.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		menuView = (ViewGroup) getChildAt(1);
		menuView.setVisibility(View.VISIBLE);
		// The menu width is fixed at maxScrollX whatever this container's width is.
		menuView.measure(
				MeasureSpec.makeMeasureSpec(maxScrollX, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mainView.layout(0, 0, getWidth(), getHeight());
		// Scrolling to maxScrollX brings the menu fully into view. At that point getWidth minus
		// maxScrollX of the main view stays visible, which is marginDp when the view spans the
		// screen.
		menuView.layout(getWidth(), 0, getWidth() + maxScrollX, getHeight());
	}

	@Override
	public void computeScroll() {
		// Returns true while an animation is running; postInvalidate requests the next frame until
		// it ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}

	}

	public void resetScroll() {
		int beginx = getScrollX();

		Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getScrollX() + StringDecoder.decode("") + beginx);
		// Offsets under 20 px count as already closed, so no animation starts.
		if (Math.abs(beginx) >= 20) {
			// Moves by minus the current offset, reaching 0 over 500 ms.
			scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
			Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getScrollX()
					+ StringDecoder.decode("") + beginx + StringDecoder.decode("") + getScrollY());
			invalidate();
		}
	}

	public boolean isMenuOpen() {
		// Uses the same 20 px threshold as resetScroll.
		if (getScrollX() > 20) {
			return true;
		}
		return false;
	}

	public void openMenu() {
		getScrollX();
		// Distance still to travel, e.g. from 100 with maxScrollX 972 it is 872.
		int openWidth = -getScrollX() + maxScrollX;
		scroller.startScroll(getScrollX(), 0, openWidth, 0, 500);
		Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + getScrollX() + StringDecoder.decode("") + openWidth
				+ StringDecoder.decode("") + getScrollY());
		invalidate();
	}

	public void setSlide(boolean slide) {
		this.slideEnabled = slide;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stores true under a preference key on every touch down.
			PrefsUtils.putBoolean(StringDecoder.decode(""), true);
			dragging = false;
			scrollOffset = getScrollX();
			downPoint.set(ev.getX(), ev.getY());
			lastPoint.set(ev.getX(), ev.getY());
			// The down is always passed to children and reported as consumed, so the rest of the
			// gesture reaches this view.
			super.dispatchTouchEvent(ev);
			b = true;
			break;
		case MotionEvent.ACTION_UP:
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setPressed(false);
				}
			}, ViewConfiguration.getPressedStateDuration());

			if (dragging) {
				dragging = false;
				// Defaults to closing, i.e. scrolling back to 0.
				int maxDistance = -getScrollX();
				if (getScrollX() <= 0) {
					// minScrollX is 0, so for a zero or negative offset both paths target 0.
					if (-getScrollX() > minScrollX / 2) {
						maxDistance = -getScrollX() - minScrollX;
					}
				} else {
					dragging = false;
					// 超过菜单宽度一半时展开，否则收回
					if (getScrollX() > maxScrollX / 2) {
						maxDistance = -getScrollX() + maxScrollX;
					}
				}
				// Example with maxScrollX 972: a release at 500 is past 486 and moves +472 to
				// open, while a release at 400 moves -400 to close. Both take 100 ms.
				scroller.startScroll(getScrollX(), 0, maxDistance, 0, 100);
				invalidate();
			} else {
				dragging = false;
				invalidate();
				// A release without a drag is passed to children, so taps and clicks still work.
				b = super.dispatchTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (slideEnabled) {
				// Only horizontal distance from the down point counts; once set, dragging stays
				// true until ACTION_UP.
				if (Math.abs(downPoint.x - ev.getX()) > touchSlop) {
					dragging = true;
				}
				// A finger moving left gives a positive dx, raising the offset and revealing the
				// menu.
				float dx = lastPoint.x - ev.getX();
				lastPoint.x = ev.getX();
				if (dragging) {
					// The compound assignment truncates the float sum to int on every move.
					scrollOffset += dx;
					// Clamps the offset to the range -minScrollX to maxScrollX, which is 0 to
					// maxScrollX.
					if (scrollOffset < -minScrollX) {
						scrollOffset = -minScrollX;
					}
					if (scrollOffset > maxScrollX) {
						scrollOffset = maxScrollX;
					}
					scrollTo(scrollOffset, 0);
					b = true;
					// Clears this view's pressed state while it is dragging.
					setPressed(false);
					invalidate();
				} else {
					b = super.dispatchTouchEvent(ev);
				}
			} else {
				b = super.dispatchTouchEvent(ev);
			}
			break;
		// Cancel and other actions go straight to the children; a cancel during a drag starts no
		// settle animation.
		default:
			b = super.dispatchTouchEvent(ev);
			break;
		}
		return b;
	}
}
