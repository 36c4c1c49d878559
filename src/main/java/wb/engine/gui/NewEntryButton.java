/*
 * Paints a bold 20-point "Add Entry" label, centred in the part of the given viewport that is in
 * view. The panel's preferred size comes from the label's text bounds.
 */
package wb.engine.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.JViewport;

public class NewEntryButton extends JPanel {
    
    private static final String LABEL = "Add Entry";
    private JViewport viewPort;
    private Font font;
    
    public NewEntryButton(JViewport viewPort) {
        super();
        this.viewPort = viewPort;
        
        // Antialiased, without fractional metrics; the size is measured here before any Graphics
        // exists.
        FontRenderContext context = new FontRenderContext(null, true, false);
        this.font = new Font("SansSerif", Font.BOLD, 12);
        font = font.deriveFont(Font.BOLD, 20);
        Rectangle2D bounds = font.getStringBounds(LABEL, context);
        this.setPreferredSize(new Dimension((int) bounds.getWidth() + 1, 
                (int) bounds.getHeight() + 1));
    }
    
    /**
     * Overrides paint itself and never calls super, so no background, border or children are
     * drawn, only the label.
     */
    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(JListPanel.SELECTED_COLOR);
        int rightEdge = viewPort.getViewRect().width + viewPort.getViewPosition().x;
        g.setFont(font);
        Rectangle2D bounds = font.getStringBounds(LABEL, g.getFontRenderContext());
        // Centres on the middle of the visible span; for example, view x 100 and width 400 give
        // rightEdge 500, and 100 px of text starts at (500 + 100 - 100) / 2 = 250.
        int leftX = (int) ((rightEdge + viewPort.getViewPosition().x - bounds.getWidth()) / 2d);
        // getY is the negative ascent, so placing the baseline at the ascent puts the top of the
        // text at y 0.
        int bottomY = -(int) bounds.getY();
        g.drawString(LABEL, leftX, bottomY);
    }
}
