/*
 * TextView that, when justify is set, draws its own text. The text is split at newlines,
 * TextLayout.layoutLine lays out each paragraph one line at a time, and each line's leftover width
 * is shared among its word gaps. Drawing stops at getMaxLines, and the last word of the final line
 * becomes "..." when text remains. With the drawing cache enabled, the first draw renders into a
 * bitmap that later draws reuse.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {

	private Paint paint = new Paint();
	private float spaceWidth = 0;
	private float xOffset = 0;
	private float yOffset = 0; 
	private float lineHeight = 0;
	private float availableWidth = 0;
	private String[] paragraphs;
	private String currentLine;
	private String[] words;
	private String currentLineText;
	private Object[] lineLayout;
	private float remainingSpace;
	private float wordSpacing;

    public int lineCount;
    public int maxLines;
    public int lineOffset;
    public int gravity = 0x00000000;

	private boolean justify = false;
	private Paint.Align alignment = Paint.Align.LEFT;
	private Bitmap cachedBitmap = null;
	private boolean cacheEnabled = false;
	
	
	public JustifiedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// setPadding is overridden below to add 10 on each side, so this call results in 20 pixels
		// of left and right padding.
		setPadding(10, 0, 10, 0);
	}
	
	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(10, 0, 10, 0);
	}

	public JustifiedTextView(Context context) {
		super(context);
		setPadding(10, 0, 10, 0);
	}
	
	/**
	 * setText also clears the cached bitmap, through onTextChanged.
	 */
	public void setJustifiedText(String text, boolean justify) {
		this.justify = justify;
		setText(text);
	}
	
	public void setTextAlign(Paint.Align align) {
		alignment = align;
	}
		
	@SuppressLint("NewApi")
	@Override
	public void onDraw(Canvas canvas) {
		if (!justify) {
			super.onDraw(canvas);
			return;
		}
		
		Canvas c;
		
		// The cached bitmap is dropped whenever the text or the view size changes.
		if (cacheEnabled && cachedBitmap != null) {			
			canvas.drawBitmap(cachedBitmap, 0, 0, paint);
			return;
		} else if (cacheEnabled) {
			// The cache covers the whole view and uses ARGB_4444, which takes half the memory of
			// ARGB_8888 at a lower color depth.
			cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
			c = new Canvas(cachedBitmap);
		} else {
			c = canvas;
		}
		
		paint.setColor(getCurrentTextColor());
		paint.setTypeface(getTypeface());
		paint.setTextSize(getTextSize());
		paint.setTextAlign(alignment);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Width left between the paddings. With the default 20 pixels per side, a 300 pixel view
		// gives 260.
		availableWidth = getWidth() - getPaddingLeft()- getPaddingRight();

		int maxLines = getMaxLines();
		
		int lineCounter = 1;
		
		// The lookaround split keeps each newline as its own element, so "ab\ncd" becomes "ab",
		// "\n", "cd".
		paragraphs = getText().toString().split("((?<=\n)|(?=\n))");

		// the first baseline sits one line height below the top
		yOffset = lineHeight = getLineHeight() - 0.5f;

		spaceWidth = paint.measureText(" ");

		for (int i = 0; i < paragraphs.length; i++) {
			
			if (lineCounter > maxLines) {
				break;
			}
			
			currentLine = paragraphs[i];

            xOffset = 0;
			
			if (currentLine.length() == 0) {
				continue;
			} else if (currentLine.equals("\n")) {
				// A newline element only moves down one line height. Blank lines therefore do not
				// count toward maxLines.
				yOffset += lineHeight;
				continue;
			} else {
				currentLine = currentLine.trim();			
				
				// skip lines that are only whitespace
				if (currentLine.length() == 0) {
					continue;
				}
			}
			
			// layoutLine returns the text that fits the width and the leftover space as a Float. A
			// leftover of Float.MIN_VALUE is treated as no extra spacing.
			lineLayout = TextLayout.layoutLine(currentLine, paint, spaceWidth, availableWidth);
			currentLineText = (String)lineLayout[0];
			remainingSpace = (Float)lineLayout[1];
			
			words = currentLineText.split(" ");

			// The leftover is shared evenly among the gaps, so 30 pixels over 4 words adds 10
			// pixels to each of the 3 gaps.
			wordSpacing = remainingSpace != Float.MIN_VALUE ? 
					remainingSpace / (words.length - 1) : 0;


			for (int j = 0; j < words.length; j++) {
				
				// On the final allowed line the last word is replaced by "..." when more text follows.
				if ((lineCounter == maxLines) && (j == (words.length - 1)) && hasMoreText(i)) {
					c.drawText("...", xOffset, yOffset, paint);
				} else if (j == 0) {
					// With right alignment the first word is anchored at the right padding edge
					// and xOffset then moves leftward. Otherwise words advance rightward from the
					// left padding.
					if (alignment == Paint.Align.RIGHT) {
						c.drawText(words[j], getWidth() - getPaddingRight(), yOffset, paint);
						xOffset += (float)(getWidth() - getPaddingRight());
					} else {
						c.drawText(words[j], getPaddingLeft(), yOffset, paint);
						xOffset += (float)getPaddingLeft();					
					}
				} else {
					c.drawText(words[j], xOffset, yOffset, paint);
				}
				
				if (alignment == Paint.Align.RIGHT) {
					xOffset -= (paint.measureText(words[j]) + spaceWidth + wordSpacing);
				} else {
					xOffset += ((paint.measureText(words[j])) + spaceWidth + wordSpacing);
				}
				
			}
			lineCounter++;
			
			//substract the text of the current line from the text
			if (paragraphs[i].length() > 0) {
				paragraphs[i] = currentLine.substring(currentLineText.length());
				yOffset += paragraphs[i].length() > 0 ? lineHeight : 0;
				i--;
			}
		}
		
		// Drawing above went into the bitmap, so it has to be copied onto the real canvas here.
		if (cacheEnabled) {
			canvas.drawBitmap(cachedBitmap, 0, 0, paint);
		}
	}
	
	@Override
	public void setDrawingCacheEnabled(boolean enabled) {
		// Only sets this view's own flag. super is not called, so the base class drawing cache is
		// left unchanged.
		cacheEnabled = enabled;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		cachedBitmap = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cachedBitmap = null;
	}

	/**
	 * True when the current paragraph still has undrawn text or a later paragraph holds any text
	 * other than whitespace. It is only consulted on the last allowed line.
	 */
	private boolean hasMoreText(int index) {
		if (currentLineText.length() < currentLine.length()) {
			return true;
		}
		for (int k = index + 1; k < paragraphs.length; k++) {
			if (paragraphs[k].trim().length() > 0) {
				return true;
			}
		}
		return false;
	}

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every padding set through this method, including the calls from the constructors, gains
        // 10 pixels on the left and right.
        super.setPadding(left + 10, top, right + 10, bottom);
    }
}
