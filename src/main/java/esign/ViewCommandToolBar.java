/*
 * Toolbar of four mutually exclusive toggle buttons that set the view controller's default
 * command. Building it preselects the Select button and sets command 3 directly, so the controller
 * starts in step with the UI. Each later click maps its source button to a command number: select
 * 3, zoom 1, pan 2, move 0.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * a toolbar holding buttons for setting the current view command
 */
public final class ViewCommandToolBar extends JToolBar implements ActionListener {

  public ViewController viewController;
  public AbstractButton selectButton;
  public AbstractButton zoomButton;
  public AbstractButton panButton;
  public AbstractButton moveButton;
  public boolean showTooltips = false;
  
  
  /**
   * Creates a new view commands toolbar.
   */
  public ViewCommandToolBar(int orientation, boolean showTooltips, ViewController viewController) {
    super(orientation);
    
    this.viewController = viewController;
    this.showTooltips = showTooltips;

    setRollover(true);
    
    // The buttons are built only after showTooltips is stored, because createButton reads it.
    create();
  }
  

  private void create() {
    ButtonGroup group = new ButtonGroup();

    selectButton = createButton("Select Object");
    group.add(selectButton);
    add(selectButton);

    zoomButton = createButton("Zoom View");
    group.add(zoomButton);
    add(zoomButton);

    panButton = createButton("Pan View");
    group.add(panButton);
    add(panButton);

    moveButton = createButton("Move Cursor");
    group.add(moveButton);
    add(moveButton);

    group.setSelected(selectButton.getModel(), true);

    // Command 3 is the one actionPerformed assigns to the select button, which keeps the
    // controller matched to the preselected button.
    viewController.setDefaultViewCommand(3);
  }


  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == selectButton) {
      viewController.setDefaultViewCommand(3);
    } else if (e.getSource() == zoomButton) {
      viewController.setDefaultViewCommand(1);
    } else if (e.getSource() == panButton) {
      viewController.setDefaultViewCommand(2);
    } else if (e.getSource() == moveButton) {
      viewController.setDefaultViewCommand(0);
    }
  }


  /**
   * Creates a toggle button with images that correspond
   * to the specified <code>name</code>.
   * @param name Commandicon name
   */
  private AbstractButton createButton(String name) {
    // The icon path comes from the label: "Zoom View" becomes media/zoom_view.gif, and the tooltip
    // key becomes ViewCommandPanel.Zoom_View with its case kept.
    name = name.replace(' ', '_');

    String baseName = "media/" + name.toLowerCase();

    ImageIcon commandIcon = new ImageIcon(baseName + ".gif");
    
    ImageIcon pressedIcon = new ImageIcon(ImageUtil.createPressedImage(commandIcon.getImage()));

    ImageIcon disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(commandIcon.getImage()));
    
    // The normal face shows the pressed-look image, while the rollover and selected states show
    // the plain icon.
    AbstractButton button = new JToggleButton(pressedIcon);
    
    button.setDisabledIcon(disabledIcon);
    button.setRolloverIcon(commandIcon);
    button.setSelectedIcon(commandIcon);
    if (showTooltips) {
      button.setToolTipText(
              ApplicationConfig.getLocalizedString("ViewCommandPanel." + name)
              );
    }
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setOpaque(false);
    
    // The toolbar itself handles every button's clicks in actionPerformed.
    button.addActionListener(this);

    return button;
  }
  
  
}
