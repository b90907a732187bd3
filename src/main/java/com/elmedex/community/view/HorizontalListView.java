/*
 * Shows every adapter row at once, side by side from left to right, and scrolls horizontally by
 * dragging. reset rebuilds all children whenever the adapter is set or its data changes, and wires
 * each child's click to performItemClick. onMeasure and onLayout size and place the children and
 * record the total content width, which scrollToX uses to keep the scroll position in range. Touch
 * handling takes over from the children only once a drag passes the touch slop, so short taps
 * still reach the rows.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 
 * 类名称：HorizontalListView   
 * 类描述：横向排列各行的列表，可左右拖动，点击某行回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 所有行的总宽度 */
	private int mContentWidth;
	/**
	 * X of the previous touch event; the view scrolls by the distance moved since then.
	 */
	private float mLastX;
	/**
	 * Where the touch went down; drags are measured from here against mTouchSlop.
	 */
	private float mDownX;
	private boolean mDragging;
	private int mTouchSlop;

	/**
	 * Any change to the adapter's data, or its invalidation, rebuilds all rows.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves to the new adapter, so the old adapter no longer triggers rebuilds.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// The child index equals the adapter position, since reset adds one child per position in
		// order; out-of-range positions are ignored.
		if (position >= 0 && position < getChildCount()) {
			scrollToX(getChildAt(position).getLeft());
		}
	}

	/**
	 * 数据变化后重新生成所有行
	 */
	private void reset() {
		// No views are recycled. Each position gets a new view from getView with a null
		// convertView, so the adapter's count decides how many children exist.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				final int position = i;
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				// Rows without layout params default to their own width and the full height.
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout does not request a layout for each child; one requestLayout
				// follows the loop.
				addViewInLayout(child, -1, params, true);
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is copied into a final variable per row because the inner class
						// cannot capture the changing loop variable.
						performItemClick(v, position, mAdapter.getItemId(position));
					}
				});
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children may be as tall as the parent allows, or any height when the parent sets no
		// limit.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec
				.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A positive fixed width is used exactly; WRAP_CONTENT and MATCH_PARENT both measure
			// at the child's natural width.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(
					lp.width, MeasureSpec.EXACTLY) : MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The view always takes the full width offered; content wider than that is reached by
		// scrolling.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An exact height is used as given. Otherwise the tallest child decides, capped under
		// AT_MOST: children 120 and 80 tall under AT_MOST 100 give 100.
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight;
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Each child starts where the previous one ended, at the top. Widths 100, 150 and 200
			// give lefts of 0, 100 and 250 and a content width of 450.
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
		}
		mContentWidth = x;
		// Re-clamps the current scroll in case the content shrank or the view grew.
		scrollToX(getScrollX());
	}

	/**
	 * 横向滚动到x，限制在内容范围内
	 */
	private void scrollToX(int x) {
		// Content 900 wide in a 400-wide view allows 0 to 500, so 600 becomes 500; content
		// narrower than the view allows only 0.
		int max = Math.max(0, mContentWidth - getWidth());
		if (x > max) {
			x = max;
		}
		if (x < 0) {
			x = 0;
		}
		scrollTo(x, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = mDownX;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Until the finger has moved more than the touch slop, events go to the rows, so taps
			// still click them.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				// Stops an enclosing parent from taking the gesture once dragging starts.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left makes dx positive, and the content scrolls with it: going
			// from 300 to 280 scrolls 20 pixels further.
			float dx = mLastX - ev.getX();
			mLastX = ev.getX();
			scrollToX(getScrollX() + (int) dx);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
