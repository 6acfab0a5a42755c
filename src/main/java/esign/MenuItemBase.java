package esign;

import javax.swing.JComponent;
import javax.swing.MenuElement;

/**
 * An entry that puts itself into a menu.
 */
public abstract class MenuItemBase
{
    /** the component shown for the entry */
    public JComponent component;

    public abstract void addToMenu(MenuElement parent, int position);
}
