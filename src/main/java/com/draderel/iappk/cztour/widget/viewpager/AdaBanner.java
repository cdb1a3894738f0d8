/*
 * Pager adapter for a banner of home images, each shown full-size and opening a web page when
 * tapped. Views are built or reused in getView, and positions go through getPosition. In looping
 * mode getCount reports a practically endless page count and positions wrap onto the list.
 */
package com.draderel.iappk.cztour.widget.viewpager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mdx.mobile.widget.MImageView;
import com.draderel.iappk.cztour.R;
import com.draderel.iappk.cztour.act.ActWeb;
import com.draderel.iappk.cztour.json.HomeImgListBuilder.HomeImg;

import java.util.List;

public class AdaBanner extends RecyclingPagerAdapter {

	private static final String TAG = "AdaBanner";

	private List<HomeImg> imageIdList;	

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Off by default; setInfiniteLoop turns on the wrapped, near-endless paging used by getCount
	 * and getPosition.
	 */
	private boolean isInfiniteLoop;


	public AdaBanner(Context context, List<HomeImg> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
		isInfiniteLoop = false;
		layoutInflater = LayoutInflater.from(context);
		
		for (int i = 0; i < imageIdList.size(); i++) {
			Log.v(TAG, "url:"+imageIdList.get(i).getUrl());
		}
		
		
	}
	
	@Override
	public View getView(final int position, View contentView, ViewGroup viewGroup) {
		// Maps the pager position onto a list index, so looping pages reuse list items.
		final HomeImg homeImg = get(position);
		ViewHolder holder = null;
		// A null contentView means no view is offered for reuse, so a new item is inflated and its
		// holder stored as the tag.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = layoutInflater.inflate(R.layout.detail_drag_view_item,null);
			
			holder.imageView = (MImageView) contentView.findViewById(R.id.image_View);
			
			contentView.setTag(holder);
			Log.i("link:", "http://www.travel-site.example/" + homeImg.getImageUrl());
		}else {
			holder = (ViewHolder) contentView.getTag();
		}
		holder.imageView.setType(0);
		// 设置背景
		if(get(position).getImageUrl() != null && !"".equals(get(position).getImageUrl())){
			// A non-empty image path is loaded from the site; otherwise the item's local drawable
			// id is used as the background.
			holder.imageView.setObj("http://www.travel-site.example/" + homeImg.getImageUrl());
		}else{
			holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(get(position).getImgid()));	
		}
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Taps do nothing unless the item has a non-empty link, which is opened in ActWeb
				// under the same site prefix.
				if(homeImg.getUrl()!=null&&!"".equals(homeImg.getUrl())){					
					Intent intent = new Intent(context,
							ActWeb.class);
					intent.putExtra("url",
							"http://www.travel-site.example/" + get(position).getUrl());
					intent.putExtra("name", "homepage");
					context.startActivity(intent);				
				}
			}
		});
		return contentView;
	}

	class ViewHolder {
		MImageView imageView;
	}
	
	private HomeImg get(int position) {
		return imageIdList.get(getPosition(position));
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// With looping on, position 7 over 3 images gives 7 % 3 = 1, the second image; the list
		// must be non-empty then.
		return isInfiniteLoop ? position % imageIdList.size() : position;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public AdaBanner setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
