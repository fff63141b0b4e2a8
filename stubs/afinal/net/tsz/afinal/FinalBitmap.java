// Replacement for net.tsz.afinal (FinalBitmap), written for this project from its callers only.
package net.tsz.afinal;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads images by URL on a background thread, keeps them in an in-memory LRU cache shared by
 * all instances, and shows them on the main thread: as the image of an ImageView, as the
 * background of any other view. A failed load leaves the view as it is.
 */
public class FinalBitmap {

	private static final String TAG = "FinalBitmap";
	private static final int TIMEOUT = 30000;

	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "FinalBitmap");
			thread.setDaemon(true);
			return thread;
		}
	});

	/** The URL each view was last asked to show (main thread only), so a late load for a reused view is dropped. */
	private static final Map<View, String> REQUESTED = new WeakHashMap<View, String>();

	private FinalBitmap() {
	}

	/**
	 * The context goes unused: afinal's FinalBitmap keeps a disk cache under it, but here images
	 * live only in memory and are downloaded again in a new process.
	 */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** Shows the image at url on view; from the cache at once, else once it has loaded. */
	public void display(final View view, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		REQUESTED.put(view, url);
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					CACHE.put(url, bitmap);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(REQUESTED.get(view))) {
							REQUESTED.remove(view);
							if (bitmap != null) {
								show(view, bitmap);
							}
						}
					}
				});
			}
		});
	}

	/** Drops the cached image of url, so the next display loads it again. */
	public void clearCache(String url) {
		CACHE.remove(url);
	}

	private static Bitmap load(String url) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() / 100 != 2) {
				Log.w(TAG, "HTTP " + ((HttpURLConnection) conn).getResponseCode() + " for " + url);
				((HttpURLConnection) conn).disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot load " + url, e);
			return null;
		}
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
