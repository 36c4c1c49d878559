package wb.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A colour gradient over the values -1 to 1, through colour points; a value between two points gets the
 * linear blend of their colours, a value outside -1..1 the colour of the nearest end.
 */
public class ColorGradient {

    /**
     * A colour at a point of the gradient.
     */
    public static class ColorPoint {
        private Color color;
        private float point;

        /**
         * Create a colour point.
         * @param color the colour
         * @param point the point, from -1 to 1
         */
        public ColorPoint(Color color, float point) {
            this.color = color;
            this.point = point;
        }

        /**
         * Return the colour.
         * @return the colour
         */
        public Color getColor() {
            return color;
        }

        /**
         * Return the point.
         * @return the point
         */
        public float getPoint() {
            return point;
        }
    }

    private List<ColorPoint> points = new ArrayList<ColorPoint>();

    /**
     * Create a gradient from one colour at -1 to another at 1.
     * @param negative the colour at -1
     * @param positive the colour at 1
     */
    public ColorGradient(Color negative, Color positive) {
        points.add(new ColorPoint(negative, -1));
        points.add(new ColorPoint(positive, 1));
    }

    /**
     * Add a colour at a point, between -1 and 1.
     * @param color the colour
     * @param point the point
     */
    public void addColorPoint(Color color, float point) {
        int i = 0;
        while (i < points.size() && points.get(i).getPoint() < point) {
            i++;
        }
        points.add(i, new ColorPoint(color, point));
    }

    /**
     * Return the number of colour points, the ends included.
     * @return the number of colour points
     */
    public int getNumberOfColorPoints() {
        return points.size();
    }

    /**
     * Return the i-th colour point, in order of their points.
     * @param index the index
     * @return the colour point
     */
    public ColorPoint getColorPoint(int index) {
        return points.get(index);
    }

    /**
     * Return the colour of a value.
     * @param value the value, from -1 to 1
     * @return its colour
     */
    public Color getColor(float value) {
        ColorPoint last = points.get(0);
        if (!(value > last.getPoint())) {
            return last.getColor();
        }
        for (ColorPoint next : points) {
            if (value <= next.getPoint()) {
                float f = (value - last.getPoint()) / (next.getPoint() - last.getPoint());
                Color a = last.getColor();
                Color b = next.getColor();
                return new Color(Math.round(a.getRed() + f * (b.getRed() - a.getRed())),
                        Math.round(a.getGreen() + f * (b.getGreen() - a.getGreen())),
                        Math.round(a.getBlue() + f * (b.getBlue() - a.getBlue())));
            }
            last = next;
        }
        return last.getColor();
    }
}
