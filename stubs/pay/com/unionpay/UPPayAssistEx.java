// Billing stand-in for the UnionPay plugin helper: there is no plugin to install, so nothing is
// installed. Replaces com.unionpay.UPPayAssistEx.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
	private UPPayAssistEx() {
	}

	public static void installUPPayPlugin(Context context) {
	}
}
