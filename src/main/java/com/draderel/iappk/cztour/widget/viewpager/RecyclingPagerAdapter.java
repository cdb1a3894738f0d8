/*
 * The page objects are the views themselves. instantiateItem adds and returns what getView gives,
 * and destroyItem removes the view and keeps it for reuse, so isViewFromObject compares identity.
 */
package com.draderel.iappk.cztour.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** 离开的页面视图留着, 下次 getView 时作为 convertView 再用 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final List<View> recycled = new ArrayList<View>();

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Takes the view kept most recently. It may have shown another position, so getView must
		// rebind all of it.
		View convert = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convert, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		recycled.add((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
