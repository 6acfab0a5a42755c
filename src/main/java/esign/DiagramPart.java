package esign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An edit part in the tree of a diagram: children, installed policies that
 * answer its requests, and (at the root) the named layers of the view.
 */
public abstract class DiagramPart implements EditPart {

    public DiagramPart parent;
    private final List children = new ArrayList();
    private final List childListeners = new ArrayList();
    private final Map policies = new LinkedHashMap();
    private final Map layers = new HashMap();
    /** Selection state: 0 not selected, otherwise selected. */
    private int selected;

    /** Installs the part's policies; by default a part has none. */
    public void createEditPolicies() {
    }

    public List getChildren() {
        return children;
    }

    public DiagramPart getParentPart() {
        return parent;
    }

    public void addChildListener(ChildListener listener) {
        childListeners.add(listener);
    }

    public void removeChildListener(ChildListener listener) {
        childListeners.remove(listener);
    }

    /**
     * Installs a policy under a key, replacing the one installed there before.
     */
    public void installPolicy(String key, EditPolicy policy) {
        policy.setHost(this);
        policies.put(key, policy);
    }

    /**
     * Asks every policy for its command and joins the answers.
     */
    public Command getCommand(Request request) {
        CompoundCommand command = new CompoundCommand();
        for (Iterator i = policies.values().iterator(); i.hasNext();)
            command.add(((EditPolicy) i.next()).getCommand(request));
        return command.unwrap();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Returns the layer of the view with the given name; the root part keeps
     * the layers and makes each on first request.
     */
    public Element getLayer(String name) {
        if (parent != null)
            return parent.getLayer(name);
        Element layer = (Element) layers.get(name);
        if (layer == null)
            layers.put(name, layer = new FigureGroup());
        return layer;
    }
}
