/*
 * A menu or toolbar entry that shows a Swing separator.
 */
package esign;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

/**
 * <p>MenuItem encapsulating a separator that visually separates groups of
 * MenuItems.</p>
 */
public final class MenuSeparator extends MenuItemBase
{
    public final void addToMenu(MenuElement parent, int position)
    {
        Component comp = parent.getComponent();
        if (comp instanceof Container)
        {
            // The popup separator is created on first use and reused on later adds. A
            // non-container parent gets IllegalArgumentException.
            if (component == null)
                component = new JPopupMenu.Separator();
            ((Container)comp).add(component, position);
        }
        else throw new IllegalArgumentException("MenuElement "+parent+" is not a Container!");
    }
    
    public final void addToToolBar(JToolBar toolBar, int position)
    {
        // A new toolbar separator is created on every call, replacing component.
        component = new JToolBar.Separator();
        toolBar.add(component, position);
    }
    
    public final boolean isSeparator() { return true; }
}
