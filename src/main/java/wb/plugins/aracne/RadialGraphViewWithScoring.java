package wb.plugins.aracne;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.JPanel;

import wb.data.MarkerScoring;
import wb.util.ColorGradient;

/**
 * A {@link RadialGraphView} that colours each node by the score of its marker: blue for the lowest scores, white for
 * 0 and orange for the highest.
 */
public class RadialGraphViewWithScoring extends RadialGraphView {

    private MarkerScoring scoring;
    private float maxScore;
    private ColorGradient gradient = new ColorGradient(new Color(0x0d3eba), new Color(196, 127, 38));

    /**
     * Create a view of a graph coloured by a scoring.
     * @param graph the graph
     * @param scoring the scoring of the nodes' markers
     */
    public RadialGraphViewWithScoring(WeightedGraph graph, MarkerScoring scoring) {
        super(graph);
        this.scoring = scoring;
        gradient.addColorPoint(Color.WHITE, 0);
        for (String node : graph.getNodes()) {
            maxScore = Math.max(maxScore, Math.abs(scoring.getScore(node)));
        }
    }

    /**
     * Create a panel holding a view of a graph coloured by a scoring as its first component.
     * @param graph the graph
     * @param scoring the scoring of the nodes' markers
     * @return the panel
     */
    public static JPanel demo(WeightedGraph graph, MarkerScoring scoring) {
        return wrap(new RadialGraphViewWithScoring(graph, scoring));
    }

    @Override
    protected Color getNodeColor(String node) {
        return gradient.getColor(maxScore > 0 ? scoring.getScore(node) / maxScore : 0);
    }

    /**
     * Scroll the view, if it is in a scrolling pane, so that the centre of the graph is in sight.
     */
    public void doCentering() {
        Rectangle visible = getVisibleRect();
        scrollRectToVisible(new Rectangle((getWidth() - visible.width) / 2, (getHeight() - visible.height) / 2,
                visible.width, visible.height));
        repaint();
    }
}
