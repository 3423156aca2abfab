/*
 * Loads the Roboto Bold, Medium and Regular font files from the app's assets on first request and
 * caches each in a static field, so later calls return the same Typeface without touching assets
 * again. getTypeFace maps the enum value to one of three private loaders. Every failure is logged
 * through DLog and surfaces as null.
 */
package me.talrerix.deviceid.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {

	private static final String TAG = "TypefaceUtil";

	/**
	 * Each cache stays null until its first successful load; a failed load leaves it null, so the
	 * next call tries again.
	 */
	private static Typeface robotoBold = null;
	private static Typeface robotoMedium = null;
	private static Typeface robotoRegular = null;

	public enum TypefaceType {
		robotoBold, robotoMedium, robotoRegular
	}

	/**
	 * get typeface of the given type
	 * 
	 * @param context
	 * @param typefaceType
	 * @return Typeface, or null on error
	 */
	public static Typeface getTypeFace(Context context,
			final TypefaceType typefaceType) {
		try {
			// A null typefaceType throws on equals, is caught below, and yields null.
			if (typefaceType.equals(TypefaceType.robotoBold)) {
				return TypefaceUtil.getRobotoBoldTypeface(context);
			} else if (typefaceType.equals(TypefaceType.robotoMedium)) {
				return TypefaceUtil.getRobotoMediumTypeface(context);
			} else if (typefaceType.equals(TypefaceType.robotoRegular)) {
				return TypefaceUtil.getRobotoRegularTypeface(context);
			}
		} catch (Exception e) {
			DLog.e(TAG, "set type face setter error !!", e);
			return null;
		}
		return null;
	}

	/**
	 * get robotoBold typeface
	 * 
	 * @param context
	 * @return Typeface
	 */
	private static Typeface getRobotoBoldTypeface(Context context) {
		try {
			// Once a font is cached the context is no longer used, so even a null context returns
			// the typeface; before that, a null context throws and the method returns null.
			if (robotoBold == null) {
				robotoBold = Typeface.createFromAsset(context.getAssets(),
						"Roboto-Bold.ttf");
			}
			return robotoBold;
		} catch (Exception e) {
			DLog.w(TAG, "roboto bold set error", e);
		}
		return null;
	}

	/**
	 * get robotoMedium typeface
	 * 
	 * @param context
	 * @return Typeface
	 */
	private static Typeface getRobotoMediumTypeface(Context context) {
		try {
			if (robotoMedium == null) {
				robotoMedium = Typeface.createFromAsset(context.getAssets(),
						"Roboto-Medium.ttf");
			}
			return robotoMedium;
		} catch (Exception e) {
			DLog.w(TAG, "roboto medium set error", e);
		}
		return null;
	}

	/**
	 * get robotoRegular typeface
	 * 
	 * @param context
	 * @return Typeface
	 */
	private static Typeface getRobotoRegularTypeface(Context context) {
		try {
			if (robotoRegular == null) {
				robotoRegular = Typeface.createFromAsset(context.getAssets(),
						"Roboto-Regular.ttf");
			}
			return robotoRegular;
		} catch (Exception e) {
			DLog.w(TAG, "roboto thin italic set error", e);
		}
		return null;
	}

}
