package wb.util;

import com.larvalabs.chart.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.apache.commons.collections15.set.ListOrderedSet;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.TabularOutput;
import wb.data.LabelReference;
import wb.plugins.analysis.ClusterHelper;
import wb.plugins.analysis.HierarchicalClusterNode;
import wb.plugins.analysis.SingleLinkage;
import wb.plugins.distance.EuclideanDistance;

/**
 * Heat-map panel that draws a column-major value grid with optional row and column dendrograms,
 * annotation columns that can be sorted, column group bars, a legend and a color gradient.
 */
public class ColorTable extends JPanel {

    //--- Colors
    public static final Color SELECTED_COLOR = new Color(224, 224, 224);
    public static final Color DENDROGRAM_SELECTION_COLOR = new Color(0x93E5BF);
    public static final Color DENDROGRAM_SELECTION_COLOR_LIGHT = new Color(0xDBF8EB);

    //--- Private class to sort the color table
    private class Sorter implements Comparator<Integer> {
        /**
         * Orders original row indices by the annotation stored under each row's id in one
         * annotation column.
         */
        Map<String, ? extends Comparable> annots;
        public Sorter(Map<String, ? extends Comparable> annots) {
            this.annots = annots;
        }
        public int compare(Integer i1, Integer i2) {
            // Annotations are keyed by row id (rowLabels), not by the displayed name.
            Comparable v1 = annots.get(rowLabels[i1]);
            Comparable v2 = annots.get(rowLabels[i2]);
            // a row without annotation sorts first, whatever the type of the column's values
            int result = v1 == null || v2 == null ? (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1) : v1.compareTo(v2);
            // Negating the whole result also moves rows without an annotation to the end in a
            // descending sort.
            if (!sortAscending) result = -result;
            return result;
        }

    }

    //--- Logger
    static Log log = LogFactory.getLog(ColorTable.class);

    //--- Static values
    public static final int GRADIENT_HEIGHT = 1;
    /**
     * The gradient width is given in cells, so it scales with cellSize.
     */
    public static final int GRADIENT_WIDTH = 8;
    /**
     * 60 degrees. It drives both the header font size and the header geometry.
     */
    public static final double COLUMN_ROTATION = Math.PI / 3;
    public static final Font BASE_FONT = new Font("SansSerif", Font.BOLD, 12);
    private static final float GROUP_COLOR_SATURATION = 0.5f;
    public static final int BUFFER = 2;
    public static final int ANNOTATION_LEADING = 5;

    //--- Fields for rendering the table
    private int gridStartY, gridStartX;
    private String[] rowLabels;
    private String[] rowNames;
    private String[] columnLabels;
    private Integer[] sortIndices;
    private float[][] values;
    private float maxValue;
    private float minValue;
    private float valueRange;
    private Font font;
    private Font annotationFont;
    private Font gradientFont;
    private int fontAscent;
    private int width;
    private int height;

    //--- Dimensions of the various drawing regions, calculated to make repainting easier.
    // Not all members are actually used at this time, they are just calculated.
    private int rowHeaderWidth;
    private int columnHeaderHeight;
    private int columnOverHang;
    private int legendWidth;
    private int legendBoxWidth;
    private int cellSize;
    private String[] annotationHeadings;
    private Map<String, ? extends Comparable>[] annotations;
    private int[] annotationWidths;
    private int totalAnnotationWidth;
    private LabelReference[] rowGroups;
    private LabelReference[] colGroups;
    private ListOrderedSet<String> colGroupNames;
    private float fontDescent;

    //--- Color gradient fields
    private ColorGradient gradient;
    private int gradWidth;
    private int gradHeight;
    private NumberFormat gradientFormat;
    private String leftGradientLabel;
    private String rightGradientLabel;
    private float gradFontWidth;
    private float gradFontHeight;

    //--- Dendrogram fields
    private HierarchicalClusterNode verticalCluster;
    private DendrogramNode verticalDendrogram;
    private int clusterHeight = 0;
    private HierarchicalClusterNode horizontalCluster;
    private DendrogramNode horizontalDendrogram;
    private int clusterWidth = 0;
    private DendrogramNode verticalSelectedCluster = null;
    private DendrogramNode horizontalSelectedCluster = null;
    private int horizontalSelectionStart = 0;
    private int horizontalSelectionEnd = 0;
    private int verticalSelectionStart = 0;
    private int verticalSelectionEnd = 0;
    
    //--- Sorting fields
    private String sortField = null;
    private boolean sortAscending = true;
    private int sortHeaderTop;
    private int sortHeaderBottom;

    //--- Row Selection fields
    private int rowSelectionStart = -1;
    private int rowSelectionStop = -1;
    private boolean selectionOn = true;
    private boolean[] rowSelected;
    private ColorTableSelectionListener selectionListener;

    //--- Constructor, which sets up the mouse listeners
    public ColorTable() {

        addMouseListener(new MouseAdapter() {
            // Listen for clicks on the sort headers, the dendrogram and the row headers
            public void mouseClicked(MouseEvent e) { ColorTable.this.mouseClicked(e.getX(), e.getY()); }
            public void mousePressed(MouseEvent e) { ColorTable.this.mousePressed(e); }
            public void mouseReleased(MouseEvent e) { ColorTable.this.mouseReleased(e.getX(), e.getY()); }
            public void mouseExited(MouseEvent e) { ColorTable.this.mouseExited(); }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            // Listen for mouse movements that might affect dendrogram selections
            public void mouseDragged(MouseEvent e) { ColorTable.this.mouseDragged(e.getX(), e.getY()); }
            public void mouseMoved(MouseEvent e) { ColorTable.this.mouseMoved(e.getX(), e.getY()); }
        });
    }

