/*
 * Static holders for the screen size, two rate values and the fixed 750 by 1334 base UI size.
 */
package com.obvivex.yokahwsdk.data;

public class Screen {

	public static float width;
	public static float height;
	
	public static final int INIT_WIDTH = 750; // 原始UI的宽高
	public static final int INIT_HEIGHT = 1334;
	
	public static float width_rate;
	public static float height_rate;
}
