/*
 * Draws a horizontal line along the top pixel row of the panel and reports the height field as its
 * preferred height unless a preferred size has been set explicitly.
 */
package esign;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel that displays a separator
 */
public final class SeparatorPanel extends JPanel {
    public int height;

    /**
     * Creates a new separator panel.
     */
    public SeparatorPanel() {
        this(1);
    }

    private SeparatorPanel(final int height) {
        this.height = height;
    }

    /**
     * @see JComponent#getPreferredSize()
     */
    public final Dimension getPreferredSize() {
        final Dimension size = super.getPreferredSize();

        // An explicit setPreferredSize wins; only the computed size has its height replaced, which
        // is 1 for the public constructor.
        if (!isPreferredSizeSet()) {
            size.height = height;
        }

        return size;
    }

    /**
     * @see JComponent#paintComponent(Graphics)
     */
    public final void paintComponent(final Graphics g) {
        g.drawLine(0, 0, getWidth(), 0);
    }
}
