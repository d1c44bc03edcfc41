/*
 * An ExpandableListView whose groups grow or shrink with a height animation instead of jumping.
 * expandGroupWithAnimation and collapseGroupWithAnimation record per-group state in the adapter
 * and then trigger a relayout. While a group is marked animating, the adapter reports startChild+1
 * children and serves one ItemContainerView that draws the real child views stacked, while an
 * ExpandAnimation resizes that container. When the animation ends, the adapter clears the flag and
 * refreshes, and for a collapse it also performs the real collapseGroup. The adapter has to
 * subclass AnimatedBaseExpandableAdapter, which supplies the real children through
 * getRealChildrenCount and getRealChildView.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class AnimatedExpandableListView extends ExpandableListView {
	private static final String TAG = AnimatedBaseExpandableAdapter.class
			.getSimpleName();

	/**
	 * Set only through setAdapter. The expand and collapse methods use it to mark group state.
	 */
	private AnimatedBaseExpandableAdapter adapter;

	public AnimatedExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter type is rejected, because the animation depends on the adapter's
		// per-group state and its link back to this view.
		if (adapter instanceof AnimatedBaseExpandableAdapter) {
			this.adapter = (AnimatedBaseExpandableAdapter) adapter;
			((AnimatedBaseExpandableAdapter) adapter)
					.setExpandableListView(this);
		} else {
			throw new ClassCastException(
					adapter.toString()
							+ StringDecoder.decode(""));
		}
	}

	/**
	 * 展开分组，可能时运行动画
	 * 
	 * @param groupPos 分组位置
	 * @return 分组是否已展开
	 */
	@SuppressLint("NewApi")
	public boolean expandGroupWithAnimation(int groupPos) {

		boolean isLastGroup = (groupPos == adapter.getGroupCount() - 1);
		// The last group uses the framework's own animated expand on API 14 and above.
		if (isLastGroup && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return expandGroup(groupPos, true);
		}
		
		// A result of -1 means the group row is not in the flat list. The visibility check is then
		// skipped and the animated expand is used.
		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		if (groupFlatPos != -1) {
			
			// Turns a flat position into an index among the on-screen child views. For example,
			// flat position 12 with first visible position 10 gives child 2, and an index outside
			// the range means the row is off screen.
			int childIndex = groupFlatPos - getFirstVisiblePosition();
			if (childIndex >= 0 && childIndex < getChildCount()) {
				View groupView = getChildAt(childIndex);
				if (groupView.getBottom() >= getBottom()) {
					// This group is already at the bottom, reset group records.
					adapter.resetGroupHeight(groupPos);
					// Disable expand animation for this group, use fast expand
					// style instead.
					return expandGroup(groupPos);
				}
			}
		}
		// Starting from child 0 animates the whole group in. expandGroup then makes the list
		// request children, which the adapter serves as an animating container.
		adapter.markExpanding(groupPos, 0);
		return expandGroup(groupPos);
	}

	public boolean collapseGroupWithAnimation(int groupPos) 
	{
		int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
		if (groupFlatPos != -1) 
		{
			
			int childIndex = groupFlatPos - getFirstVisiblePosition();
			// A group row at or below the list's bottom edge, or one outside the visible children,
			// collapses at once without animation.
			if (childIndex >= 0 && childIndex < getChildCount()) {	
				View groupView = getChildAt(childIndex);
				if (groupView.getBottom() >= getBottom()) {
					
					return collapseGroup(groupPos);
				}
			} else {
				
				return collapseGroup(groupPos);
			}
		}
		
		
		// Finds the first child of this group that is on screen, so the shrink starts there. If
		// the top row is a group header or belongs to another group, getPackedPositionChild or the
		// group check leads to 0.
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int firstChildPos = getPackedPositionChild(pos);
		int firstGroupPos = getPackedPositionGroup(pos);
		int firstVisibleChild = (firstChildPos != -1 && firstGroupPos == groupPos) ? firstChildPos : 0;
		adapter.markCollapsing(groupPos, firstVisibleChild);
		adapter.notifyDataSetChanged();
		// The real collapseGroup runs in the animation's end listener. The group therefore stays
		// expanded here, and this returns its current state.
		return isGroupExpanded(groupPos);
		
	}

	private int getAnimationDuration() {
		// Milliseconds, used for both expand and collapse.
		return 300;
	}

	/**
	 * 收缩展开动画
	 */
	private static class ExpandAnimation extends Animation 
	{
		/**
		 * Heights are in pixels. The delta is negative for a collapse.
		 */
		private int mStartHeight;
		private int mDeltaHeight;
		private View mAnimationTarget;
		private GroupState mGroupState;

		private ExpandAnimation(View v, int startHeight, int endHeight, GroupState groupState) 
		{
			mStartHeight = startHeight;
			mDeltaHeight = endHeight - startHeight;
			mAnimationTarget = v;
			mGroupState = groupState;
			// The start height is applied at once, so the first frame does not show the old
			// height.
			v.getLayoutParams().height = startHeight;
			v.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) 
		{
			super.applyTransformation(interpolatedTime, t);
			// Frames before the end interpolate linearly: start 0, end 400 and time 0.25 give 100.
			// savedHeight follows along, so a collapse begun mid-expand starts from the current
			// height.
			if (interpolatedTime < 1.f) 
			{
				int newHeight = mStartHeight + (int) (mDeltaHeight * interpolatedTime);
				mAnimationTarget.getLayoutParams().height = newHeight;
				mGroupState.savedHeight = newHeight;
				mAnimationTarget.requestLayout();
			}
			else 
			{
				// The final frame sets the exact end height, so integer truncation cannot leave
				// the view short.
				int newHeight = mStartHeight + mDeltaHeight;
				mAnimationTarget.getLayoutParams().height = newHeight;
				mGroupState.savedHeight = newHeight;
				mAnimationTarget.requestLayout();
			}
		}
	}

	/**
	 * Per-group animation record owned by the adapter. A savedHeight of -1 means no height has
	 * been captured yet.
	 */
	private static class GroupState 
	{
		boolean animating = false;
		boolean expanding = false;
		/**
		 * First real child drawn inside the container. Child positions before it get zero height.
		 */
		int startChild;
		int savedHeight = -1;
	}

	/**
	 * 动画期间承载子视图集合的容器
	 */
	private static class ItemContainerView extends View
	{
		/**
		 * Real child views measured in getChildView, drawn top to bottom in list order.
		 */
		private List<View> views = new ArrayList<View>();
		private Drawable background;
		private int boundsHeight;
		private int boundsWidth;

		public ItemContainerView(Context context) 
		{
			super(context);
		}

		public void setDivider(Drawable background, int width, int height)
		{
			// A null divider leaves any earlier divider and bounds in place.
			if (background != null)
			{
				this.background = background;
				boundsWidth = width;
				boundsHeight = height;
				background.setBounds(0, 0, width, height);
			}
		}

		public void addView(View childView)
		{
			// Lays the child out at this container's current width. onLayout later positions it
			// again at its measured size.
			childView.layout(0, 0, getWidth(), childView.getMeasuredHeight());
			views.add(childView);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) 
		{
			super.onLayout(changed, l, t, r, b);
			for (int i = 0, size = views.size(); i < size; ++i) 
			{
				View view = views.get(i);
				view.layout(l, t, l + view.getMeasuredWidth(), t + view.getMeasuredHeight());
			}
		}

		public void clearViews() 
		{
			views.clear();
		}

		@Override
		public void dispatchDraw(Canvas canvas) 
		{
			canvas.save();
			if (background != null) 
			{
				background.setBounds(0, 0, boundsWidth, boundsHeight);
			}
			for (int i = 0, size = views.size(); i < size; ++i) 
			{
				View view = views.get(i);
				
				canvas.save();
				// The clip keeps each child from drawing past its measured height onto the next
				// slot.
				canvas.clipRect(0, 0, getWidth(), view.getMeasuredHeight());
				view.draw(canvas);
				canvas.restore();
				
				if (background != null) 
				{
					background.draw(canvas);
					// Each step moves down by the divider height plus the child height. With
					// dividers of 2 and children of 50, the second child starts at 52.
					canvas.translate(0, boundsHeight);
				}
				canvas.translate(0, view.getMeasuredHeight());
			}
			// Pairs with the save at the top, so the caller's canvas state is restored.
			canvas.restore();
		}
	}

	public abstract static class AnimatedBaseExpandableAdapter extends
			BaseExpandableListAdapter 
	{
		private AnimatedExpandableListView listView;
		/**
		 * Keyed by group position. Entries are created on first access and are never removed.
		 */
		private SparseArray<GroupState> groupStates = new SparseArray<GroupState>();
		private void setExpandableListView(AnimatedExpandableListView listView) 
		{
			this.listView = listView;
		}

		

		/**
		 * Subclasses with several child layouts override this and getRealChildTypeCount. Type 0 is
		 * reserved for the animation container.
		 */
		public int getRealChildType(int groupPosition, int childPosition) 
		{
			return 0;
		}

		public int getRealChildTypeCount() 
		{
			return 1;
		}

		private GroupState getGroupState(int groupPosition)
		{
			GroupState state = groupStates.get(groupPosition);
			if (state == null) 
			{
				state = new GroupState();
				groupStates.put(groupPosition, state);
			}
			return state;
		}

		public void resetGroupHeight(int groupPos) 
		{
			getGroupState(groupPos).savedHeight = -1;
		}

		private void markExpanding(int groupPos, int firstVisibleChild)
		{
			GroupState state = getGroupState(groupPos);
			state.animating = true;
			state.startChild = firstVisibleChild;
			state.expanding = true;
		}

		private void markCollapsing(int groupPos, int firstVisibleChild)
		{
			GroupState state = getGroupState(groupPos);
			state.animating = true;
			state.startChild = firstVisibleChild;
			state.expanding = false;
		}

		private void clearAnimating(int groupPos) 
		{
			GroupState state = getGroupState(groupPos);
			state.animating = false;
		}

		public final int getChildType(int groupPosition, int childPosition)
		{
			GroupState state = getGroupState(groupPosition);
			if (state.animating) 
			{
				return 0;
			}
			// Real types are shifted up by one, so real type 0 becomes 1 and 0 stays free for the
			// container.
			return getRealChildType(groupPosition, childPosition) + 1;
		}

		public final int getChildTypeCount() 
		{
			// The extra type keeps the list from recycling a container as a real child, or a real
			// child as a container.
			return 1 + getRealChildTypeCount();
		}

		protected ViewGroup.LayoutParams createLayoutParams()
		{
			// Used when a real child arrives without layout params, so it can still be measured.
			return new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		}

		public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			View convertView2;
			final GroupState state = getGroupState(groupPosition);
			if (state.animating) 
			{
				// A recycled view of any other class cannot host the animation, so a new container
				// with zero height is created.
				if (!(convertView instanceof ItemContainerView)) 
				{
					convertView2 = new ItemContainerView(parent.getContext());
					convertView2.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
				} 
				else 
				{
					convertView2 = convertView;
				}

				// Because getChildrenCount reports startChild+1 children while animating, the
				// container at startChild is the one that takes space. Earlier positions get zero
				// height in the else branch.
				if (childPosition >= state.startChild) 
				{
					
					final ExpandableListView expandableListView = (ExpandableListView) parent;
					final ItemContainerView itemContainerView = (ItemContainerView) convertView2;
					itemContainerView.clearViews();
					
					itemContainerView.setDivider(expandableListView.getDivider(), parent.getMeasuredWidth(), expandableListView.getDividerHeight());
					int parentWidth = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
					// UNSPECIFIED lets a child without a fixed height measure at its natural
					// height.
					int parentHeightPartialSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					int totalHeight = 0;
					final int parentHeight = parent.getHeight();
					final int childCount = getRealChildrenCount(groupPosition);
				
					
					int j;
					for (j = state.startChild; j < childCount; j++) 
					{
						// Children are built fresh with a null convertView, since the container
						// holds all of them at once.
						View childView = getRealChildView(groupPosition, j, j == childCount - 1, null, parent);
						AbsListView.LayoutParams params = (AbsListView.LayoutParams) childView.getLayoutParams();
						if (params == null) 
						{
							params = (LayoutParams) createLayoutParams();
							childView.setLayoutParams(params);
						}
						
						int itemHeight = params.height;
						int heightSpec;
						if (itemHeight > 0)
						{
							heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
						}
						else 
						{
							heightSpec = parentHeightPartialSpec;
						}
						childView.measure(parentWidth, heightSpec);
						// 测量的高度
						totalHeight += childView.getMeasuredHeight();
						// 子视图总高度超过父高度时提前结束
						if (totalHeight >= parentHeight) 
						{
							// Once the stacked height reaches the list height, the remaining
							// children would be off screen. Three 200-pixel children in a
							// 500-pixel list stop at j=2 with 600. With 7 children, the remaining
							// 4 add 600/3*4=800, so the target is 1400.
							itemContainerView.addView(childView);
							// 按平均高度估算剩余子项的总高度
							totalHeight += ((totalHeight / (j + 1))) * (childCount - j - 1);
							break;
						}
						itemContainerView.addView(childView);
					}
				
				
					// 运行动画
					int mode = 0;
					// The tag records what the container is running: 1 for expand, 2 for collapse,
					// 0 or none for idle. getChildView runs on every relayout, so this keeps a
					// running animation from restarting.
					Object o = itemContainerView.getTag();
					if (o != null)
					{
						mode = ((Integer) o).intValue();
					}
					
					if (state.expanding && mode != 1) 
					{
						
						// An expand always grows from 0 to the measured or estimated total.
						Animation anim = new ExpandAnimation(itemContainerView, 0, totalHeight, state);
						anim.setDuration(listView.getAnimationDuration());
						anim.setAnimationListener(new Animation.AnimationListener()
						{

							@Override
							public void onAnimationStart(Animation animation) {
								
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								clearAnimating(groupPosition);
								// With animating cleared, the refresh makes the list ask for the
								// real children again.
								notifyDataSetChanged();
								itemContainerView.setTag(Integer.valueOf(0));
								
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							
							}
						});
						itemContainerView.startAnimation(anim);
						itemContainerView.setTag(Integer.valueOf(1));
					} else if (!state.expanding && mode != 2) {
						
						// A height left by an interrupted expand is kept, so the collapse starts
						// from the current size. Otherwise the measured total is used.
						if (state.savedHeight == -1) {
							
							state.savedHeight = totalHeight;
						}
						Animation anim = new ExpandAnimation(itemContainerView,
								state.savedHeight, 0, state);
						anim.setDuration(listView.getAnimationDuration());
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								clearAnimating(groupPosition);
								// The real collapse happens only here, after the container has
								// shrunk to 0. savedHeight is then reset for the next run.
								expandableListView.collapseGroup(groupPosition);
								notifyDataSetChanged();
								state.savedHeight = -1;
								itemContainerView.setTag(Integer.valueOf(0));
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
						});
						itemContainerView.startAnimation(anim);
						itemContainerView.setTag(Integer.valueOf(2));

					}
				} else {
					// Positions before startChild get no height, so only the container at
					// startChild takes space.
					convertView2.getLayoutParams().height = 0;
				}
			} else {
				convertView2 = getRealChildView(groupPosition, childPosition,
						isLastChild, convertView, parent);
			}
			return convertView2;
		}

		

		public final int getChildrenCount(int groupPosition) 
		{
			GroupState state = getGroupState(groupPosition);
			if (state.animating) {
				// For example, startChild 2 reports 3 children: two zero-height rows and the
				// container.
				return state.startChild + 1;
			}
			return getRealChildrenCount(groupPosition);
		}

		/**
		 * Subclasses supply the true child data here. getChildrenCount and getChildView are final
		 * and route through this method and getRealChildView.
		 */
		public abstract int getRealChildrenCount(int groupPosition);

		public abstract View getRealChildView(int groupPosition,
				int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent);
	}
}
