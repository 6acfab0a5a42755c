package esign;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Shows images one after another on a black window, with a logo and caption at
 * the bottom and the customer's logo at the top; a key or a click ends it.
 */
public final class SlideshowWindow extends JWindow {
    /** Milliseconds each image is shown. */
    public int delay = 5000;
    /** Cover the whole screen. */
    public boolean fullScreen;

    /**
     * setImages puts a copy here; later changes to the caller's list are not seen.
     */
    private List images = new ArrayList();
    /**
     * -1, so the first showNext shows image 0.
     */
    private int index = -1;
    private BufferedImage current;
    private BufferedImage logo;
    private String caption;
    private BufferedImage customerLogo;
    private final Timer timer;

    public SlideshowWindow(JFrame owner) {
        super(owner);
        setContentPane(new JComponent() {
            protected void paintComponent(Graphics g) {
                paintSlide(g, getWidth(), getHeight());
            }
        });
        // The timer is made with the delay at this time; open sets the delay again.
        timer = new Timer(delay, e -> showNext());
        MouseAdapter click = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                close();
            }
        };
        addMouseListener(click);
        // a window gets the keys only through a focusable component
        getContentPane().setFocusable(true);
        getContentPane().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                close();
            }
        });
    }

    public final void setLogo(File file, String caption) {
        this.logo = read(file);
        this.caption = caption;
    }

    /**
     * Loads the customer's logo.
     * @return false where the file cannot be read as an image
     */
    public final boolean loadImage(File file) {
        BufferedImage image = read(file);
        if (image != null)
            customerLogo = image;
        return image != null;
    }

    private static BufferedImage read(File file) {
        try {
            // Returns null if the path is not a file or the format is unknown to ImageIO; read
            // errors are logged and also give null.
            return file.isFile() ? ImageIO.read(file) : null;
        } catch (Exception e) {
            GalleryDocument.log.warning("Can't read " + file + ": " + e);
            return null;
        }
    }

    /** The image files, in the order they are shown. */
    public final void setImages(List files) {
        this.images = new ArrayList(files);
    }

    public final void open() {
        GraphicsDevice device = getGraphicsConfiguration().getDevice();
        // Uses full screen only where the device supports it. Otherwise the window covers the
        // screen's bounds.
        if (fullScreen && device.isFullScreenSupported()) {
            device.setFullScreenWindow(this);
        } else {
            setBounds(getGraphicsConfiguration().getBounds());
            setVisible(true);
        }
        // The first image shows at once, not after one delay.
        showNext();
        // the delay may have been set after the timer was made
        timer.setInitialDelay(delay);
        timer.setDelay(delay);
        timer.start();
        // after the menu that started the show has given the focus back to its window
        java.awt.EventQueue.invokeLater(() -> getContentPane().requestFocus());
    }

    /** Shows the next image that can be read; after the last one the show starts again. */
    public final void showNext() {
        // At most one round through the list, skipping unreadable files. If none can be read, the
        // last image stays. With an empty list the loop does not run, so no modulo by zero
        // happens.
        for (int tries = 0; tries < images.size(); tries++) {
            index = (index + 1) % images.size();
            BufferedImage image = read((File) images.get(index));
            if (image != null) {
                current = image;
                break;
            }
        }
        repaint();
    }

    public final void close() {
        timer.stop();
        GraphicsDevice device = getGraphicsConfiguration().getDevice();
        // Leaves full screen only if this window holds it.
        if (device.getFullScreenWindow() == this)
            device.setFullScreenWindow(null);
        dispose();
    }

    private void paintSlide(Graphics g, int width, int height) {
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        // The strip at the bottom is the logo's height, at most a sixth of the window, plus 20. A
        // 300-pixel logo in a 1080-pixel window gives 180 + 20 = 200. Without a logo the strip is
        // 40.
        int bottom = logo != null ? Math.min(logo.getHeight(), height / 6) + 20 : 40;
        if (current != null) {
            // Fits the image above the strip and keeps its proportions; small images are enlarged.
            // A 4000 × 3000 image in 1920 × 880 gets min(0.48, 0.293), so 1173 × 880.
            double scale = Math.min(width / (double) current.getWidth(), (height - bottom) / (double) current.getHeight());
            int w = (int) (current.getWidth() * scale), h = (int) (current.getHeight() * scale);
            g.drawImage(current, (width - w) / 2, (height - bottom - h) / 2, w, h, null);
        }
        int x = 10;
        if (logo != null) {
            // A width of -1 keeps the logo's proportions at the strip height minus the 20 margin.
            Image scaled = logo.getScaledInstance(-1, bottom - 20, Image.SCALE_SMOOTH);
            g.drawImage(scaled, x, height - bottom + 10, null);
            x += scaled.getWidth(null) + 10;
        }
        if (caption != null) {
            g.setColor(Color.WHITE);
            g.setFont(new Font("SansSerif", Font.PLAIN, 18));
            // The baseline sits 6 pixels below the middle of the strip, which centres 18-point
            // text roughly.
            g.drawString(caption, x, height - bottom / 2 + 6);
        }
        if (customerLogo != null) {
            // At most an eighth of the window high. The width keeps the proportions, and the logo
            // is placed 10 pixels from the top right corner.
            int h = Math.min(customerLogo.getHeight(), height / 8);
            int w = customerLogo.getWidth() * h / customerLogo.getHeight();
            g.drawImage(customerLogo, width - w - 10, 10, w, h, null);
        }
    }
}
