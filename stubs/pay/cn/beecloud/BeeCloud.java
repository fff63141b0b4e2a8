// Stand-in for the BeeCloud payment SDK: its account settings, which nothing reads, as no payment
// service is called. Replaces cn.beecloud.BeeCloud.
package cn.beecloud;

public final class BeeCloud {
	private BeeCloud() {
	}

	public static void setAppIdAndSecret(String appId, String appSecret) {
	}

	public static void setNetworkTimeout(int millis) {
	}
}
