/*
 * Stand-in for ShareSDK's one-tap share panel (an outside service that can't be had here): it
 * keeps what is to be shared and, with no share client on this device, reports an error to the
 * callback when shown.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	public String title;
	public String titleUrl;
	public String text;
	public String imageUrl;
	public String imagePath;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;
	public View viewToShare;
	public final ArrayList<String> hiddenPlatforms = new ArrayList<String>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setViewToShare(View viewToShare) {
		this.viewToShare = viewToShare;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null) {
			callback.onError(null, Platform.ACTION_SHARE, new Platform.WechatClientNotExistException());
		}
	}
}