    /**
     * Dump out the column/row table to a tabular output.
     */
    public void exportToTabular(TabularOutput tab, String sheetName) throws Exception {
        // Rows are written in the current display order, with values taken column-major as
        // values[column][row]. A missing annotation becomes an empty cell, and a numeric one is
        // written as a double.
        tab.nextSheet(sheetName);
        tab.writeHeader("");
        for (int i = 0; i < columnLabels.length; i++) {
            tab.writeHeader(columnLabels[i]);
        }
        for (int i = 0; i < annotationHeadings.length; i++) {
            tab.writeHeader(annotationHeadings[i]);
        }
        tab.nextRow();
        for (int i = 0; i < rowNames.length; i++) {
            tab.writeHeader(rowNames[sortIndices[i]]);
            for (int j = 0; j < columnLabels.length; j++) {
                tab.writeNumber(values[j][sortIndices[i]], 5);
            }
            for (int j = 0; j < annotationHeadings.length; j++) {
                Comparable value = annotations[j].get(rowLabels[sortIndices[i]]);
                if (value == null) {
                    tab.writeString("");
                } else if (value instanceof Number) {
                    tab.writeNumber(((Number) value).doubleValue());
                } else {
                    tab.writeString(value.toString());
                }
            }
            tab.nextRow();
        }
    }

    /**
     * Calculate the maximum and minimum values in the matrix.
     */
    private void findMaxValues() {

        // With no values at all, both bounds stay infinite.
        maxValue = Float.NEGATIVE_INFINITY;
        minValue = Float.POSITIVE_INFINITY;
        for (int i = 0; i < values.length; i++) {
            float[] value = values[i];
            for (int j = 0; j < value.length; j++) {
                if (value[j] > maxValue) {
                    maxValue = value[j];
                }
                if (value[j] < minValue) {
                    minValue = value[j];
                }
            }
        }
        // A matrix whose values are all equal would give a zero valueRange and a division by zero
        // in paint. Nudging the maximum up by one ulp keeps the range positive, so every cell maps
        // to -1.
        if (maxValue == minValue) {
            maxValue = Math.nextUp(maxValue);
        }
        valueRange = maxValue - minValue;

    }

    /**
     * Initializes the color table by calculating all of the dimensions needed for the widget.
     *
     * @param rowLabels        The identifiers (ids) for each row.
     * @param rowNames         The names for each row, possibly the same as rowLabels.
     * @param columnLabels     The labels to display for each column.
     * @param values           The data values in the table, in a 2D array (the first index is the column).
     * @param cellSize         The size of a cell.
     * @param annotationHeadings The headings for the annotations.
     * @param annotations      The collections of annotations, one per annotation heading.
     * @param rowGroups        The row groups.
     * @param colGroups        The column groups, which drive coloring of the column headers.
     */
    public void initialize(String[] rowLabels, String[] rowNames, String[] columnLabels, float[][] values, int cellSize,
                            String[] annotationHeadings, Map<String, ? extends Comparable>[] annotations,
                            LabelReference[] rowGroups, LabelReference[] colGroups) {

        this.rowLabels = rowLabels;
        this.rowNames = rowNames;
        this.columnLabels = columnLabels;
        this.values = values;
        this.cellSize = cellSize;
        this.rowGroups = rowGroups;
        this.colGroups = colGroups;
        gradient = new ColorGradient(new Color(0x0d3eba), new Color(196, 127, 38));
        gradient.addColorPoint(new Color(255, 255, 255), 0);
        rowSelected = new boolean[rowLabels.length];
        // ListOrderedSet keeps first-insertion order and drops duplicate labels. paint relies on
        // that order to give a group the same color in the headers and in the legend.
        colGroupNames = new ListOrderedSet<String>();
        findMaxValues();

        // Beyond ±1000 the labels use digit grouping with no decimals, and otherwise up to three
        // decimals.
        if (maxValue > 1000 || minValue < -1000) {
            gradientFormat = new DecimalFormat("#,###");
        } else {
            gradientFormat = new DecimalFormat("#.###");
        }
        if (colGroups != null) {
            for (int i = 0; i < colGroups.length; i++) {
                LabelReference colGroup = colGroups[i];
                colGroupNames.add(colGroup.getLabel());
            }
        }
        // Missing annotation headings are treated as no annotations
        if (annotationHeadings == null) {
            annotationHeadings = new String[0];
        }
        this.annotationHeadings = annotationHeadings;
        this.annotations = annotations;
        FontRenderContext context = new FontRenderContext(null, true, false);
        // Sizes the font so a label rotated by COLUMN_ROTATION fits one cell across. A cellSize of
        // 16 asks for a height of about 13.86.
        double fontHeight = cellSize * Math.sin(COLUMN_ROTATION);
        font = FontSizer.getFontWithHeight(context, BASE_FONT, fontHeight);
        annotationFont = font.deriveFont(Font.PLAIN);
        gradientFont = font.deriveFont(Font.PLAIN, font.getSize2D() * 3f / 4f);
        fontAscent = (int) font.getLineMetrics("P", context).getAscent();

        leftGradientLabel = gradientFormat.format(minValue);
        rightGradientLabel = gradientFormat.format(maxValue);
        // Only the right label is measured, because only it is right-aligned against the
        // gradient's end.
        Rectangle2D gradBounds = gradientFont.getStringBounds(rightGradientLabel, context);
        gradFontHeight = (float) gradBounds.getHeight();
        gradFontWidth = (float) gradBounds.getWidth();

        // Calculate the maximum width of the row headers
        rowHeaderWidth = 0;
        for (int i = 0; i < rowLabels.length; i++) {
            // rowNames must be at least as long as rowLabels. Widths come from the shown names.
            String rowLabel = rowNames[i];
            int width = (int) font.getStringBounds(rowLabel, context).getWidth() + 1;
            if (width > rowHeaderWidth) {
                rowHeaderWidth = width;
            }
        }
        rowHeaderWidth += BUFFER;

        // Calculate the maximum width of the column headers
        columnHeaderHeight = 0;
        for (int i = 0; i < columnLabels.length; i++) {
            String columnLabel = columnLabels[i];
            int width = (int) font.getStringBounds(columnLabel, context).getWidth();
            if (width > columnHeaderHeight) {
                columnHeaderHeight = width;
            }
        }
        gradWidth = GRADIENT_WIDTH * cellSize;
        gradHeight = GRADIENT_HEIGHT * cellSize;

        // Calculate the column group legend width
        legendWidth = 0;
        if (colGroups != null) {
            int numLabels = colGroups.length;
            if (numLabels > 1) {
                // Only label if there is more than one column group
                int maxWidth = 0;
                for (int i = 0; i < numLabels; i++) {
                    Rectangle2D bounds = font.getStringBounds(colGroups[i].getLabel(), context);
                    int width = (int) bounds.getWidth();
                    if (width > maxWidth) {
                        maxWidth = width;
                    }
                }
                legendBoxWidth = cellSize + BUFFER + maxWidth;
                legendWidth = legendBoxWidth + cellSize;
            }
        }
        // The legend column is never narrower than the gradient drawn beneath it.
        if (legendWidth < gradWidth) {
            legendWidth = gradWidth;
        }

        // Calculate the widths of each annotation column
        totalAnnotationWidth = 0;
        annotationWidths = new int[annotationHeadings.length];
        for (int i = 0; i < annotationHeadings.length; i++) {
            Rectangle2D bounds = font.getStringBounds(annotationHeadings[i], context);
            // Adding the heading's height to its width leaves room for the sort triangle. The
            // triangle starts a quarter height past the text and is half a height wide.
            annotationWidths[i] = (int) (bounds.getWidth() + bounds.getHeight()) + 1;
            for (int j = 0; j < rowLabels.length; j++) {
                String value = renderAnnotation(annotations[i].get(rowLabels[j]));
                if (value != null) {
                    int width = (int) annotationFont.getStringBounds(value, context).getWidth() + 1;
                    if (width > annotationWidths[i]) {
                        annotationWidths[i] = width;
                    }
                }
            }
            annotationWidths[i] += ANNOTATION_LEADING;
            totalAnnotationWidth += annotationWidths[i];
        }

        columnHeaderHeight += BUFFER;
        columnOverHang = (int) (columnHeaderHeight * Math.cos(COLUMN_ROTATION)) + BUFFER;
        // Header labels are drawn rotated by 60 degrees. A label of length L rises L * sin and
        // leans L * cos to the right. For a widest label of 100, +2 = 102 gives an overhang of 51
        // + 2 = 53 and a height of 88 + 4 = 92.
        columnHeaderHeight = (int) (columnHeaderHeight * Math.sin(COLUMN_ROTATION)) + 2 * BUFFER;
        width = cellSize * columnLabels.length;
        height = cellSize * rowLabels.length;

        sortHeaderBottom = BUFFER + columnHeaderHeight;
        // The clickable sort band is one maximum character height tall, ending at the bottom of
        // the header area.
        sortHeaderTop = sortHeaderBottom - (int) font.getMaxCharBounds(context).getHeight();

        sort();
        // These reset any dendrogram offsets, so setVerticalCluster and setHorizontalCluster must
        // come after initialize, which also supplies the width, height and header sizes they use.
        gridStartX = rowHeaderWidth;
        gridStartY = columnHeaderHeight;
    }

