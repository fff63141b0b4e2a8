// Replacement for net.tsz.afinal (core.Arrays), written for this project from its callers only.
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

	/** A fixed-size list backed by the given array. */
	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
