// Stand-in for the BeeCloud payment SDK: the payer's position, which nothing reads, as no payment
// service is called. Replaces cn.beecloud.BCLocation.
package cn.beecloud;

public final class BCLocation {
	private BCLocation() {
	}

	public static void locationWithLatitude(double latitude, double longitude) {
	}
}