    /**
     * Sets the vertical hierarchical cluster to be drawn as a dendrogram across the top.
     *
     * @param cluster      The root node of the cluster.
     * @param clusterHeight The height of the cluster representation.
     */
    public void setVerticalCluster(HierarchicalClusterNode cluster, int clusterHeight) {
        this.clusterHeight = clusterHeight;
        verticalCluster = cluster;
        // The dendrogram spans the grid width with one leaf per column.
        verticalDendrogram = DendrogramNode.constructDendogram(verticalCluster, width, this.clusterHeight, columnLabels.length);
        gridStartY = columnHeaderHeight + this.clusterHeight;
    }

    /**
     * Sets the horizontal hierarchical cluster to be drawn as a dendrogram on the left.
     *
     * @param cluster       The root node of the cluster.
     * @param clusterWidth The width of the cluster representation.
     */
    public void setHorizontalCluster(HierarchicalClusterNode cluster, int clusterWidth) {
        this.clusterWidth = clusterWidth;
        horizontalCluster = cluster;
        // The dendrogram spans the grid height with one leaf per row.
        horizontalDendrogram = DendrogramNode.constructDendogram(horizontalCluster, height, this.clusterWidth, rowLabels.length);
        gridStartX = rowHeaderWidth + this.clusterWidth;
    }

    /**
     * Get the current sort field, null indicates that the rows are in their original order.
     *
     * @return Null or the current sort field.
     */
    public String getSortField() {
        return sortField;
    }

    /**
     * Get the ascending status of the sort.
     * @return True for ascending, false for descending.
     */
    public boolean isSortAscending() {
        return sortAscending;
    }

    /**
     * Changes the current sort field and ascending setting.
     *
     * @param field       Field to sort on, given by the column annotation heading.
     * @param ascending   True for ascending, false for descending.
     */
    public void setSort(String field, boolean ascending) {
        sortField = field;
        sortAscending = ascending;
    }

    /**
     * Turns an annotation into a string for rendering.
     *
     * @param comparable Annotation object.
     * @return String representation for rendering.
     */
    private String renderAnnotation(Comparable comparable) {
        if (comparable == null) {
            return "";
        }
        return comparable.toString();
    }

    /**
     * Generate the sorting indices to sort rows based on an annotation column.
     */
    public void sort() {

        Map<String, ? extends Comparable> sortColumn = null;
        int index = 0;
        for (String s : annotationHeadings) {
            // If headings repeat, the last match wins. A sortField that matches no heading leaves
            // the rows in their original order.
            if (s.equals(sortField)) {
                sortColumn = annotations[index];
            }
            index++;
        }

        // Generate indexes for sorting
        sortIndices = new Integer[rowLabels.length];
        // sortIndices maps a display position to an original row index. Every per-row array is
        // read through it.
        for (int i = 0; i < rowLabels.length; i++) {
            sortIndices[i] = i;
        }
        // Arrays.sort on an object array is stable, so rows with equal annotations keep their
        // original relative order.
        if (sortColumn != null) {
            // We have a sort column, actually do the sort
            Arrays.sort(sortIndices, new Sorter(sortColumn));
        }
    }

