/*
 * Holds attribute-id arrays for three widgets together with index constants; each constant gives
 * the position of one attribute inside its widget's array, so the arrays and constants must stay
 * in the same order.
 */
package app.ui.attrs;

public final class StyleableAttrs {
	public static final int[] RatingBar = { 0x7f010004, 0x7f010005,
		0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
		0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e };
	/**
	 * RatingBar indexes run 0 to 10, matching the eleven ids above; for example RatingBar_starFill
	 * is 7, which selects the eighth entry.
	 */
	public static final int RatingBar_starImageSize = 0;
	public static final int RatingBar_starImageWidth = 1;
	public static final int RatingBar_starImageHeight = 2;
	public static final int RatingBar_starImagePadding = 3;
	public static final int RatingBar_starCount = 4;
	public static final int RatingBar_starNum = 5;
	public static final int RatingBar_starEmpty = 6;
	public static final int RatingBar_starFill = 7;
	public static final int RatingBar_starHalf = 8;
	public static final int RatingBar_clickable = 9;
	public static final int RatingBar_halfstart = 10;

	public static final int[] ActionBar = new int[] { 0x7f010000 };
	public static final int ActionBar_title = 0;
	
	public static final int[] DropEditText = new int[] { 0x7f010001, 0x7f010002,
		0x7f010003 };
	public static final int DropEditText_drawableRight = 0;
	public static final int DropEditText_dropMode = 1;
	public static final int DropEditText_hint = 2;
}
