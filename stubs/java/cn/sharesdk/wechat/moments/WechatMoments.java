/*
 * Stand-in for ShareSDK's WeChat Moments platform (WeChat can't be had here).
 */
package cn.sharesdk.wechat.moments;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
	public static final String NAME = "WechatMoments";

	public static class ShareParams extends Platform.ShareParams {
		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setShareType(int shareType) {
		}

		public void setUrl(String url) {
		}

		public void setImageData(Bitmap imageData) {
		}
	}
}
