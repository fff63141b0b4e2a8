// Replacement for net.tsz.afinal (FinalHttp), written for this project from its callers only.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import android.os.Handler;
import android.os.Looper;

/**
 * HTTP client over HttpURLConnection. The asynchronous calls run on a background thread and hand
 * the UTF-8 response body to the callback on the main thread: onSuccess for a 2xx status, else
 * onFailure with the status as errorNo (0 when the connection itself failed).
 */
public class FinalHttp {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalHttp");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 30000;
	private int retryCount = 0;

	/** Connect and read timeout in milliseconds. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** How many more times a request is sent when the connection fails. */
	public void configRequestExecutionRetryCount(int count) {
		this.retryCount = count;
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		get(url, null, callBack);
	}

	/** params may be null. */
	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send("GET", withQuery(url, params), null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send("POST", url, params == null ? "" : params.getParamString(), callBack);
	}

	public void put(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		send("PUT", url, params == null ? "" : params.getParamString(), callBack);
	}

	/** GETs on the calling thread; returns the body (a String) of a 2xx answer, else null. */
	public Object getSync(String url, AjaxParams params) {
		try {
			Response response = execute("GET", withQuery(url, params), null);
			return response.isSuccess() ? response.body : null;
		} catch (IOException e) {
			return null;
		}
	}

	private static String withQuery(String url, AjaxParams params) {
		if (params == null) {
			return url;
		}
		String query = params.getParamString();
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	@SuppressWarnings("unchecked")
	private void send(final String method, final String url, final String body,
			AjaxCallBack<? extends Object> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		cb.onStart();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Runnable delivery;
				try {
					final Response response = execute(method, url, body);
					if (response.isSuccess()) {
						delivery = new Runnable() {
							@Override
							public void run() {
								cb.onSuccess(response.body);
							}
						};
					} else {
						final String msg = response.body.length() > 0 ? response.body : response.message;
						final IOException error = new IOException("HTTP " + response.code + " " + method + " " + url);
						delivery = new Runnable() {
							@Override
							public void run() {
								cb.onFailure(error, response.code, msg);
							}
						};
					}
				} catch (final IOException e) {
					delivery = new Runnable() {
						@Override
						public void run() {
							cb.onFailure(e, 0, e.getMessage());
						}
					};
				}
				new Handler(Looper.getMainLooper()).post(delivery);
			}
		});
	}

	private Response execute(String method, String url, String body) throws IOException {
		IOException failure = null;
		for (int attempt = 0; attempt <= retryCount; attempt++) {
			try {
				return executeOnce(method, url, body);
			} catch (IOException e) {
				failure = e;
			}
		}
		throw failure;
	}

	private Response executeOnce(String method, String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if (body != null) {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = in == null ? "" : read(in);
			String message = conn.getResponseMessage();
			return new Response(code, text, message == null ? "" : message);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The URL with spaces and non-ASCII characters percent-encoded (UTF-8), as Android's HTTP client
	 * sends a URL that the app builds from typed text without encoding it.
	 */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > ' ' && c < 0x7f) {
				sb.append(c);
			} else {
				for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static class Response {
		final int code;
		final String body;
		final String message;

		Response(int code, String body, String message) {
			this.code = code;
			this.body = body;
			this.message = message;
		}

		boolean isSuccess() {
			return code >= 200 && code < 300;
		}
	}
}
