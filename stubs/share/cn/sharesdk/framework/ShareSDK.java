// Stand-in for ShareSDK: nothing leaves the machine, so there is nothing to set up or look up.
// Replaces cn.sharesdk.framework.ShareSDK.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	/**
	 * Returns nothing, unlike ShareSDK, which returns the named Platform.
	 */
	public static void getPlatform(Context context, String name) {
	}
}
