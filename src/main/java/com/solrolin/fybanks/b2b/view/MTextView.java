/*
 * setMText stores the text, turning null into an empty string, and asks for a new layout.
 * onMeasure calls breakLines to split mText into the lines list at the content width, then sets
 * the height from the number of lines. onDraw only paints that list, so what appears always comes
 * from the latest measure pass.
 */
package com.solrolin.fybanks.b2b.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中英文混排的多行文字（关于我们）
 * <p>
 * Text given with setMText is broken into lines character by character, so mixed Chinese and
 * English fills every line to the right edge instead of wrapping at word boundaries; '\n' starts a
 * new line. It draws with the view's own text size, colour and line spacing.
 */
public class MTextView extends TextView {

	private String mText = "";
	private final List<String> lines = new ArrayList<String>();

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Picks up text set in XML, so the view is laid out even if setMText is never called.
		mText = getText().toString();
	}

	public void setMText(String text) {
		mText = text == null ? "" : text;
		setText(mText);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		TextPaint paint = getPaint();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) Math.ceil(paint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
		}
		breakLines(width - getPaddingLeft() - getPaddingRight());
		int height = lines.size() * getMLineHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		// Ascent is negative, so subtracting it puts the first baseline one ascent below the top
		// padding.
		float y = getPaddingTop() - paint.getFontMetrics().ascent;
		for (String line : lines) {
			canvas.drawText(line, getPaddingLeft(), y, paint);
			y += getMLineHeight();
		}
	}

	/** 逐字断行，每行尽量排满 */
	private void breakLines(int availableWidth) {
		lines.clear();
		TextPaint paint = getPaint();
		// Limit -1 keeps trailing empty parts: "ab\n" gives the line "ab" and then an empty line.
		for (String paragraph : mText.split("\n", -1)) {
			int start = 0;
			do {
				int count = availableWidth > 0 ? paint.breakText(paragraph, start, paragraph.length(), true, availableWidth, null) : 0;
				// Forcing at least one character per line keeps the loop moving when the width is
				// zero or too narrow for a single glyph.
				count = Math.max(1, count);
				int end = Math.min(paragraph.length(), start + count);
				lines.add(paragraph.substring(start, end));
				start = end;
			} while (start < paragraph.length());
		}
	}

	private int getMLineHeight() {
		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// For example, descent minus ascent of 18, multiplier 1.0 and extra 2 gives 20.
		return Math.round((fm.descent - fm.ascent) * getLineSpacingMultiplier() + getLineSpacingExtra());
	}
}
