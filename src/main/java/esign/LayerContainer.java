/*
 * An interaction mode that, while active, adds the layers from createLayers as children of the
 * "Handle Layer" element and removes them again on deactivation. Through getAdapter it also offers
 * an ItemProvider that lists the items of the layers currently attached.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

public abstract class LayerContainer extends InteractionMode implements Adaptable {

	
	public List layers;
	
	public abstract List createLayers();
	
    /**
     * Detaches the previous set first, so repeated activation does not add duplicates. Each
     * element that createLayers returns must be an Element, and for getAdapter also a Layer.
     */
    public final void attachLayers() {
        detachLayers();
        Element layer = getLayer("Handle Layer");
        this.layers = createLayers();
        for(int i = 0; i < this.layers.size(); i++) {
        	layer.addChild((Element)this.layers.get(i));
        }
    }
    
    @Override
    public final Object getAdapter(Class type) {
 		if (type == ItemProvider.class)
 			return new ItemProvider() {
 				@Override
 				public final List findItems() {
		    		List items = new ArrayList();
		    		if (layers == null) {
		    			return items;
		    		}
		    		else {
		    			for(int i = 0; i < layers.size(); i++) {         			
		    				Item item;
							if ((item = ((Layer)layers.get(i)).getItem()) != null) {
								items.add(item);
							}
		    			}
		    		}
		    		return items;
		    	}
 			};
 		else
 			return null;
    }

    @Override
    public void activate() {
        attachLayers();
    }

    @Override
    public void deactivate() {
        detachLayers();
    }

    /**
     * Setting layers to null at the end makes a second call return immediately.
     */
    public final void detachLayers() {	
    	if (layers == null)
    		return;
        Element layer = getLayer("Handle Layer");
        for(int i = 0; i < layers.size(); i++)
        	layer.removeChild((Element)layers.get(i));
        layers = null;
    }
}
