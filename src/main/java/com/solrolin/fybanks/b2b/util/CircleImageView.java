/*
 * Replaces ImageView drawing entirely. onDraw computes the padded content square, builds a
 * BitmapShader from the current drawable, paints a filled circle through it, then optionally
 * strokes a ring. The shader is rebuilt only when the drawable's bitmap or the circle size
 * changes, while the scale and translate matrix is recomputed on every draw. Border width and
 * colour are read once in the constructor.
 */
package com.solrolin.fybanks.b2b.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrolin.fybanks.b2b.R;

/**
 * 圆形头像
 * <p>
 * Draws its image cropped to the largest circle that fits the view, scaled to fill the circle
 * and centred, with a ring of border_width in border_color around it (attributes of
 * R.styleable.CircleImageView).
 */
public class CircleImageView extends ImageView {

	private int borderWidth;

	/**
	 * Anti-aliasing smooths the circle edges. bitmapPaint carries the shader and borderPaint draws
	 * the ring.
	 */
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/** 上次生成shader时的图片（BitmapDrawable时为其Bitmap）和大小，变了才重新生成 */
	private Object shaderSource;
	private int shaderSize;
	/**
	 * For non-bitmap drawables this holds the bitmap rendered by toBitmap, kept while shaderSource
	 * and shaderSize still match.
	 */
	private Bitmap shaderBitmap;
	private BitmapShader shader;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// Defaults are no border (0 px) and black when the attributes are absent. The TypedArray
		// is recycled immediately after reading.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		// The stroke width equals borderWidth, so a ring centred at radius - borderWidth/2 covers
		// exactly the outer borderWidth pixels.
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int size = Math.min(width, height);
		// Nothing is drawn when there is no drawable or no content area. super.onDraw is never
		// called, so ImageView's own drawing never happens.
		if (drawable == null || size <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = size / 2f;
		// For a BitmapDrawable the bitmap itself is the cache key, so a new drawable wrapping the
		// same bitmap does not rebuild the shader. Other drawables are compared by identity.
		Object source = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : drawable;
		if (source != shaderSource || size != shaderSize) {
			shaderBitmap = toBitmap(drawable, size);
			if (shaderBitmap == null) {
				return;
			}
			shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bitmapPaint.setShader(shader);
			shaderSource = source;
			shaderSize = size;
		}
		// 按比例放大到填满圆，居中
		float scale = Math.max(size / (float) shaderBitmap.getWidth(), size / (float) shaderBitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Example: a 200x100 bitmap in a 100 px circle gives scale max(0.5, 1) = 1. The bitmap
		// stays 200x100 and is shifted so its centre sits at (cx, cy), which crops 50 px on each
		// side.
		shaderMatrix.postTranslate(cx - shaderBitmap.getWidth() * scale / 2f, cy - shaderBitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(shaderMatrix);
		// The image circle is shrunk by the full border width so the ring drawn next does not
		// overlap it.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable, int size) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as colour drawables, are rendered at the circle
		// size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
