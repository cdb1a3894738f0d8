// Stand-in for the mdx mobile framework's MImageView: an ImageView that loads its image from a url.
package com.mdx.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mdx.mobile.Frame;

import java.io.InputStream;
import java.net.URL;

public class MImageView extends ImageView {
	private int type;
	private volatile Object obj;

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setObj(final Object url) {
		obj = url;
		Bitmap b = Frame.ImageCache.get(String.valueOf(url));
		if (b != null) {
			setImageBitmap(b);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(String.valueOf(url)).openStream();
					final Bitmap bm = BitmapFactory.decodeStream(in);
					in.close();
					if (bm == null)
						return;
					Frame.ImageCache.put(String.valueOf(url), bm);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(obj)) // a recycled view may show another url by now
								setImageBitmap(bm);
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
