package esign;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * a model holding a integer value between a minimum and maximum
 * value, with optional support for observing change events
 */
public final class BoundedValueModel {

  public PropertyChangeSupport changes = new PropertyChangeSupport(this);

  private int minimum = 0;
  private int maximum = 100;
  /**
   * The value is kept within minimum and maximum minus extent.
   */
  private int extent = 20; 

  public int value = 0;

  
  public BoundedValueModel() {
  }
  

  /**
   * Adds a PropertyChangeListener to the listener list.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }
  

  private void firePropertyChange(String propertyName, int oldValue, int newValue) {
    changes.firePropertyChange(propertyName, oldValue, newValue);
  }

  
  /**
   * Returns the current value.
   */
  public int getValue() {
    return value;
  }
  
  /**
   * Removes a PropertyChangeListener from the listener list.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changes.removePropertyChangeListener(listener);
  }

  
  /**
   * Sets all the properties for this model.
   */
  public void setRange(int min, int ext, int max) {
    int oldMinimum = minimum;
    int oldExtent = extent;
    int oldMaximum = maximum;

    maximum = max;
    minimum = min;
    extent = ext;

    if (oldMaximum != max) {
      firePropertyChange("maximum", oldMaximum, max);
    }
    if (oldExtent != ext) {
      firePropertyChange("extent", oldExtent, ext);
    }
    if (oldMinimum != min) {
      firePropertyChange("minimum", oldMinimum, min);
    }
    
    // Re-clamps the current value to the new range; range events fire before any value event.
    setValue(value);
  }
  
  
  /**
   * Sets the current value.
   */
  public void setValue(int v) {
    // Example: range 0 to 100 with extent 20 turns 150 into 80. If maximum minus extent is below
    // minimum, minimum wins.
    int newValue = Math.max(minimum, Math.min(maximum - extent, v));
    // No event is fired when the clamped value is unchanged.
    if (value == newValue) {
      return;  
    }
    int oldValue = value;
    value = newValue;
    firePropertyChange("value", oldValue, newValue);
  }
  

  public String toString() {
    return super.toString() + " (" + minimum + ", " + maximum + ", " + extent + ", " + value + ")";
  }
  
}
