package app.sdk.core;

import androidx.annotation.Nullable;

public class AdSize2 {

	private int width;
	private int height;

	private AdSize2() { }

	/**
	 * Creates a new size with the given width and height.
	 *
	 * @param width  The width of the advert in pixels.
	 * @param height The height of the advert in pixels.
	 */
	public AdSize2(int width, int height) {
		this();
		this.width = width;
		this.height = height;
	}

	public int getHeight() { return height; }
	public int getWidth() { return width; }

	/**
	 * 300 x 250
	 */
	public static final AdSize2 MEDIUM_RECTANGLE = new AdSize2(300, 250);

	/**
	 * 320 x 480
	 */
	public static final AdSize2 PORTRAIT = new AdSize2(320, 480);

	/**
	 * 480 x 320
	 */
	public static final AdSize2 LANDSCAPE = new AdSize2(480, 320);

	/**
	 * 768 x 1024
	 */
	public static final AdSize2 TABLET_PORTRAIT = new AdSize2(768, 1024);

	/**
	 * 1024 x 768
	 */
	public static final AdSize2 TABLET_LANDSCAPE = new AdSize2(1024, 768);

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof AdSize2))
			return false;
		AdSize2 s = (AdSize2) obj;
		return (width != s.width || height != s.height) ? false : true;
	}

	@Override
	public int hashCode() {
		return 31 * width + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}

}
