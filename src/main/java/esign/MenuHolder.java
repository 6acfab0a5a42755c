package esign;

import javax.swing.JComponent;

/**
 * A menu (or the menu bar) with the id it is found by.
 */
public class MenuHolder
{
    public String id;
    public JComponent component;

    public MenuHolder(String id, JComponent component)
    {
        this.id = id;
        this.component = component;
    }
}
