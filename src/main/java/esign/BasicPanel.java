package esign;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A plain opaque panel that paints no background of its own: subclasses
 * paint their whole area in paintComponent.
 */
public class BasicPanel extends JComponent
{
    public BasicPanel()
    {
        setOpaque(true);
        setBackground(UIManager.getColor("Panel.background"));
    }
}
