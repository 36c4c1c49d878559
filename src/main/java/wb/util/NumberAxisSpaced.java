/*
 * JFreeChart number axis that lets the superclass pick the horizontal tick unit and then halves
 * it, doubling how many ticks appear; e.g. an automatically chosen unit of 10 becomes 5.
 */
package wb.util;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.ui.RectangleEdge;

/**
 * NumberAxis that halves the automatically selected horizontal tick unit.
 */
public class NumberAxisSpaced extends NumberAxis
{
	@Override
	protected void selectHorizontalAutoTickUnit(Graphics2D graphics2D, Rectangle2D rectangle2D, RectangleEdge rectangleEdge)
	{
		super.selectHorizontalAutoTickUnit(graphics2D, rectangle2D, rectangleEdge);
		
		NumberTickUnit unit = new NumberTickUnit(getTickUnit().getSize()/2);
		setTickUnit(unit);
	}
}
