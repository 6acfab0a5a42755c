package esign;

import com.belretra.eroom.Wall;
import com.belretra.eroom.Window;
import com.belretra.eroom.representation.Wall3D;
import com.belretra.eroom.representation.Window3D;
import com.belretra.x3d.shout3d.Shout3DBrowser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Stand-in for the 3D renderer (see README, "Stand-ins"): the 3D view of the
 * room shows the scene of the browser as a plain wireframe. Maximized, it hides
 * the other views beside it.
 */
public class View3DPanel extends JPanel {
	public Shout3DBrowser browser = Shout3DBrowser.current;

	/** the view angles in radians: about the vertical axis and downwards */
	public float yaw = 0.6f;
	public float pitch = 0.5f;

	private boolean maximized;
	/** where the divider of the split pane stood before the view was maximized */
	private int dividerLocation;

	public View3DPanel() {
		setBackground(Color.white);
		// Registers this panel as the view of the shared current browser.
		browser.view = this;
	}

	/**
	 * Shows the given walls with their windows (instead of what was shown).
	 */
	public void showWalls(List walls) {
		// Everything under the root is removed first, so each call replaces the scene rather than
		// adding to it.
		Choice[] shown = browser.root.getChildren();
		for (int i = 0; i < shown.length; i++)
			browser.removeRootNode(shown[i]);
		for (int i = 0; i < walls.size(); i++) {
			Wall wall = (Wall) walls.get(i);
			Wall3D wall3D = new Wall3D(wall);
			wall3D.browser = browser;
			wall3D.update();
			Vector components = wall.getWallComponents();
			for (int j = 0; j < components.size(); j++) {
				// Only Window components get a 3D model; it is tied to the opening of its wall
				// through peer.
				if (components.elementAt(j) instanceof Window) {
					Window3D window3D = new Window3D((Window) components.elementAt(j));
					window3D.browser = browser;
					window3D.peer = wall3D;
					window3D.update();
				}
			}
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Choice[] scene = new Choice[] {browser.root};
		Vec3f min = new Vec3f();
		Vec3f max = new Vec3f();
		BoundsUtil.computeBounds(scene, min, max);
		// When min.x exceeds max.x there are no bounds to fit, and nothing is drawn.
		if (min.x > max.x)
			return;

		// turn about the centre of the scene and fit it into the panel
		Transform3D turn = Transform3D.fromAxisAngle(new Vector4f(1, 0, 0, pitch));
		turn.multiply(Transform3D.fromAxisAngle(new Vector4f(0, 1, 0, yaw)));
		Vec3f size = max.subtract(min);
		float diagonal = (float) Math.sqrt(size.x * size.x + size.y * size.y + size.z * size.z);
		// The bounding diagonal fills 90% of the smaller panel side, and the 1e-3 floor keeps a
		// single point from dividing by zero. Example: a 400x300 panel and diagonal 10 give s =
		// 27.
		float s = 0.9f * Math.min(getWidth(), getHeight()) / Math.max(diagonal, 1e-3f);
		// The scene centre is scaled and turned like the scene, then subtracted, so it lands on
		// the panel centre set by translate.
		Vec3f center = new Vec3f((min.x + max.x) * s / 2, (min.y + max.y) * s / 2, (min.z + max.z) * s / 2);
		turn.transform(center);

		// Hints and translation go to a copy, so the Graphics of the caller stays unchanged; the
		// copy is disposed after drawing.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(getWidth() / 2, getHeight() / 2);
		Graphics2DRenderer renderer = new Graphics2DRenderer(g2);
		float[] rotation = turn.toAxisAngle();
		renderer.setRotation(new Vector4f(rotation));
		renderer.setScale(new Vec3f(s, s, s));
		renderer.setTranslation(new Vec3f(-center.x, -center.y, -center.z));
		renderer.addChild(browser.root);
		g2.dispose();
	}

	public boolean isMaximized() {
		return maximized;
	}

	/**
	 * Maximized, the other views beside this one are hidden; restored, they are shown again
	 * at their size before.
	 */
	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
		JSplitPane parent = (JSplitPane) getParent();
		// The divider location is saved before hiding. Restoring without maximizing first sets the
		// divider to 0.
		if (maximized)
			dividerLocation = parent.getDividerLocation();
		else
			parent.setDividerLocation(dividerLocation);
		// Only the left component is hidden or shown.
		parent.getLeftComponent().setVisible(!maximized);
		parent.revalidate();
		parent.repaint();
	}
}
