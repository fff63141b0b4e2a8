// Stand-in for the BeeCloud payment SDK: the check of an optional key or value.
// Replaces cn.beecloud.BCUtil.
package cn.beecloud;

public final class BCUtil {
	private BCUtil() {
	}

	/** True for a letter or underscore followed by letters, digits and underscores. */
	public static boolean isValidIdentifier(String s) {
		return s != null && s.matches("[A-Za-z_][A-Za-z0-9_]*");
	}
}
