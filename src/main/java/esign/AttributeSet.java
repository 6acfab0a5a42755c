package esign;

import com.belretra.xml.Document;

import java.util.Vector;

/**
 * Element of a 2D plan document: a set of attributes with child elements. A change of
 * an attribute marks the document as modified.
 */
public class AttributeSet {
    public Document document;
    public AttributeSet parent;
    public Vector children = new Vector();

    /** the object this element stands for (e.g. the representation of a room element) */
    public Object owner;

    public AttributeSet(String tag, Document document) {
        this.document = document;
    }

    public void add(AttributeSet child) {
        if (child.parent != null) {
            child.parent.remove(child);
        }
        child.parent = this;
        children.addElement(child);
        attributeChanged(this, "children");
    }

    public void remove(AttributeSet child) {
        if (child != null && children.removeElement(child)) {
            child.parent = null;
            attributeChanged(this, "children");
        }
    }

    public AttributeSet getChild(int index) {
        return (AttributeSet) children.elementAt(index);
    }

    /**
     * Called after the attribute <code>name</code> was set on <code>source</code>.
     */
    public void setAttribute(AttributeSet source, String name) {
        attributeChanged(source, name);
    }

    public void attributeChanged(AttributeSet source, String name) {
        if (document != null) {
            document.modified = true;
        }
    }

    /**
     * @return the topmost child element at the given point, or null
     */
    public AttributeSet hitTest(double x, double y) {
        for (int i = children.size() - 1; i >= 0; i--) {
            AttributeSet hit = getChild(i).hitTest(x, y);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }
}
