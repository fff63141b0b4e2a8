// Replacement for net.tsz.afinal (http.AjaxCallBack), written for this project from its callers only.
package net.tsz.afinal.http;

/**
 * Receives the outcome of a FinalHttp request. onStart runs on the calling thread before the
 * request is sent; onSuccess and onFailure run later on the main thread.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** The response body of a 2xx answer. */
	public void onSuccess(T t) {
	}

	/**
	 * errorNo is the HTTP status of a non-2xx answer (strMsg its body, or the status message when
	 * the body is empty), or 0 when no answer came (strMsg the exception's message).
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
