/*
 * Stand-in for ShareSDK's WeChat Moments platform (WeChat can't be had here).
 */
package cn.sharesdk.wechat.moments;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
		public String title;
		public String text;
		public int shareType;
		public String url;
		public Bitmap imageData;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
