/*
 * Wraps one component in a transparent panel that may grow to any width but caps its height at the
 * child's preferred height.
 */
package wb.engine.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class JStretchPanel extends JPanel {
    private Component child;
    
    public JStretchPanel(Component child) {
        super(new BorderLayout());
        this.setOpaque(false);
        this.child = child;
        add(child, BorderLayout.CENTER);
    }
    
    public Dimension getMaximumSize() {
        Dimension pref = child.getPreferredSize();
        return new Dimension(Integer.MAX_VALUE, pref.height);
    }
}
