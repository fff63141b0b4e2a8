// Stand-in for the BeeCloud payment SDK: the outcome handed to a BCCallback.
// Replaces cn.beecloud.async.BCResult.
package cn.beecloud.async;

public class BCResult {
	private final boolean success;
	private final String msgInfo;

	public BCResult(boolean success, String msgInfo) {
		this.success = success;
		this.msgInfo = msgInfo;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMsgInfo() {
		return msgInfo;
	}
}
