package wb.plugins.aracne;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A view of a {@link WeightedGraph} that places its nodes on a circle, labelled, with the edges between them drawn
 * as lines whose width follows their weight.
 */
public class RadialGraphView extends JPanel {

    private static final int NODE_SIZE = 10;
    private static final int MARGIN = 80;

    private WeightedGraph graph;

    /**
     * Create a view of a graph.
     * @param graph the graph
     */
    public RadialGraphView(WeightedGraph graph) {
        this.graph = graph;
        setBackground(Color.WHITE);
        int size = Math.max(400, graph.getNodes().size() * 12);
        setPreferredSize(new Dimension(size, size));
    }

    /**
     * Create a panel holding a view of a graph as its first component.
     * @param graph the graph
     * @return the panel
     */
    public static JPanel demo(WeightedGraph graph) {
        return wrap(new RadialGraphView(graph));
    }

    static JPanel wrap(RadialGraphView view) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(view, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Return the position of each node in the view, in alphabetical order of the nodes.
     * @return the positions
     */
    public Map<String, Point2D> getLocations() {
        List<String> nodes = new ArrayList<String>(graph.getNodes());
        Collections.sort(nodes);
        Map<String, Point2D> locations = new LinkedHashMap<String, Point2D>();
        double radius = Math.max(1, Math.min(getWidth(), getHeight()) / 2.0 - MARGIN);
        for (int i = 0; i < nodes.size(); i++) {
            double angle = 2 * Math.PI * i / nodes.size();
            locations.put(nodes.get(i), new Point2D.Double(getWidth() / 2.0 + radius * Math.cos(angle),
                    getHeight() / 2.0 + radius * Math.sin(angle)));
        }
        return locations;
    }

    /**
     * Return the colour of a node.
     * @param node the node
     * @return its colour
     */
    protected Color getNodeColor(String node) {
        return new Color(0x0d3eba);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Map<String, Point2D> locations = getLocations();
        float maxWeight = 0;
        for (GraphEdge edge : graph.getEdges()) {
            maxWeight = Math.max(maxWeight, Math.abs(edge.getWeight()));
        }
        g.setColor(Color.GRAY);
        for (GraphEdge edge : graph.getEdges()) {
            Point2D a = locations.get(edge.getNode1());
            Point2D b = locations.get(edge.getNode2());
            if (a != null && b != null) {
                g.setStroke(new BasicStroke(maxWeight > 0 ? 1 + 3 * Math.abs(edge.getWeight()) / maxWeight : 1));
                g.drawLine((int) a.getX(), (int) a.getY(), (int) b.getX(), (int) b.getY());
            }
        }
        g.setStroke(new BasicStroke(1));
        for (Map.Entry<String, Point2D> entry : locations.entrySet()) {
            int x = (int) entry.getValue().getX();
            int y = (int) entry.getValue().getY();
            g.setColor(getNodeColor(entry.getKey()));
            g.fillOval(x - NODE_SIZE / 2, y - NODE_SIZE / 2, NODE_SIZE, NODE_SIZE);
            g.setColor(Color.BLACK);
            g.drawOval(x - NODE_SIZE / 2, y - NODE_SIZE / 2, NODE_SIZE, NODE_SIZE);
            boolean left = x < getWidth() / 2;
            int width = g.getFontMetrics().stringWidth(entry.getKey());
            g.drawString(entry.getKey(), left ? x - NODE_SIZE - width : x + NODE_SIZE, y + g.getFontMetrics().getAscent() / 2);
        }
    }
}