    /**
     * Internal listener method to handle clicks on the sort headers and the row dendrogram.
     * @param x X-coordinate of the click.
     * @param y Y-coordinate of the click.
     */
    private void mouseClicked(int x, int y) {
        // The vertical dendrogram sits above the column headers, which pushes the sort line down
        // by clusterHeight. sortHeaderTop and sortHeaderBottom are measured without it.
        if (y - clusterHeight > sortHeaderTop && y - clusterHeight < sortHeaderBottom) { // We've clicked on the sort line
            // First check if we have annotations to sort by
            if (annotationWidths.length > 0) {
                int annotationStart = width + gridStartX + BUFFER;
                if (x >= annotationStart) {
                    // We could have clicked on a column
                    x -= annotationStart;       // We have subtracted off distance to the start of the columns
                    int i = 0;
                    for (; i < annotationWidths.length; i++) {
                        if (x < annotationWidths[i]) {
                            break;
                        }
                        x -= annotationWidths[i];   // We have subtracted off distance across this column
                    }
                    if (i < annotationWidths.length) {
                        // We clicked on a column!
                        if (annotationHeadings[i].equals(sortField)) {
                            //We are already sorting on that column, reverse the sort
                            sortAscending = !sortAscending;
                            if (sortAscending) {
                                //Back to ascending after a descending sort, revert to the original row order.
                                sortField = null;
                            }
                        } else {
                            // A newly chosen heading always starts ascending, so repeated clicks
                            // on one heading cycle through ascending, descending and then the
                            // original row order.
                            sortField = annotationHeadings[i];
                            sortAscending = true;
                        }
                        sort();
                        repaint();
                    }
                }
            }
        } else {
            // Handle a click on the dendrogram
            if (horizontalDendrogram != null) {
                if (x > rowHeaderWidth && x <= gridStartX) {
                    // The range used here comes from the last hover in mouseMoved, not from this
                    // click. A range whose end is not past its start selects nothing, so the click
                    // then only clears the selection and fires the event.
                    if (y > gridStartY && y <= gridStartY + height) {
                        // Clear selection
                        for (Integer index : sortIndices) {
                            rowSelected[index] = false;
                        }
                        // Perform selection
                        if (horizontalSelectionEnd > horizontalSelectionStart) {
                            for (int i = horizontalSelectionStart; i <= horizontalSelectionEnd; i++) {
                                rowSelected[sortIndices[i]] = true;
                            }
                        }
                        fireRowSelectionEvent();
                        repaint();
                    }
                }
            }
        }
    }

    /**
     * If x, y is in the row header, return the index of the row. Otherwise return -1.
     */
    private int getRowHeaderIndex(int x, int y) {
        if (x < rowHeaderWidth + BUFFER) {
            y -= gridStartY;
            if (y < 0 || y / cellSize >= rowLabels.length) {
                return -1;
            }
            // This is a display position. Callers go through sortIndices to reach the original
            // row.
            return y / cellSize;
        } else {
            return -1;
        }
    }

