/*
 * An ImageView that draws its content description as one line of text, centred over the image,
 * with the size and colour read once from the XML attributes.
 */
package com.elmedex.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 
 * 类名称：WordImageView   
 * 类描述：在图片上居中写出其contentDescription的ImageView（字号、颜色取android:textSize、android:textColor，默认14sp白色），
 * 没有图标的按钮以此显示文字
 */
public class WordImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 属性须按id升序：textSize在textColor之前
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.textSize, android.R.attr.textColor });
		// Index 0 is textSize. Without it, 14 sp is converted to pixels through the display
		// metrics, for example 28 px at a scaled density of 2.
		paint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics())));
		paint.setColor(a.getColor(1, Color.WHITE));
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void setContentDescription(CharSequence contentDescription) {
		super.setContentDescription(contentDescription);
		// Redraws so that a new description appears at once.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// ascent is negative and descent is positive, so this centres the text vertically. For
			// example, height 100, ascent -30 and descent 8 give baseline 61, with the glyphs
			// spanning 31 to 69 around 50.
			float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(word.toString(), getWidth() / 2f, baseline, paint);
		}
	}
}
