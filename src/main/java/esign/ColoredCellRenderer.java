package esign;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders table cells with another renderer and stripes the rows: the
 * unselected cells of every other row get the background (and, if given,
 * the foreground) colour.
 */
public class ColoredCellRenderer implements TableCellRenderer
{
    public Color background;
    public Color foreground;
    public TableCellRenderer renderer;

    public ColoredCellRenderer(Color background, Color foreground, TableCellRenderer renderer)
    {
        this.background = background;
        this.foreground = foreground;
        this.renderer = renderer;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected)
        {
            boolean striped = row % 2 == 1;
            c.setBackground(striped && background != null ? background : table.getBackground());
            c.setForeground(striped && foreground != null ? foreground : table.getForeground());
        }
        return c;
    }
}
