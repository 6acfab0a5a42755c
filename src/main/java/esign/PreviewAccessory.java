/*
 * Registers itself as a listener on the chooser. Each change of the selected file reloads the
 * preview: the file is read with ImageIO, scaled to fit 150 by 110 pixels inside the preferred 160
 * by 120 area, and centred when painted.
 */
package esign;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Small preview of the image file selected in a file chooser.
 */
public final class PreviewAccessory extends JComponent implements PropertyChangeListener {
    private Image thumbnail;

    public PreviewAccessory(JFileChooser chooser) {
        setPreferredSize(new Dimension(160, 120));
        chooser.addPropertyChangeListener(this);
    }

    public final void propertyChange(PropertyChangeEvent e) {
        if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
            return;
        // Cleared first, so a file that is not an image or fails to load shows nothing rather than
        // the previous image.
        thumbnail = null;
        File file = (File) e.getNewValue();
        if (file != null && file.isFile()) {
            try {
                BufferedImage image = ImageIO.read(file);
                if (image != null) {
                    // Example: for a 600 by 300 image the scale is min(0.25, 0.367) = 0.25, giving
                    // 150 by 75.
                    double scale = Math.min(150.0 / image.getWidth(), 110.0 / image.getHeight());
                    // The minimum of 1 keeps a very thin image from producing a zero size, which
                    // getScaledInstance rejects.
                    thumbnail = image.getScaledInstance(Math.max(1, (int) (image.getWidth() * scale)),
                        Math.max(1, (int) (image.getHeight() * scale)), Image.SCALE_FAST);
                }
            } catch (Exception ex) {
                // A failure is only logged, and the preview stays empty.
                GalleryDocument.log.fine("no preview of " + file + ": " + ex);
            }
        }
        repaint();
    }

    protected final void paintComponent(Graphics g) {
        if (thumbnail != null) {
            int x = (getWidth() - thumbnail.getWidth(null)) / 2;
            int y = (getHeight() - thumbnail.getHeight(null)) / 2;
            // Keeps at least 5 pixels from the left edge and never draws above the top.
            g.drawImage(thumbnail, Math.max(x, 5), Math.max(y, 0), null);
        }
    }
}
