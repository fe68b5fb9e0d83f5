/*
 * TextView for absolute layouts whose text size, box size and position are given in unscaled units
 * and converted to pixels with ScreenConfig.scaleX and scaleY. setContent sets the text, measures
 * it with the view's Paint and stores the scaled box size. setPosition must follow it, because it
 * derives the right and bottom edges and the AbsoluteLayout params from that box size. Drawing
 * uses the normal TextView path unless the outlined flag is set, which starts false.
 */
package com.vellavel.game.sdk.third.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.vellavel.game.util.ScreenConfig;

public class OutlineTextView extends TextView {
	/**
	 * Scaled pixel height of the current text's bounds; drawOutlinedText also uses it as the
	 * baseline y.
	 */
	private int textHeight;

    public OutlineTextView(Context context) {
        super(context);
    }

    private int textWidth;
	private int boxX;
	private int boxWidth;
	private int boxRight;
	private int boxHeight;
    private int boxY;
	private int boxBottom;

	/**
	 * textColor and strokeColor are read only by drawOutlinedText; strokeColor starts at 0, which
	 * is fully transparent.
	 */
	private int textColor = Color.WHITE;

	private int strokeColor;

    private boolean outlined = false;

    /**
     * Draws the text four times in strokeColor at the diagonal one-pixel offsets around (0,
     * textHeight), then once in textColor on top, which produces an outline. The paint is left set
     * to textColor.
     */
    private void drawOutlinedText(Canvas canvas)
    {
        getPaint().setColor(strokeColor);
        canvas.drawText(getText().toString(), -1, getTextHeight() - 1, getPaint());
        canvas.drawText(getText().toString(), 1, getTextHeight() - 1, getPaint());
        canvas.drawText(getText().toString(), -1, getTextHeight() + 1, getPaint());
        canvas.drawText(getText().toString(), 1, getTextHeight() + 1, getPaint());
        getPaint().setColor(textColor);
        canvas.drawText(getText().toString(), 0, getTextHeight(), getPaint());
    }

	private void setBoxWidth(int width)
	{
		boxWidth = width;
	}

	private void setBoxHeight(int height)
	{
		boxHeight = height;
	}

	/**
	 * Measures the width unscaled, then applies scaleX: for example, 100 measured with scaleX 1.5
	 * gives 150. Without text or paint the width becomes 0.
	 */
	private void measureTextWidth() {
		float textWidth = 0f;
		if(getText() != null && getPaint() != null)
		{
			textWidth = getPaint().measureText(getText().toString());
		}
		this.textWidth = Math.round(ScreenConfig.scaleX * textWidth);
	}
	
	/**
	 * getTextBounds gives tight glyph bounds rather than font metrics, so the height depends on
	 * the actual characters. If text or paint is null, the previous height is kept.
	 */
	private void measureTextHeight()
	{
		if(getPaint() != null && getText() != null)
		{
            final Rect rect = new Rect();
			getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
            this.textHeight = Math.round(rect.height() * ScreenConfig.scaleY);
		}
	}

	public int getTextHeight()
	{
		return textHeight;
	}

	/**
	 * x and y are unscaled: for example, x = 40 with scaleX 1.5 gives boxX 60, and with a box
	 * width of 150 boxRight is 210. Call setContent first, or the box size stays at its earlier
	 * value (0 at start).
	 */
	public void setPosition(float x, float y) {
        boxX = Math.round(ScreenConfig.scaleX * x);
        boxY = Math.round(ScreenConfig.scaleY * y);
		boxRight = boxX + getBoxWidth();
		boxBottom = boxY + getBoxHeight();
        // The first call creates the params. Later calls update AbsoluteLayout params in place and
        // request a new layout. Params of any other type are left unchanged.
        if(getLayoutParams() == null) {
            setLayoutParams(new AbsoluteLayout.LayoutParams(getBoxWidth(), getBoxHeight(), getBoxX(), getBoxY()));
        }
        else if(getLayoutParams() instanceof AbsoluteLayout.LayoutParams)
        {
            ((AbsoluteLayout.LayoutParams) getLayoutParams()).x = getBoxX();
            ((AbsoluteLayout.LayoutParams) getLayoutParams()).y = getBoxY();
            ((AbsoluteLayout.LayoutParams) getLayoutParams()).width = getBoxWidth();
            ((AbsoluteLayout.LayoutParams) getLayoutParams()).height = getBoxHeight();
            requestLayout();
        }
	}

    /**
     * Sets the size on the Paint directly in raw pixels. Call it before setContent, because
     * measurements taken earlier are not redone.
     */
    public void setTextSizePx(int px)
    {
        getPaint().setTextSize(px);
    }

    /**
     * Sets the text, measures it and sizes the box scaled to the screen.
     * @param textContent
     * @param width
     * @param height
     */
	public void setContent(CharSequence textContent, float width, float height) {
		setText(textContent);
		// Measuring must follow setText so that the Paint measures the new string.
		measureTextWidth();
		measureTextHeight();
        setBoxWidth(Math.round(ScreenConfig.scaleX * width));
        setBoxHeight(Math.round(ScreenConfig.scaleY * height));
	}

	public int getBoxWidth() {
		return boxWidth;
	}

	public int getBoxHeight() {
		return boxHeight;
	}

	public int getBoxX() {
		return boxX;
	}

	public int getBoxY() {
		return boxY;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        // With outlined set, null text draws nothing; otherwise TextView draws normally.
        if (outlined) {
            if (getText() != null) {
                drawOutlinedText(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }
}
