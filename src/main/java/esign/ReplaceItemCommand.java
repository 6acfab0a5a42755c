package esign;

/**
 * An UndoableCommand that replaces an item of an element.
 * The replaced item gets stored so it can be put back
 * during an undo call.
 * @see UndoableCommand
 */
public final class ReplaceItemCommand extends UndoableCommand {
  
  private Item savedItem;
  
  
  /**
   * Replaces the specified item and stores it in case this
   * command is undone later on.
   */
  public void execute() {
    // Must be read before replaceItem changes the slot, or undo restores the new item.
    savedItem = element.items.getItem(index);
    
    // tell element to replace the item
    element.replaceItem(index);
    
    super.execute();
  }
  
  
  /**
   * Restores the originally replaced item.
   */
  public void undo() {
    super.undo();
    
    // undo assumes execute ran before; otherwise the slot gets null.
    element.setItem(index, savedItem);
  }
  
  
}
