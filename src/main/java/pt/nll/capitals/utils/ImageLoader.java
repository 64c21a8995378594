/*
 * Loads images from app assets into image views. readDrawable decodes one asset path into a
 * Drawable, or logs the failure and returns null. loadImage sets whatever it gets, null included,
 * so a missing image clears the view.
 */
package pt.nll.capitals.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public final class ImageLoader {
	private static Drawable readDrawable(Context context, String path) {
		Drawable drawable = null;
		try (InputStream stream = context.getResources()
					.getAssets().open(path)) {
			drawable = Drawable.createFromStream(stream, null);
		} catch (Exception e) {
			Log.e("ImageUtils", "Error loading image", e);
		}
		return drawable;
	}

	public static void loadImage(Context context, String path, ImageView imageView) {
		Drawable drawable = readDrawable(context, path);
		if (drawable == null) {
			Log.w("ImageUtils", "loaded drawable is null");
		}
		imageView.setImageDrawable(drawable);
	}

	public static void loadLocator(Context context, String code, ImageView imageView) {
		// A code such as br reads www/locators/br_large_locator.gif.
		loadImage(context, String.format("www/locators/%s_large_locator.gif", code), imageView);
	}
}
