package app.sdk.core;

import androidx.annotation.Nullable;

public class AdSize {

	/**
	 * No setters, so a size is fixed once constructed.
	 */
	private int width;
	private int height;

	private AdSize() { }

	/**
	 * Creates a new size with the given width and height.
	 *
	 * @param width  The width of the advert in pixels.
	 * @param height The height of the advert in pixels.
	 */
	public AdSize(int width, int height) {
		this();
		this.width = width;
		this.height = height;
	}

	public int getHeight() { return height; }
	public int getWidth() { return width; }

	/**
	 * 300 x 250
	 */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	/**
	 * 320 x 480
	 */
	public static final AdSize PORTRAIT = new AdSize(320, 480);

	/**
	 * 480 x 320
	 */
	public static final AdSize LANDSCAPE = new AdSize(480, 320);

	/**
	 * 768 x 1024
	 */
	public static final AdSize TABLET_PORTRAIT = new AdSize(768, 1024);

	/**
	 * 1024 x 768
	 */
	public static final AdSize TABLET_LANDSCAPE = new AdSize(1024, 768);

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof AdSize))
			return false;
		AdSize s = (AdSize) obj;
		// Equal exactly when both width and height match.
		return (width != s.width || height != s.height) ? false : true;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: for example, 300x250 hashes to 31*300+250 = 9550.
		return 31 * width + height;
	}

	@Override
	public String toString() {
		// Formats as width, "x", height with no spaces, for example "300x250".
		return width + "x" + height;
	}

}
