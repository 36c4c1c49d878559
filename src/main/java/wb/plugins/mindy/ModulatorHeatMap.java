/*
 * Builds a Swing panel that draws one row of coloured cells per marker and one column per
 * microarray: the modulator and the factor first, then, after a gap, the factor's neighbours in
 * the graph. The constructor collects those neighbours and sorts the array indices once by
 * modulator value. Painting reads every row in that fixed order. Both painting and sizing take
 * their row order from getRows.
 */
package wb.plugins.mindy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

import wb.data.Marker;
import wb.data.MicroarraySet;
import wb.plugins.aracne.GraphEdge;
import wb.plugins.aracne.WeightedGraph;
import wb.util.ColorGradient;

/**
 * A MINDY heat map: the expression of a modulator, of a transcription factor and of the factor's targets in a graph,
 * across the microarrays ordered by the modulator's expression. Each row is coloured from its lowest (blue) through
 * 0 (white) to its highest (orange) value and labelled with its marker.
 */
public class ModulatorHeatMap extends JPanel {

    /**
     * Side of each square cell in pixels; columns and rows both step by it.
     */
    private static final int CELL = 12;
    private static final int GAP = 6;
    private static final Font FONT = new Font("SansSerif", Font.PLAIN, 11);

    private MicroarraySet set;
    private Marker modulator;
    private Marker transcriptionFactor;
    /**
     * Graph neighbours of the factor, without duplicates, in the order their edges are met.
     */
    private List<Marker> targets = new ArrayList<Marker>();
    /**
     * Array indices in ascending order of modulator value; column i of every row shows array
     * order[i].
     */
    private Integer[] order;
    private ColorGradient gradient = new ColorGradient(new Color(0x0d3eba), new Color(196, 127, 38));

    /**
     * Create the heat map.
     * @param set the microarray set
     * @param modulator the modulator, whose expression orders the arrays
     * @param transcriptionFactor the transcription factor
     * @param targets the graph whose edges join the factor to its targets
     */
    public ModulatorHeatMap(final MicroarraySet set, Marker modulator, Marker transcriptionFactor, WeightedGraph targets) {
        this.set = set;
        this.modulator = modulator;
        this.transcriptionFactor = transcriptionFactor;
        // Puts white at 0 between the two end colours, so a scaled value of 0 is drawn white.
        gradient.addColorPoint(Color.WHITE, 0);
        for (GraphEdge edge : targets.getEdgesForNode(transcriptionFactor.getName())) {
            // An edge may list the factor as either node; the target is the end that is not the
            // factor.
            String other = edge.getNode1().equals(transcriptionFactor.getName()) ? edge.getNode2() : edge.getNode1();
            Marker target = set.getMarkers().getMarker(other);
            // Names with no marker in the set are skipped, and a target reached by several edges
            // is added once.
            if (target != null && !this.targets.contains(target)) {
                this.targets.add(target);
            }
        }
        final int m = set.getMarkers().getMarkerPosition(modulator);
        order = new Integer[set.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        // Float.compare ranks NaN above all numbers, so arrays missing the modulator value end up
        // in the rightmost columns.
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Float.compare(set.getValue(a, m), set.getValue(b, m));
            }
        });
        setBackground(Color.WHITE);
    }

    private List<Marker> getRows() {
        List<Marker> rows = new ArrayList<Marker>();
        rows.add(modulator);
        rows.add(transcriptionFactor);
        rows.addAll(targets);
        return rows;
    }

    private int getLabelWidth() {
        FontMetrics metrics = getFontMetrics(FONT);
        int width = 0;
        for (Marker marker : getRows()) {
            width = Math.max(width, metrics.stringWidth(marker.getGeneAndProbeIdString()));
        }
        return width + GAP;
    }

    @Override
    public Dimension getPreferredSize() {
        // Width is the label column plus one cell per array plus two margins; height is one cell
        // per row plus three margins. For example, 20 arrays, 5 rows and an 80-pixel label give
        // 86+240+12 = 338 by 60+18 = 78.
        return new Dimension(getLabelWidth() + set.size() * CELL + 2 * GAP, getRows().size() * CELL + 3 * GAP);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(FONT);
        int left = GAP + getLabelWidth();
        int y = GAP;
        List<Marker> rows = getRows();
        for (int r = 0; r < rows.size(); r++) {
            // The third row is the first target, so an extra GAP is added above it.
            if (r == 2) {
                y += GAP;
            }
            int index = set.getMarkers().getMarkerPosition(rows.get(r));
            // Largest absolute non-NaN value of the row; a row of zeros or only NaN leaves it at
            // 0.
            float max = 0;
            for (int i = 0; i < set.size(); i++) {
                if (!Float.isNaN(set.getValue(i, index))) {
                    max = Math.max(max, Math.abs(set.getValue(i, index)));
                }
            }
            for (int i = 0; i < order.length; i++) {
                float value = set.getValue(order[i], index);
                // Missing values are light grey. The others are divided by max into -1..1: with
                // max 4, a value of -2 becomes -0.5. When max is 0, every cell is drawn at 0.
                g.setColor(Float.isNaN(value) ? Color.LIGHT_GRAY : gradient.getColor(max > 0 ? value / max : 0));
                g.fillRect(left + i * CELL, y, CELL, CELL);
            }
            g.setColor(Color.BLACK);
            // The baseline sits 2 pixels above the bottom of the row.
            g.drawString(rows.get(r).getGeneAndProbeIdString(), GAP, y + CELL - 2);
            y += CELL;
        }
    }
}
