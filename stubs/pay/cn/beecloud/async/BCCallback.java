// Stand-in for the BeeCloud payment SDK: the callback of BCPay's payment requests.
// Replaces cn.beecloud.async.BCCallback.
package cn.beecloud.async;

public interface BCCallback {
	void done(BCResult result);
}
