package pt.nll.capitals.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public final class ImageLoader {
	/**
	 * Returns null when the asset is missing or cannot be decoded. The error is logged rather than
	 * thrown.
	 */
	private static Drawable readDrawable(Context paramContext,
			String paramString) {
		Object localObject = null;
		try (InputStream localInputStream = paramContext.getResources()
					.getAssets().open(paramString)) {
			Drawable localDrawable = Drawable.createFromStream(localInputStream,
					null);
			localObject = localDrawable;
		} catch (Exception localException) {
			Log.e("ImageUtils", "Error loading image", localException);
		}
		return (Drawable) localObject;
	}

	public static void loadImage(Context paramContext,
			String paramString, ImageView paramImageView) {
		Drawable localDrawable = readDrawable(paramContext, paramString);
		if (localDrawable == null) {
			Log.w("ImageUtils", "loaded drawable is null");
		}
		// A null drawable is still set, which clears whatever image was shown before.
		paramImageView.setImageDrawable(localDrawable);
	}

	/**
	 * Builds the asset path from the given code. For example, "pt" becomes
	 * www/locators/pt_large_locator.gif.
	 */
	public static void loadLocator(Context paramContext,
			String paramString, ImageView paramImageView) {
		Object[] arrayOfObject = new Object[1];
		arrayOfObject[0] = paramString;
		loadImage(
				paramContext,
				String.format("www/locators/%s_large_locator.gif", arrayOfObject),
				paramImageView);
	}
}
