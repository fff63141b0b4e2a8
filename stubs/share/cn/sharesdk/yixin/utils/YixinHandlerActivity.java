// Stand-in for ShareSDK's Yixin support: the activity the Yixin app answers to; as nothing is
// shared, no message arrives. Replaces cn.sharesdk.yixin.utils.YixinHandlerActivity.
package cn.sharesdk.yixin.utils;

import android.app.Activity;

public class YixinHandlerActivity extends Activity {
	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}
