/* Stand-in for the app's own PullToRefreshScrollView (the PullToRefresh library's scroll view with a scroll
 * listener added): a PullToRefreshBase around a ScrollView whose onScrollChanged is reported to the
 * OnPullScrollListener set with setOnScrollListener. The library's own copy of this file is left out of the build. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/** 滚动监听：scrollY 为内部 ScrollView 的纵向滚动距离 */
	public interface OnPullScrollListener {
		public void onScroll(int scrollY);
	}

	private OnPullScrollListener onPullScrollListener;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnPullScrollListener listener) {
		onPullScrollListener = listener;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// This always builds the overscroll-reporting view, whereas the PullToRefresh library's
		// scroll view uses a plain ScrollView below Gingerbread.
		ScrollView scrollView = new InternalScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		if (null != child) {
			return mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
		}
		return false;
	}

	final class InternalScrollView extends ScrollView {

		public InternalScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			// 拉到顶或底时交给下拉刷新处理
			OverscrollHelper.overScrollBy(PullToRefreshScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);
			return returnValue;
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (onPullScrollListener != null) {
				onPullScrollListener.onScroll(t);
			}
		}

		/** 可滚动的距离 */
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
			}
			return scrollRange;
		}
	}
}
