/*
 * Tree cell renderer for segment nodes. Each call relabels this one shared component with the
 * node's selected-item name and icon. It also copies the selection colour, enabled state and
 * orientation from the tree.
 */
package esign;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * a tree node renderer
 */
public final class TreeNodeRenderer extends DefaultTreeCellRenderer {

  public JTree tree;

  
  public Font getFont() {
    Font font = super.getFont();
    
    // While this renderer has no font of its own, it falls back to the font of the tree it last
    // rendered for.
    if (font == null && tree != null) {
      font = tree.getFont();
    }
    
    return font;
  }

  
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Any other node type makes this cast throw; a null value leaves the label null.
    SegmentTree.SegmentNode segmentNode = (SegmentTree.SegmentNode)value;

    String label = null;
    Image icon = null;

    if (segmentNode != null) {
      SelectedItem selectedItem = segmentNode.getSelectedItem();
      label = selectedItem.getName();
      
      String iconName = selectedItem.getIconName(0);
      if (iconName != null && iconName.length() > 0) {
        icon = ImageStore.getImage(iconName);
      }
    }
    
    this.tree = tree;
    this.hasFocus = hasFocus;

    setText(label);
    // Without a non-empty icon name or a loaded image, the open-folder icon is shown instead.
    setIcon((icon != null ? new ImageIcon(icon) : getOpenIcon()));

    if (sel) {
      setForeground(getTextSelectionColor());
    } else {
      setForeground(getTextNonSelectionColor());
    }

    setEnabled(tree.isEnabled());
    setComponentOrientation(tree.getComponentOrientation());
    
    selected = sel;

    return this;
  }
  
  
}
