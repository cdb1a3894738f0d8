/*
 * A posted Runnable moves to the next page and reposts itself every interval, wrapping with a
 * modulo; e.g. page 2 of 3 goes to (2 + 1) % 3 = 0. Ticks stop on detach and start again on attach
 * if startAutoScroll was ever called. Touches reach ViewPager first, and slideBorderMode then
 * decides what a drag past the first or last page does.
 */
package com.draderel.iappk.cztour.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** 每隔 interval 翻到下一页, 最后一页后回到第一页 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 2000;
	// 拖过首页或末页时: 0 不处理, 1 跳到另一端, 2 交给父视图
	private int slideBorderMode;
	private boolean autoScroll;
	private float downX;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter a = getAdapter();
			if (a != null && a.getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % a.getCount(), true);
			}
			// It reposts even with one page or no adapter, so scrolling resumes once pages arrive.
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first stops repeated calls from stacking several tickers.
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean r = super.dispatchTouchEvent(ev);
		PagerAdapter a = getAdapter();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (slideBorderMode != 0 && a != null && getParent() != null) {
			float dx = ev.getX() - downX;
			int cur = getCurrentItem(), last = a.getCount() - 1;
			if (cur == 0 && dx > 0 || cur == last && dx < 0) {
				if (slideBorderMode == 2) {
					// Lets the parent take the rest of the gesture, which ViewPager blocks while
					// it is dragging.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (action == MotionEvent.ACTION_UP && last > 0
						&& Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					// Jumps to the mirror page without animation, from 0 to last or from last to
					// 0; e.g. with last 4, page 0 goes to 4.
					setCurrentItem(last - cur, false);
				}
			}
		}
		return r;
	}
}
