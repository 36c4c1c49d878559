/*
 * Draws a grey progress bar with a stop icon pinned to the visible right edge, driven by the
 * ProgressListener callbacks. startProcessing resets the state and marks the entry's nub as dirty,
 * and the setters store values and repaint. processingComplete fills the bar and starts a Swing
 * timer that fades it out, after which painting stops. progress, maxProgress, fadeLevel and
 * complete are shared by the callbacks, the timer and paintComponent. A click on the icon asks the
 * entry's plugin to cancel execution.
 */
package wb.engine.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Timer;

import wb.engine.Entry;

class JProgress extends JPanel implements ProgressListener, MouseListener {
    
    public static final int MAX_FADE = 20;
    public static final int GREY_LEVEL = 126;
    public static final int BAR_HEIGHT = 10;
    
    ImageIcon icon = new ImageIcon("icons/control_stop.png");
    
    /**
     * Starts true, so nothing is painted until startProcessing is called.
     */
    boolean complete = true;
    /**
     * A value of -1 means not yet known; paintComponent draws only the outline until both values
     * are usable.
     */
    int progress = -1;
    int maxProgress = -1;
    
    int fadeLevel = 0;
    
    Timer timer;
    
    Entry entry;
    
    JViewport viewPort;
    
    public JProgress(Entry entry) {
        super();
        setOpaque(false);
        addMouseListener(this);
        this.entry = entry;
    }

    public void setViewPort(JViewport viewPort) {
        this.viewPort = viewPort;
    }
    
    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
    
    public Dimension getMinimumSize() {
        Dimension dim = super.getMinimumSize();
        // Keeps the inherited width but fixes the height to the stop icon's height.
        dim.setSize(dim.getWidth(), this.icon.getIconHeight());
        return dim;
    }
    
    public void startProcessing() {
        // Stops any running fade, because its next tick could set complete back to true and hide
        // the new run.
        if(timer != null)
            timer.stop();
        progress = -1;
        complete = false;
        fadeLevel = 0;
        entry.getEntryPanel().setNubMode(Entry.State.DIRTY);
    }
    
    public void setProgressValue(int progressValue) {
        this.progress = progressValue;
        this.repaint();
    }
    public void setProgressMax(int maxProgress) {
        EntryPanel.log.debug("Got max progress value of " + maxProgress );
        this.maxProgress = maxProgress;
        this.repaint();
    }
    
    public void processingComplete() {
        if(timer != null)
            timer.stop();
        // A ratio of 1 of 1 shows a full bar while it fades.
        progress =  1;
        maxProgress = 1;
        fadeLevel = 0;
        // Every 5 ms one step is added; after 20 steps the next tick sets complete and stops the
        // timer, so the bar is hidden after roughly 21 ticks.
        timer = new Timer(5, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if(fadeLevel < MAX_FADE)
                    fadeLevel++;
                else {
                    complete = true;
                    timer.stop();
                }
                repaint();
            }
        });
        timer.start();
    }
    
    /** The right edge of this bar's visible part, where the stop icon stands whole. */
    private int getRightEdge() {
        Rectangle visible = getVisibleRect();
        return visible.x + visible.width;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        if(complete)
            return;
        Graphics2D g = (Graphics2D) graphics.create();
        // The opacity falls linearly with fadeLevel: 0 gives 1.0, 10 gives 0.5 and 20 gives 0.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f - (float) fadeLevel / MAX_FADE));
        int rightEdge = getRightEdge();
        // Leaves room for the icon plus a 4 px gap; for example, a visible right edge of 300 and a
        // 16 px icon give a width of 280.
        int width = rightEdge - icon.getIconWidth() - 4;
        int y = (getHeight() - BAR_HEIGHT) / 2;
        g.setColor(new Color(GREY_LEVEL, GREY_LEVEL, GREY_LEVEL));
        g.drawRect(0, y, width, BAR_HEIGHT);
        if(maxProgress > 0 && progress >= 0) {
            g.setColor(JListPanel.SELECTED_COLOR);
            // The ratio is capped at 1 so an overshooting value cannot draw past the outline; for
            // example, width 280 and 3 of 4 give 279 * 0.75 = 209 px.
            g.fillRect(1, y + 1, (int) ((width - 1) * Math.min(1.0, (double) progress / maxProgress)), BAR_HEIGHT - 1);
        }
        // The icon goes at the visible right edge, not the panel's full width, so it stays in view
        // when the panel is scrolled sideways.
        icon.paintIcon(this, g, rightEdge - icon.getIconWidth(), 0);
        g.dispose();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() > 0) {
            // A click on the stop icon at the visible right edge cancels execution.
            if(e.getX() >= getRightEdge() - this.icon.getIconWidth()) {
                EntryPanel.log.debug("Cancel requested.");
                this.entry.getPlugin().cancelExecution();
            }
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
