/*
 * Converts dp and sp values to whole pixels using the application's display density and font
 * scale.
 */
package com.kg.bxk_android.util;

import com.kg.bxk_android.app.KgBxkApp;

/**
 * 单位转换
 */
public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dpToPx(float dpValue) {
		final float scale = KgBxkApp.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values: 3dp at density 1.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * sp转px
	 */
	public static int spToPx(float spValue) {
		final float fontScale = KgBxkApp.getInstance().getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

}
