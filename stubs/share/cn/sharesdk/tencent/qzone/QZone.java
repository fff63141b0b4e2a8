// Stand-in for ShareSDK: the name of the QQ Zone share platform.
// Replaces cn.sharesdk.tencent.qzone.QZone.
package cn.sharesdk.tencent.qzone;

public final class QZone {
	public static final String NAME = "QZone";

	private QZone() {
	}
}
