package esign;

import java.awt.Cursor;

/**
 * The settings a viewport takes for a tool: the property that picks the tool
 * and the cursor shown.
 */
public class ToolStyle {

    public PropertyBase property;
    public Cursor cursor;
}
