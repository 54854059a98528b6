/*
 * Measures single characters for text drawing, using a Paint whose size comes from one of three
 * density-scaled font sizes.
 */
package javax.microedition.ui;

import android.graphics.Paint;

import javax.microedition.Platform;

public final class Font
{

	private int baseFlags = 0;
	private int styleFlags = 0;
	private int sizeCode = 8;
	private Paint paint;
	private int textSize;
	
	/**
	 * Platform.densityIndex picks a factor. At index 2 (1.5), the small, medium and large sizes
	 * are 24, 36 and 48.
	 */
	public static final float scales[] = {0.75F, 1.0F, 1.5F, 2.0F }; 
	public static final float fontSizeSmall = 16.0F * scales[Platform.densityIndex];
	public static final float fontSizeMedium = 24.0F * scales[Platform.densityIndex];
	public static final float fontSizeLarge = 32.0F * scales[Platform.densityIndex];
	public static int fontSizes[] = {
		(int) fontSizeSmall, (int) fontSizeMedium, (int) fontSizeLarge
	};
	private static Font instance = new Font();
	
	private Font()
	{
		// sizeCode 0 selects medium and 16 selects large; any other value, such as the initial 8,
		// keeps small.
		textSize = fontSizes[0];
		if(sizeCode == 0)
			textSize = fontSizes[1];
		if(sizeCode == 16)
			textSize = fontSizes[2];
	    paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	public static Font newInstance()
	{
		return new Font();
	}
	
	public final int measureWidth(char character)
	{
		// Size, bold and underline are set again on each call because setPaint may have replaced
		// the Paint.
		paint.setTextSize(textSize);
		paint.setFakeBoldText(isBold());
		paint.setUnderlineText(isUnderlined());
        return (int) paint.measureText(String.valueOf(character));
	}
	
	public final void setPaint(Paint paint)
	{
		this.paint = paint;
		this.paint.setAntiAlias(true);
	}
	
	public final boolean isBold()
	{
		return (styleFlags & 1) != 0;
	}
	
	public final boolean isUnderlined()
	{
		return (styleFlags & 4) != 0;
	}

    public final int getTextSize() {
        return textSize;
    }
}
