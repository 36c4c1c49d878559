package wb.engine.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * A vertical list of panels that fills the width of its scrolling pane; the last panel stays last.
 */
public class JListPanel extends JPanel implements Scrollable {

    /**
     * The colour of selected and active things in the list.
     */
    public static final Color SELECTED_COLOR = new Color(0x3875D7);

    /**
     * Create a list ending in a panel.
     * @param last the panel that stays last, for example the button that adds entries
     */
    public JListPanel(Component last) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(last);
    }

    /**
     * Add a panel before the last one.
     * @param item the panel
     */
    public void addItem(Component item) {
        add(item, getComponentCount() - 1);
        revalidate();
        repaint();
    }

    /**
     * Remove all panels but the last one.
     */
    public void clearItems() {
        while (getComponentCount() > 1) {
            remove(0);
        }
        revalidate();
        repaint();
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return visibleRect.height;
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
