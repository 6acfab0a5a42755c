package esign;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.TreeModel;

/**
 * Enumeration that walks a tree model depth first.
 *
 */
public final class TreeWalkEnumeration implements Enumeration {
    /**
     * The tree model.
     */
    public TreeModel model;
    
    /**
     * The nodes that are still to be depth walked.
     */
    public Stack stack;

    /**
     * Creates a new TreeWalkEnumeration for a given user object.
     */
    public TreeWalkEnumeration(final TreeModel model, final Object userObject) {
        super();
        this.model = model;

        final Vector v = new Vector(1);
        v.add(userObject);

        stack = new Stack();
        // Each stack entry enumerates one sibling list. The root starts alone in a one-element
        // list.
        stack.push(v.elements());
    }

    /**
     * @see Enumeration#hasMoreElements()
     */
    public final boolean hasMoreElements() {
        // still something on the stack
        if (!stack.empty()) {
            final Enumeration e = (Enumeration) stack.peek();

            if (e.hasMoreElements())
                return true;
        }

        return false;
    }

    /**
     * @see Enumeration#nextElement()
     */
    public final Object nextElement() {
        // Fails on an empty stack once the walk is finished, so call hasMoreElements first.
        final Enumeration e = (Enumeration) stack.peek();
        // Depth first, pre-order: the children of this node are visited before its remaining
        // siblings.
        final Object user = e.nextElement();

        // push children of this object tree
        final int length = model.getChildCount(user);
        final Vector children = new Vector(length);
        
        for (int i = 0; i < length; i++)
            children.add(model.getChild(user, i));

        // Pop before push, so the top entry is never exhausted and hasMoreElements looks only
        // there.
        final Enumeration childEnum = children.elements();

        // remove element
        if (!e.hasMoreElements())
            stack.pop();

        if (childEnum.hasMoreElements())
            stack.push(childEnum);

        return user;
    }
}
