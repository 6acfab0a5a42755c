package esign;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

/**
 * An entry that puts itself into a menu or a toolbar.
 */
public abstract class MenuItemBase
{
    /** the component shown for the entry */
    public JComponent component;

    public abstract void addToMenu(MenuElement parent, int position);

    public void addToToolBar(JToolBar toolBar, int position)
    {
        toolBar.add(component, position);
    }

    public boolean isSeparator()
    {
        return false;
    }
}
