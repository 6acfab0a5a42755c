package esign;

/**
 * The plain layout: a child keeps its location and gets its preferred size.
 */
public class ElementLayout implements Layoutable {

    @Override
    public void layout(Element child) {
        Rectangle2 bounds = child.getBounds().getCopy();
        bounds.setSize(child.getPreferredSize());
        child.setBounds(bounds);
    }
}
