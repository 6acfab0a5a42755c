package esign;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Special panel that overrides the painting method to stamp the painting renderer directly
 * over this panel component.
 * 
 */
public final class PaintingPanel extends JPanel {
    /**
     * The browser to work with.
     */
    public final ObjectBrowser browser;

    /**
     * Creates a new panel for a given browser.
     */
    public PaintingPanel(final ObjectBrowser browser) {
        super();
        this.browser = browser;
    }

    /**
     * @see JPanel#paintComponent(Graphics)
     */
    public final void paintComponent(final Graphics g) {
        // Clears the background first, then the row renderer draws the current row model on the
        // same graphics.
        super.paintComponent(g);

        // paint manually on graphics
        browser.rowRenderer.paint(browser.rowModel, g);
    }
}
