/*
 * Receives share messages from the Yixin SDK and deliberately does nothing with them.
 */
package com.solrolin.fybanks.b2b.share.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity {

	@Override
	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}