    /**
     * Mouse clicked on the row headers to start selecting.
     */
    private void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        int index = getRowHeaderIndex(x, y);
        if (index != -1) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                // Right-button click, do popup
                JPopupMenu menu = new JPopupMenu();
                JMenuItem clearItem = new JMenuItem("Clear Selection", KeyEvent.VK_C);
                menu.add(clearItem);
                clearItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        clearRowSelection();
                    }
                });
                menu.show(ColorTable.this, x, y);
            } else {
                // Start a row element selection.
                log.debug("Index: " + index);
                boolean alreadyOn = rowSelected[sortIndices[index]];
                // Dragging from an unselected row selects the range, and dragging from a selected
                // row clears it, whatever each row's own state was.
                selectionOn = !alreadyOn;
                rowSelectionStart = index;
                rowSelectionStop = index;
                repaint();
            }
        }
    }

    /**
     * Clear all row selections.
     */
    private void clearRowSelection() {
        for (Integer index : sortIndices) {
            rowSelected[index] = false;
        }
        fireRowSelectionEvent();
        repaint();
    }

    /**
     * Mouse released in the row headers to end selecting.
     */
    private void mouseReleased(int x, int y) {
        if (rowSelectionStart != -1) {
            // There is an active selection, adjust its stop value  
            int stopIndex = getRowHeaderIndex(x, y);
            if (stopIndex != -1) {
                // A release outside the row headers keeps the last row reached while dragging.
                rowSelectionStop = stopIndex;
            }
            int selectStart, selectStop;
            if (rowSelectionStop < rowSelectionStart) {
                selectStart = rowSelectionStop;
                selectStop = rowSelectionStart;
            } else {
                selectStart = rowSelectionStart;
                selectStop = rowSelectionStop;
            }
            // The dragged range is committed only when a listener is set. Otherwise it is dropped
            // after the repaint.
            if (selectionListener != null) {
                for (int i = selectStart; i <= selectStop; i++) {
                    rowSelected[sortIndices[i]] = selectionOn;
                }
                fireRowSelectionEvent();
            }
            rowSelectionStart = -1;
            rowSelectionStop = -1;
            repaint();
        }
    }

    /**
     * Fire the row selection event to any listeners.
     */
    private void fireRowSelectionEvent() {
        if (selectionListener == null) {
            return;
        }
        ArrayList<String> selectedLabels = new ArrayList<String>();
        // Labels are reported in display order and use the row ids, not the shown names.
        for (Integer index : sortIndices) {
            if (rowSelected[index]) {
                selectedLabels.add(rowLabels[index]);
            }
        }
        selectionListener.selectionCreated(ColorTableSelectionListener.SelectionDimension.ROW, selectedLabels);
    }

    /**
     * Mouse dragged during row selection.
     */
    private void mouseDragged(int x, int y) {
        if (rowSelectionStart != -1) {
            // There is an active selection, adjust its stop value
            int stopIndex = getRowHeaderIndex(x, y);
            if (stopIndex != -1) {
                rowSelectionStop = stopIndex;
            }
            repaint();
        }
    }

    /**
     * Tracks which dendrogram node the cursor is over and the range of cells that node covers,
     * which feeds the highlight and dendrogram clicks.
     */
    private void mouseMoved(int x, int y) {
        // paint translates everything by BUFFER, so hover coordinates are shifted the same way
        // before they are compared with the grid and dendrogram positions.
        x -= BUFFER;
        y -= BUFFER;
        boolean repaint = false;
        if (verticalDendrogram != null) {
            boolean inDendrogram = false;
            if (x >= gridStartX && x <= gridStartX + width) {
                if (y <= gridStartY && y >= gridStartY - clusterHeight) {
                    inDendrogram = true;
                    int dX = x - gridStartX;
                    // Converts the cursor to a height above the dendrogram's baseline at the top
                    // of the grid, the same scale as node heights. With clusterHeight 24 and
                    // gridStartY 100, y = 90 gives 24 - (90 - 76) = 10.
                    int dY = clusterHeight - (y - (gridStartY - clusterHeight));
                    DendrogramNode oldNode = verticalSelectedCluster;
                    verticalSelectedCluster = getSelectedNode(dX, dY, verticalDendrogram, null);
                    if (verticalSelectedCluster != oldNode) {
                        // We need to re-paint, we've selected a new node
                        if (verticalSelectedCluster != null) {

                            DendrogramNode node = verticalSelectedCluster;
                            while (node.getLeft() != null) {
                                node = node.getLeft();
                            }
                            if (node.getRight() == null) {
                                verticalSelectionStart = node.getIndex() - 1;
                            } else {
                                verticalSelectionStart = node.getIndex();
                            }
                            node = verticalSelectedCluster;
                            while (node.getRight() != null) {
                                node = node.getRight();
                            }
                            verticalSelectionEnd = node.getIndex();

                        } else {
                            verticalSelectionStart = 0;
                            verticalSelectionEnd = 0;
                        }
                        log.debug("Selected: " + verticalSelectedCluster + ", Start: "
                                + verticalSelectionStart + ", End: " + verticalSelectionEnd);
                        repaint = true;
                    }
                }
            }
            if (!inDendrogram) {
                if (verticalSelectedCluster != null) {
                    verticalSelectedCluster = null;
                    repaint = true;
                }
            }
        }
        if (horizontalDendrogram != null) {
            boolean inDendrogram = false;
            if (x <= gridStartX && x >= gridStartX - clusterWidth) {
                if (y >= gridStartY && y <= gridStartY + height) {
                    inDendrogram = true;
                    // The row dendrogram was built with the grid height as its breadth, so the
                    // axes swap. The offset along the rows acts as x, and the distance left of the
                    // grid acts as the height.
                    int dX = y - gridStartY;
                    int dY = clusterWidth - (x - (gridStartX - clusterWidth));
                    DendrogramNode oldNode = horizontalSelectedCluster;
                    horizontalSelectedCluster = getSelectedNode(dX, dY, horizontalDendrogram, null);
                    if (horizontalSelectedCluster != oldNode) {
                        // We need to re-paint, we've selected a new node
                        if (horizontalSelectedCluster != null) {
                            DendrogramNode node = horizontalSelectedCluster;
                            while (node.getLeft() != null) {
                                node = node.getLeft();
                            }
                            if (node.getRight() == null) {
                                horizontalSelectionStart = node.getIndex() - 1;
                            } else {
                                horizontalSelectionStart = node.getIndex();
                            }
                            node = horizontalSelectedCluster;
                            while (node.getRight() != null) {
                                node = node.getRight();
                            }
                            horizontalSelectionEnd = node.getIndex();
                        } else {
                            horizontalSelectionStart = 0;
                            horizontalSelectionEnd = 0;
                        }
                        log.debug("Selected: " + horizontalSelectedCluster + ", Start: "
                                + horizontalSelectionStart + ", End: " + horizontalSelectionEnd);
                        repaint = true;
                    }
                }
            }
            if (!inDendrogram) {
                if (horizontalSelectedCluster != null) {
                    horizontalSelectedCluster = null;
                    repaint = true;
                }
            }
        }
        if (repaint) {
            repaint();
        }
    }

    /**
     * Find the cluster that is under the given coordinate (if any).
     *
     * @param x    X-coordinate.
     * @param y    Y-coordinate.
     * @param node Root node to start search from.
     * @param best Best node found so far.
     * @return Best node, or null if no node is under the given coordinates.
     */
    private DendrogramNode getSelectedNode(int x, int y, DendrogramNode node, DendrogramNode best) {
        // y is a height above the baseline, so a node lower than the cursor cannot contain it, and
        // neither can any of its children.
        if (node == null || node.getHeight() < y) {
            // This cluster is too low to be under the cursor, return best so far
            return best;
        }
        if (node.getLeftX() <= x && node.getRightX() >= x) {
            // Under cluster, double check heights of children
            best = node;
            // best has just been set to this node, so neither child call returns null and both
            // getHeight calls below are safe.
            DendrogramNode left = getSelectedNode(x, y, node.getLeft(), best);
            DendrogramNode right = getSelectedNode(x, y, node.getRight(), best);
            // Of the two candidates, the lower one is the innermost node still under the cursor,
            // so hovering picks the deepest matching cluster.
            if (left.getHeight() < right.getHeight()) {
                return left;
            } else {
                return right;
            }
        } else {
            // Not under this cluster, keep looking
            if (node.getLeftX() > x) {
                // X-value is to the left of this cluster
                return getSelectedNode(x, y, node.getLeft(), best);
            } else {
                // X-value is to the right of this cluster
                return getSelectedNode(x, y, node.getRight(), best);
            }
        }
    }

    /**
     * Mouse left the component, deselect any nodes.
     */
    private void mouseExited() {
        if (verticalSelectedCluster != null || horizontalSelectedCluster != null) {
            verticalSelectedCluster = null;
            horizontalSelectedCluster = null;
            repaint();
        }
    }

    /**
     * Sets the listener for row selection events.
     */
    public void setSelectionListener(ColorTableSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Get the preferred size of the component.
     */
    public Dimension getPreferredSize() {
        int w = width + rowHeaderWidth + clusterWidth + totalAnnotationWidth + BUFFER * 2 + legendWidth + cellSize + BUFFER;
        // Rotated column headers lean past the grid by columnOverHang. When the legend and
        // annotations are narrower than that, the width grows to fit the lean.
        if (legendWidth + totalAnnotationWidth < columnOverHang) {
            w += columnOverHang - legendWidth - totalAnnotationWidth;
        }
        return new Dimension(w, height + columnHeaderHeight + clusterHeight + BUFFER * 2);
    }

    /**
     * Get the minimum size of the component.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Paint the table.
     */
    public void paint(Graphics gOld) {

        Graphics2D g = (Graphics2D) gOld;
        Rectangle clip = g.getClipBounds();

        // Clear clipping region
        g.setBackground(Color.white);
        g.clearRect(clip.x, clip.y, clip.width, clip.height);
        g.setFont(font);
        // All drawing is offset by BUFFER, and the clip is shifted to match so the row and header
        // tests use grid coordinates.
        g.translate(BUFFER, BUFFER);
        clip.x -= BUFFER;
        clip.y -= BUFFER;

        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        FontRenderContext context = g.getFontRenderContext();
        g.setColor(Color.black);

        //--- Get the clipping bounds
        boolean drawColumnHeaders = true;
        boolean drawRowHeaders = true;

        // bottom and top of clipping region
        int clipBottom = clip.y + clip.height;
        // Column headers lie entirely above columnHeaderHeight, so a clip that starts below them
        // skips them.
        if (clip.y > columnHeaderHeight) {
            drawColumnHeaders = false;
        }

        // left and right of clipping region, assuming the annotations are always drawn
        if (clip.x > rowHeaderWidth) {
            drawRowHeaders = false;
        }

        // which rows need to be drawn
        int startRow = (clip.y - gridStartY) / cellSize;
        if (startRow < 0) {
            startRow = 0;
        }
        // The +1 includes a row cut by the bottom of the clip. Rows above the grid are clamped to
        // 0 by the check above.
        int stopRow = (clipBottom - gridStartY) / cellSize + 1;
        if (stopRow > rowLabels.length) {
            stopRow = rowLabels.length;
        }

        //--- Draw the vertical dendrogram
        if (verticalDendrogram != null) {
            int startX = gridStartX;
            int startY = columnHeaderHeight;
            AffineTransform transform = g.getTransform();
            g.translate(startX, startY);
            if (verticalSelectedCluster != null) {
                g.setColor(DENDROGRAM_SELECTION_COLOR_LIGHT);
                // The extra pixel covers the gridline on the right edge of the last selected
                // column.
                g.fillRect(cellSize * verticalSelectionStart, 0, (verticalSelectionEnd - verticalSelectionStart + 1) * cellSize + 1, clusterHeight);
            }
            g.setColor(Color.black);
            drawVerticalDendrogramHelper(verticalDendrogram, g, false);
            g.setTransform(transform);
        }

        //--- Draw the horizontal dendrogram
        if (horizontalDendrogram != null) {
            int startX = rowHeaderWidth;
            int startY = gridStartY;
            AffineTransform transform = g.getTransform();
            g.translate(startX, startY);
            if (horizontalSelectedCluster != null) {
                g.setColor(DENDROGRAM_SELECTION_COLOR_LIGHT);
                g.fillRect(0, cellSize * horizontalSelectionStart, clusterWidth, (horizontalSelectionEnd - horizontalSelectionStart + 1) * cellSize + 1);
            }
            g.setColor(Color.black);
            drawHorizontalDendrogramHelper(horizontalDendrogram, g, false);
            g.setTransform(transform);
        }

        fontDescent = font.getLineMetrics("", context).getDescent();

        //--- Draw each row label
        if (drawRowHeaders) {
            int selectStart, selectStop;
            if (rowSelectionStop < rowSelectionStart) {
                selectStart = rowSelectionStop;
                selectStop = rowSelectionStart;
            } else {
                selectStart = rowSelectionStart;
                selectStop = rowSelectionStop;
            }
            for (int i = startRow; i < stopRow; i++) {
                boolean selected = rowSelected[sortIndices[i]];
                // The range being dragged is previewed with the state it will receive, ahead of
                // the stored selection.
                if (i >= selectStart && i <= selectStop) {
                    selected = selectionOn;
                }
                if (selected) {
                    float y = gridStartY + cellSize * i;
                    g.setColor(SELECTED_COLOR);
                    g.fill(new Rectangle2D.Float(BUFFER, y, rowHeaderWidth, cellSize));
                    g.setColor(Color.black);
                }
                float y = gridStartY + cellSize * (i + 1) - fontDescent;
                String rowLabel = rowNames[sortIndices[i]];
                double width = font.getStringBounds(rowLabel, context).getWidth(); // The amount to shift over from the right
                float x = (float) (rowHeaderWidth - width - BUFFER);
                g.drawString(rowLabel, x, y);
            }
        }

        //--- Draw each column header
        if (drawColumnHeaders) {
            AffineTransform transformFull = new AffineTransform(g.getTransform());
            for (int i = 0; i < columnLabels.length; i++) {
                String columnLabel = columnLabels[i];
                // Each label is anchored at the bottom right of its cell and rotated up and to the
                // right from there.
                float x = gridStartX + cellSize * (i + 1) - fontDescent;
                float y = columnHeaderHeight - BUFFER;

                // Check whether we are rendering colored label bars or not
                if (colGroups != null) {
                    ArrayList<String> groups = new ArrayList<String>();
                    for (int j = 0; j < colGroups.length; j++) {
                        LabelReference colGroup = colGroups[j];
                        if (colGroup.getLabelling().hasLabel(colGroup.getLabel(), columnLabel)) {
                            groups.add(colGroup.getLabel());
                        }
                    }
                    if (!groups.isEmpty()) {
                        int numGroups = groups.size();
                        int boxX = gridStartX + cellSize * i;
                        for (int j = 0; j < numGroups; j++) {
                            String group = groups.get(j);
                            int index = colGroupNames.indexOf(group);
                            Color color = ColorWheel.getColor(index, GROUP_COLOR_SATURATION, 1);
                            g.setColor(color);
                            // Calculate boundaries of paralellagram
                            int leftX = j * columnOverHang / numGroups;
                            int rightX = (j + 1) * columnOverHang / numGroups;
                            int topY = (numGroups - j - 1) * columnHeaderHeight / numGroups;
                            int bottomY = (numGroups - j) * columnHeaderHeight / numGroups;
                            Polygon polygon = new Polygon(new int[]{boxX + leftX, boxX + cellSize + leftX + 1, boxX + rightX + cellSize + 1, boxX + rightX},
                                    new int[]{bottomY, bottomY, topY, topY}, 4);
                            g.fill(polygon);
                        }

                        g.setColor(Color.black);
                    }
                }
                g.rotate(-COLUMN_ROTATION, x, y);
                g.drawString(columnLabel, x, y);
                g.rotate(COLUMN_ROTATION, x, y);
            }
        }

        //--- Draw the rectangles, using only the range of rows given by (startRow, stopRow)
        for (int i = 0; i < values.length; i++) {
            int x = gridStartX + i * cellSize;
            for (int j = startRow; j < stopRow; j++) {

                // A column shorter than the row count draws its missing cells black.
                if (values[i].length > sortIndices[j]) {
                    // The value is scaled into the gradient's -1 to 1 range, so the midpoint of
                    // the data lands on 0, where white was added. With minValue -2 and valueRange
                    // 8, a value of 2 gives 2 * 4 / 8 - 1 = 0, and -2 and 6 give -1 and 1.
                    g.setColor(gradient.getColor(2.0f * (values[i][sortIndices[j]] - minValue) / valueRange - 1f));
                } else {
                    g.setColor(Color.BLACK);
                }
                int y = gridStartY + j * cellSize;
                g.fillRect(x, y, cellSize, cellSize);
            }
        }

        //--- Draw the gridlines
        g.setColor(Color.GRAY);
        for (int i = 0; i < values.length; i++) {
            int lineX = gridStartX + i * cellSize + cellSize;
            g.setColor(Color.GRAY);
            // Each vertical gridline is only as long as its own column, and the horizontal ones
            // follow the first column's length.
            g.drawLine(lineX, gridStartY, lineX, gridStartY + values[i].length * cellSize);
        }
        if (values.length > 0) {
            for (int i = 0; i < values[0].length; i++) {
                int y = gridStartY + (i + 1) * cellSize;
                g.drawLine(gridStartX, y, gridStartX + values.length * cellSize, y);
            }
        }
        g.drawLine(gridStartX, gridStartY, gridStartX + width, gridStartY);
        g.drawLine(gridStartX, gridStartY, gridStartX, gridStartY + height);

        //--- Draw the annotation headings and columns
        float x = gridStartX + width + 1;
        for (int i = 0; i < annotationHeadings.length; i++) {
            g.setColor(Color.BLACK);
            float y = gridStartY - BUFFER;
            if (drawColumnHeaders) {
                g.setFont(font);
                g.drawString(annotationHeadings[i], x + ANNOTATION_LEADING, y);

                // Add sort triangle if this is the annotation that we are sorting on
                if (annotationHeadings[i].equals(sortField)) {
                    Rectangle2D bounds = font.getStringBounds(annotationHeadings[i], g.getFontRenderContext());
                    int sortX = (int) (x + ANNOTATION_LEADING + bounds.getWidth() + bounds.getHeight() / 4);
                    int sortY = (int) (y - fontAscent * 3 / 4) + 1;
                    int sortWidth = (int) (bounds.getHeight() / 2);
                    Polygon sortTriangle;
                    if (!sortAscending) {
                        sortTriangle = new Polygon(new int[]{sortX - 1, sortX + sortWidth + 1, sortX + sortWidth / 2}, new int[]{sortY + sortWidth, sortY + sortWidth, sortY}, 3);
                    } else {
                        sortTriangle = new Polygon(new int[]{sortX, sortX + sortWidth, sortX + sortWidth / 2}, new int[]{sortY, sortY, sortY + sortWidth}, 3);
                    }
                    g.setColor(Color.LIGHT_GRAY);
                    g.fill(sortTriangle);
                    g.setColor(Color.BLACK);
                }

            }
            // Skips to the first visible row. The baseline then advances one cell before each
            // draw, so text sits BUFFER above the bottom of its row.
            y += cellSize * startRow;

            // Now the columns
            g.setFont(annotationFont);
            for (int j = startRow; j < stopRow; j++) {
                y += cellSize;
                String annotation = renderAnnotation(annotations[i].get(rowLabels[sortIndices[j]]));
                if (annotation != null) {
                    g.drawString(annotation, x + ANNOTATION_LEADING, y);
                }
            }

            // Add the row lines and the closing vertical line
            g.setColor(Color.GRAY);
            int gridX = (int) (x - 1);
            // The <= draws one line more than the number of rows, which closes the last visible
            // row.
            for (int j = startRow; j <= stopRow; j++) {
                int gridY = gridStartY + j * cellSize;
                g.drawLine(gridX, gridY, gridX + annotationWidths[i], gridY);
            }

            x += annotationWidths[i];
            g.drawLine((int) x, gridStartY, (int) x, gridStartY + height);
        }

        //--- Draw the legend for the column groups
        int legendX = width + gridStartX + totalAnnotationWidth + cellSize;
        int legendY = gridStartY;
        int i = 0;
        if (colGroups != null) {
            for (String s : colGroupNames) {
                // The legend colors by position in colGroupNames, the same index the header bars
                // get from indexOf, so the two always agree.
                Color color = ColorWheel.getColor(i, GROUP_COLOR_SATURATION, 1);
                g.setColor(color);
                g.fillRect(legendX, legendY, cellSize, cellSize);
                g.setColor(Color.GRAY);
                g.drawRect(legendX, legendY, cellSize, cellSize);
                g.setFont(font);
                g.setColor(Color.BLACK);
                g.drawString(s, legendX + cellSize + BUFFER * 2, legendY + cellSize - fontDescent);
                legendY += cellSize + BUFFER;
                i++;
            }
        }
        legendY += cellSize;

        //--- Draw the color gradient
        drawGradient(g, legendX, legendY);

        // Outline the color gradient
        g.setColor(Color.gray);
        g.draw(new Rectangle2D.Double(legendX, legendY, gradWidth, gradHeight));
        // The ticks start at legendY + cellSize, the bottom of the gradient, only because
        // GRADIENT_HEIGHT is 1. They mark the minimum, middle and maximum.
        g.drawLine(legendX, legendY + cellSize, legendX, legendY + cellSize + cellSize / 8);
        g.drawLine(legendX + gradWidth / 2, legendY + cellSize, legendX + gradWidth / 2, legendY + cellSize + cellSize / 8);
        g.drawLine(legendX + gradWidth, legendY + cellSize, legendX + gradWidth, legendY + cellSize + cellSize / 8);
        g.setColor(Color.BLACK);
        g.setFont(gradientFont);
        g.drawString(leftGradientLabel, legendX, legendY + cellSize + gradFontHeight);
        g.drawString(rightGradientLabel, legendX + gradWidth - gradFontWidth, legendY + cellSize + gradFontHeight);
    }

    /**
     * Draws the gradient at the given coordinates.
     */
    private void drawGradient(Graphics2D g, int x, int y) {
        // Use the internal color gradient to populate gradient grid, shrunk in half because of the -1 to 1 -> 0 to 1 range.
        int n = gradient.getNumberOfColorPoints();
        float px = x;
        float lastX = x;
        ColorGradient.ColorPoint lastPoint = null;
        for (int i = 0; i < n; i++) {
            ColorGradient.ColorPoint cPoint = gradient.getColorPoint(i);
            if (lastPoint != null) {
                // Color points run from -1 to 1, a span of 2, so each segment gets half of its
                // point distance times gradWidth. With gradWidth 128 and points at -1, 0 and 1,
                // each of the two segments is 64 pixels wide.
                float width = gradWidth * (cPoint.getPoint() - lastPoint.getPoint()) / 2f;
                px += width;
                GradientPaint paint = new GradientPaint(lastX, y, lastPoint.getColor(), px, y, cPoint.getColor());
                g.setPaint(paint);
                g.fill(new Rectangle2D.Double(lastX, y, width, gradHeight));
            }
            lastPoint = cPoint;
            lastX = px;
        }
    }

    /**
     * Recursively draws the dendrogram using Java2D shapes and lines.
     *
     * @param node     The node of the dendrogram to draw.
     * @param g        The graphics object to draw to.
     * @param selected Whether or not an enclosing node of this dendrogram has been selected.
     */
    private void drawVerticalDendrogramHelper(DendrogramNode node, Graphics2D g, boolean selected) {
        // Check for selections
        if (node == verticalSelectedCluster) {
            selected = true;
        }
        // Node heights grow upward from the grid, so screen y is measured down from the top of the
        // dendrogram area.
        int y = clusterHeight - (node.getHeight());
        if (selected) {
            g.setColor(DENDROGRAM_SELECTION_COLOR);
            g.fillRect(node.getLeftX(), y, node.getRightX() - node.getLeftX(), node.getHeight());
        }
        // Horizontal line
        if (node.isTrimmed()) {
            g.setColor(Color.LIGHT_GRAY);
        } else {
            g.setColor(Color.BLACK);
        }
        g.drawLine(node.getLeftX(), y, node.getRightX(), y);
        // Check for children
        DendrogramNode left = node.getLeft();
        DendrogramNode right = node.getRight();
        // A missing child makes its connector run all the way to the baseline at the grid edge.
        int leftY = clusterHeight;
        if (left != null) {
            drawVerticalDendrogramHelper(left, g, selected);
            leftY = clusterHeight - left.getHeight();
        }
        int rightY = clusterHeight;
        if (right != null) {
            drawVerticalDendrogramHelper(right, g, selected);
            rightY = clusterHeight - right.getHeight();
        }
        // Connecting lines
        if (node.isTrimmed()) {
            g.setColor(Color.LIGHT_GRAY);
        } else {
            g.setColor(Color.BLACK);
        }
        // Connectors are drawn after the children, so their selection fills do not cover these
        // lines.
        g.drawLine(node.getLeftX(), y, node.getLeftX(), leftY);
        g.drawLine(node.getRightX(), y, node.getRightX(), rightY);

    }

    /**
     * Recursively draws the dendrogram using Java2D shapes and lines.
     *
     * @param node     The node of the dendrogram to draw.
     * @param g        The graphics object to draw to.
     * @param selected Whether or not an enclosing node of this dendrogram has been selected.
     */
    private void drawHorizontalDendrogramHelper(DendrogramNode node, Graphics2D g, boolean selected) {
        // Check for selections
        if (node == horizontalSelectedCluster) {
            selected = true;
        }
        // Same layout as the vertical helper with the axes swapped. Here getLeftX and getRightX
        // are row offsets.
        int x = clusterWidth - (node.getHeight());

        if (selected) {
            g.setColor(DENDROGRAM_SELECTION_COLOR);
            g.fillRect(x, node.getLeftX(), node.getHeight(), node.getRightX() - node.getLeftX());
        }

        // Vertical line
        g.setColor(Color.BLACK);
        g.drawLine(x, node.getLeftX(), x, node.getRightX());

        // Check for children
        DendrogramNode left = node.getLeft();
        DendrogramNode right = node.getRight();
        int leftX = clusterWidth;
        if (left != null) {
            drawHorizontalDendrogramHelper(left, g, selected);
            leftX = clusterWidth - left.getHeight();
        }
        int rightX = clusterWidth;
        if (right != null) {
            drawHorizontalDendrogramHelper(right, g, selected);
            rightX = clusterWidth - right.getHeight();
        }

        // Connecting lines
        g.drawLine(x, node.getLeftX(), leftX, node.getLeftX());
        g.drawLine(x, node.getRightX(), rightX, node.getRightX());
    }

    public static void main(String[] args) {
        String[] rows = new String[]{"One", "Two", "Three", "Four", "Eleven"};
        String[] columns = new String[]{"First", "Second", "Third"};
        JFrame frame = new JFrame("Color Table");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ColorTable table = new ColorTable();
        float[][] values = new float[3][];
        values[0] = Utils.createRandomGaussian(5);
        values[1] = Utils.createRandomGaussian(5);
        values[2] = Utils.createRandomGaussian(5);
        // Use a linkage to do some clustering and get a cluster
        SingleLinkage linkage = new SingleLinkage();
        linkage.setDistance(new EuclideanDistance());
        int[][] result = linkage.computeLinkage(values);

        // Use a helper class to convert the result to a cluster tree
        ClusterHelper clusterHelper = new ClusterHelper();
        HierarchicalClusterNode c1 = clusterHelper.convertTwoDimArrayToCluster(result, columns);
        // Null headings are turned into an empty array, so null annotations are never read.
        table.initialize(rows, rows, columns, values, 16, null, null, null, null);
        table.setVerticalCluster(c1, 24);
        // values is column-major, so the rows are transposed before clustering them.
        float[][] rowValues = new float[rows.length][columns.length];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < columns.length; j++) {
                rowValues[i][j] = values[j][i];
            }
        }
        table.setHorizontalCluster(clusterHelper.convertTwoDimArrayToCluster(linkage.computeLinkage(rowValues), rows), 50);
        frame.getContentPane().add(table);
        frame.pack();
        frame.setVisible(true);
    }

}
