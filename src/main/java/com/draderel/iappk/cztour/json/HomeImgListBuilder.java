/*
 * Gson fills the private fields from JSON keys of the same name: ads and navs at the top, imgid,
 * url and imageUrl for each image, and seq and url for each entry. A key that is absent leaves
 * null or 0.
 */
package com.draderel.iappk.cztour.json;

import java.util.List;

/** 首页: 广告图 ads 和栏目 navs */
public class HomeImgListBuilder extends ErrorBuilder {
	private List<HomeImg> ads;
	private List<HomeUrl> navs;

	public List<HomeImg> getAds() {
		return ads;
	}

	public List<HomeUrl> getNavs() {
		return navs;
	}

	public static class HomeImg {
		private int imgid;
		private String url;
		private String imageUrl;

		public void setImgid(int imgid) {
			this.imgid = imgid;
		}

		public int getImgid() {
			return imgid;
		}

		public String getUrl() {
			return url;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}

	public static class HomeUrl {
		private int seq;
		private String url;

		public int getSeq() {
			return seq;
		}

		public String getUrl() {
			return url;
		}
	}
}
