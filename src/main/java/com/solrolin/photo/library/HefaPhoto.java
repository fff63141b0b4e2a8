/*
 * Shows one image through a single Matrix that only scales and translates. A new image or a new
 * view size resets it to fitted. Pinches and double taps go through zoom, and drags go through
 * onScroll; both end in keepInBounds, which clamps the matrix and applies it. onTouchEvent
 * decides, gesture by gesture, whether the parent may take the touch.
 */
package com.solrolin.photo.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片，用于图片浏览页
 * <p>
 * The image starts fitted and centred in the view. Two fingers zoom it (up to MAX_ZOOM times the
 * fitted size), a double tap zooms in on the tapped point or back to fitted, and a drag moves a
 * zoomed image within its edges. While the image can still move the way the finger goes, the
 * parent (a ViewPager) is kept from taking the drag; at an edge it may turn the page. A single tap
 * is a click.
 */
public class HefaPhoto extends ImageView {

	/** 最大放大倍数（相对适屏大小） */
	private static final float MAX_ZOOM = 3f;
	/** 双击放大倍数 */
	private static final float DOUBLE_TAP_ZOOM = 2f;

	private Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	/** 适屏时的缩放比例 */
	private float fitScale = 1f;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public HefaPhoto(Context context) {
		super(context);
		// Without the MATRIX scale type, the view ignores setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				// Returning true makes each factor relative to the last handled event, so zoom
				// gets only the change since then.
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only after the double-tap timeout passes, so a double tap never also
				// counts as a click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1% margin absorbs float rounding: with fitScale 0.5, a scale of 0.504 still
				// counts as fitted and doubles rather than resetting.
				if (getScale() > fitScale * 1.01f) {
					fitImage();
				} else {
					zoom(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getDrawable() == null) {
					return false;
				}
				RectF before = getImageRect();
				matrix.postTranslate(-distanceX, -distanceY);
				keepInBounds();
				// 图片横向已到边时让ViewPager翻页
				if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(getImageRect().left - before.left) < 0.5f) {
					disallowParentIntercept(false);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before layout the width is 0 and fitImage returns early, so an image set earlier is
		// fitted here.
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			// Each new finger reclaims the touch and undoes any release from onScroll, so the
			// parent never takes a pinch.
			disallowParentIntercept(true);
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private void disallowParentIntercept(boolean disallow) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
	}

	/** 缩小到整张图片适屏居中 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// 父类构造时matrix还没有创建
		if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// The smaller ratio fits the whole image: 2000x1000 in a 1080x1920 view gets 0.54, becomes
		// 1080x540 and moves down 690 to centre.
		fitScale = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - dw * fitScale) / 2f, (getHeight() - dh * fitScale) / 2f);
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		float scale = getScale();
		// Clamps the new scale to between fitted and MAX_ZOOM times fitted, then scales by the
		// ratio around the focus so the point under the fingers stays put. With fitScale 0.5,
		// scale 1.2 and factor 1.5, the target is 1.5 and the step is 1.25.
		float target = Math.max(fitScale, Math.min(scale * factor, fitScale * MAX_ZOOM));
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		keepInBounds();
	}

	/** 图片比视图小时居中，比视图大时不留空边 */
	private void keepInBounds() {
		RectF rect = getImageRect();
		float dx = 0;
		float dy = 0;
		// On each axis, an image that fits is centred; otherwise any gap at an edge is closed. For
		// example, an image 540 wide in a 1080 view with left at 100 moves 170.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	/**
	 * Needs a drawable to be set; it returns a new rect each call, so a rect saved earlier stays
	 * unchanged.
	 */
	private RectF getImageRect() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	private float getScale() {
		matrix.getValues(values);
		// Equals the zoom only because the matrix is never rotated or skewed.
		return values[Matrix.MSCALE_X];
	}
}
