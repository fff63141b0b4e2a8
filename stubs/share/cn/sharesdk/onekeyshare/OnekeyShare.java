// Stand-in for ShareSDK's one-key share dialog: nothing leaves the machine; show() only records
// the share as the last one shown, for tests to read. Replaces cn.sharesdk.onekeyshare.OnekeyShare.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	private static OnekeyShare lastShown;

	private String title;
	private String text;
	private String imageUrl;
	private String url;

	/** The share that show() was last called on, or null. */
	public static OnekeyShare getLastShown() {
		return lastShown;
	}

	public void show(Context context) {
		lastShown = this;
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Dropped here, like comment, site and site URL, which the real OnekeyShare sends with the
	 * share.
	 */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}
