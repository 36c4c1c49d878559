package wb.util;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class FontSizer {

	/**
	 * Creates a font with the given target height using the given font as a template. The style
	 * and font name of the target font will be the same as the template but the height will be
	 * adjusted to the given value.
	 * 
	 * @param context The context to use to get font size information.
	 * @param template The font to use as a template.
	 * @param height The target height of the font.
	 * @return The font with the size adjusted to the given height.
	 */
	public static Font getFontWithHeight(FontRenderContext context, Font template,
			double height) {
		// Scales by the maximum character bounds, so the tallest glyph fits the target height.
		Rectangle2D bounds = template.getMaxCharBounds(context);
	
		double ratio = height / bounds.getHeight();
		float originalSize = template.getSize2D();
		// For example, size 12 with bounds of 16 and a target of 8 gives 6.
		float newSize = (float)(originalSize * ratio);
		// Truncation to whole points can leave the font slightly shorter than the target.
		return new Font(template.getName(), template.getStyle(), (int)newSize);
	}
}
