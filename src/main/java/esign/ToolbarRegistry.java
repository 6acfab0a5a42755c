package esign;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * The menu bar, or one of its menus, with the menus it holds (found and
 * removed by id) and the named places where entries are inserted later.
 */
public class ToolbarRegistry extends MenuHolder
{
    public List menus = new ArrayList();
    /** invisible place holders of a menu, by name */
    public HashMap placeholders = new HashMap();

    public ToolbarRegistry(String id, JComponent component)
    {
        super(id, component);
    }

    /** adds a sub menu */
    public final void addMenu(ToolbarRegistry menu)
    {
        menus.add(menu);
        component.add(menu.component);
    }

    /** adds an invisible place holder for entries inserted later */
    public final void addPlaceholder(String name)
    {
        JMenu menu = (JMenu) component;
        JPopupMenu.Separator marker = new JPopupMenu.Separator();
        marker.setVisible(false);
        marker.setName(name);
        menu.add(marker);
        placeholders.put(name, marker);
    }

    /** finds a menu of this menu bar by id */
    public final MenuHolder findMenu(String id)
    {
        for (Iterator i = menus.iterator(); i.hasNext();)
        {
            MenuHolder menu = (MenuHolder) i.next();
            if (id.equals(menu.id))
                return menu;
        }
        return null;
    }

    /** removes the menu of that id from this menu bar */
    public final void removeMenu(String id)
    {
        MenuHolder menu = findMenu(id);
        menus.remove(menu);
        component.remove(menu.component);
    }

    /** inserts an entry at the place holder <code>name</code> of this menu */
    public final void insertItem(String name, MenuItemBase item)
    {
        Component marker = (Component) placeholders.get(name);
        JMenu menu = (JMenu) component;
        item.addToMenu(menu, menu.getPopupMenu().getComponentIndex(marker) + 1);
    }
}
