package esign;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The component the editor is shown in. Its property (the chosen palette
 * entry) picks the tool: setting it refreshes the listeners.
 */
public class Viewport extends JPanel {

    public PropertyBase property;
    private final List refreshListeners = new ArrayList();

    public void setProperty(PropertyBase property) {
        this.property = property;
        for (int i = 0; i < refreshListeners.size(); i++)
            ((RefreshListener) refreshListeners.get(i)).onRefresh();
    }

    public void applyStyle(ToolStyle style) {
        setCursor(style == null ? null : style.cursor);
    }

    public void addRefreshListener(RefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(RefreshListener listener) {
        refreshListeners.remove(listener);
    }
}
