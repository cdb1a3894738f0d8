/*
 * Handles touches on its first child from both the intercept and the touch callbacks. A pull
 * starts only once the drag passes the touch slop while the child cannot scroll further up; the
 * child then moves down by half the drag and animates back on release. The listener gets onDown
 * and onUp as the drag crosses its starting height, onTouchUp on every release, and then onRefresh
 * when the pull went far enough.
 */
package com.draderel.iappk.cztour.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** 下拉刷新容器: 包一个页面内容, 内容在顶部时下拉, 松手超过 60dp 刷新 */
public class Mlayout extends FrameLayout {
	private OnDownRefreshListener listener;
	private final int touchSlop;
	private final float threshold;
	private float downY;
	private boolean pulling, shown;

	public Mlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels. Because the child moves by half the drag, the finger must travel 120
		// dp, e.g. 240 px at density 2.0.
		threshold = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnDownRefreshListener(OnDownRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handle(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true keeps the rest of the gesture coming here, even when no child took the
		// down event.
		handle(ev);
		return true;
	}

	// 拦截前后每个事件只经过这里一次; 返回是否正在下拉
	private boolean handle(MotionEvent ev) {
		View child = getChildAt(0);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			shown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (!pulling && dy > touchSlop && (child == null || !child.canScrollVertically(-1))) {
				pulling = true;
			}
			if (pulling && child != null) {
				child.setTranslationY(Math.max(dy, 0) / 2);
				if (dy > 0 && !shown) {
					shown = true;
					if (listener != null) listener.onDown();
				} else if (dy <= 0 && shown) {
					shown = false;
					if (listener != null) listener.onUp();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// This is read before the reset animation starts, while the child still shows the full
			// offset.
			boolean refresh = pulling && child != null && child.getTranslationY() > threshold;
			if (pulling && child != null) {
				child.animate().translationY(0).setDuration(200).start();
			}
			pulling = false;
			shown = false;
			if (listener != null) {
				listener.onTouchUp();
				if (refresh) listener.onRefresh();
			}
			break;
		}
		return pulling;
	}

	public interface OnDownRefreshListener {
		void onDown();

		void onUp();

		void onTouchUp();

		void onRefresh();
	}
}
