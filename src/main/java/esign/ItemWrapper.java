/*
 * Item source that returns a fixed PatternValue built from an integer quote; its process hook does
 * nothing.
 */
package esign;

public final class ItemWrapper extends ItemSource {

  public PatternValue item;
  

  private ItemWrapper(PatternValue item) {
    this.item = item;
  }
  
  public ItemWrapper(int quote) {
    this(new PatternValue(quote));
  }  


  @Override
  public PatternValue getItem() {
    return item;
  }


  @Override
  public void process(Element element, DrawEvent event, PatternValue stack) {
  }


}
