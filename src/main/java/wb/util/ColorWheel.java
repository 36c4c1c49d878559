package wb.util;

import java.awt.Color;

public class ColorWheel {

	/**
	 * The hues in hue units from 0 to 23.
	 */
	private static final int[] HUES = {0, 16, 8, 4, 20, 12,
		                               2, 18, 10, 6, 22, 14,
		                               1, 17, 9, 5, 21, 13,
		                               3, 19, 11, 7, 23, 15};
	
	
	/**
	 * Color range 1.
	 */
	public static final int[] COLOR_RANGE_1 =
		{
		0x003EBA, 0x5D7CBA, 0x8B9BBA, 0x29447B,
		0x14223D, 0x455D8B, 0x7986A1, 0x29069B,
		0x62509B, 0x7E769B, 0x342567, 0x1A1233,
		0x493C74, 0x6E6687, 0x009B86, 0x4D9B91,
		0x749B96, 0x22675E, 0x11332F, 0x3A746C,
		0x658782, 0xFF9000, 0xFFC77F, 0xFFE3BF,
		0xA97838, 0x543C1C, 0xBF955F, 0xDDC5A6};
	
	
	/**
	 * Creates a color for a Hue for a particular category index. The colors and the indices
	 * are picked to make the distance between category indices as large as possible.
	 * 
	 * @param index The index of the category to create a color for.
	 * @param saturation The saturation to use for the color.
	 * @param value The value to use for the color.
	 * @return The color for the category.
	 */
	public static Color getColor(int index, float saturation, float value) {
		// The index must be non-negative. Larger indices wrap around, so 25 uses the same hue as
		// 1.
		index = index % 24;
		
		float hue = HUES[index];
		
		// Converts hue units to the 0..1 fraction that getHSBColor expects; for example, 16
		// becomes 0.667.
		hue = hue / 24;
		
		return Color.getHSBColor(hue, saturation, value);
	}
	
	/**
	 * Entries are packed RGB values and give opaque colors. The index wraps by the range length,
	 * so index 28 in COLOR_RANGE_1 reuses entry 0.
	 */
	public static Color getColor(int[] range, int index) {
		return new Color(range[index%range.length]);
	}
	
}
