/*
 * Draws onto an AWT component through an offscreen image. createRenderer clips the requested
 * bounds to the component, allocates an RGB image of the clip's size and returns a renderer that
 * draws into it, shifted by the clip's origin. flush copies that image onto the component at the
 * clip position and disposes both graphics contexts. flush reads the clip and graphics set by the
 * last createRenderer, so the two are called in pairs.
 */
package esign;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public final class OffscreenRenderer implements RendererFactory {
    private Image buffer;
    private Graphics2D bufferGraphics;
    private Graphics2D targetGraphics;
    private Component component;
    private Rectangle2 clip;

    public OffscreenRenderer(Component component) {
        this.component = component;
    }

    @Override
    public final void flush() {
        // An empty clip means createRenderer returned before taking the component's graphics, so
        // there is nothing to copy or dispose.
        if (this.clip.isEmpty()) {
            return;
        }

        if (this.buffer != null) {
            this.bufferGraphics.dispose();
            // Copies the whole buffer 1:1 into the clip area; a 100x50 clip at (20,30) fills
            // (20,30) to (120,80).
            this.targetGraphics.drawImage(this.buffer, this.clip.x, this.clip.y, this.clip.x + this.clip.width, this.clip.y + this.clip.height, 0, 0, this.clip.width, this.clip.height, null);
            this.buffer = null;
            this.bufferGraphics = null;
        }

        this.targetGraphics.dispose();
        this.targetGraphics = null;
    }

    @Override
    public final Renderer createRenderer(Rectangle2 bounds) {
        Renderer mutableRenderer;
        if (this.component == null) {
            return null;
        }

        Dimension size = this.component.getSize();
        this.clip = new Rectangle2(0, 0, size.width, size.height);
        this.clip.clipTo(bounds);

        if (this.clip.isEmpty()) {
            return null;
        }

        this.buffer = new BufferedImage(this.clip.width, this.clip.height, BufferedImage.TYPE_INT_RGB);
        this.targetGraphics = (Graphics2D) this.component.getGraphics();

        if (this.buffer != null) {
            this.bufferGraphics = (Graphics2D) this.buffer.getGraphics();
            // Background, font and stroke are copied from the component's graphics, so drawing
            // into the buffer matches drawing onto the component.
            this.bufferGraphics.setBackground(this.targetGraphics.getBackground());
            this.bufferGraphics.setFont(this.targetGraphics.getFont());
            this.bufferGraphics.setStroke(this.targetGraphics.getStroke());
            // The buffer starts at the clip's origin, so drawing is shifted back by it
            (mutableRenderer = new Graphics2DRenderer(this.bufferGraphics)).translate(this.clip.origin().negate());
        } else {
            mutableRenderer = new Graphics2DRenderer(this.targetGraphics);
        }

        mutableRenderer.setClip(this.clip);
        return mutableRenderer;
    }
}
