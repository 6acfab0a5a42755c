/*
 * A node in a tree of product filters. Each node holds a matcher and optional pattern, design and
 * angle settings, and links to its parent and children. find walks the tree depth-first and
 * returns the first leaf reached through nodes that all accept the item. The order of children
 * therefore sets their priority.
 */
package esign;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterGroup {

	public String patternName;
	public String designName;
	public Double angle;
	public ArrayList children;
	public FilterGroup parent;

	/**
	 * With the default matcher, the node accepts every item. Such a node works either as a
	 * catch-all leaf or as a container that selects only through its children.
	 */
	public FilterGroup() {
		this.matcher = new FilterMatcher() {
	    	@Override
	    	public final boolean matches(ListProduct item) {
	    		return true;
	    	}
	    };
	}
	
	public FilterGroup(FilterMatcher matcher) {
		this.matcher = matcher;
	}
	
    /**
     * Setting parent here is what addGroup in GalleryBatchRendererActionOptions checks to reject
     * nested groups.
     */
    public final void addChild(FilterGroup filterGroup) {
    	if (this.children == null)
    		this.children = new ArrayList();
    	this.children.add(filterGroup);
        filterGroup.parent = this;
    }
    
    public FilterMatcher matcher;
    
    /**
     * A matching node with children never returns itself: if no child subtree yields a leaf, the
     * result is null even though this node matched.
     */
    public final FilterGroup find(ListProduct searchItem) {
    		
    	if (this.matcher.matches(searchItem)) {
    		if (this.children == null || this.children.size() == 0) {
    			return this;
    		}
        	
    		Iterator i = this.children.iterator();
    		FilterGroup node = null;
        	while(i.hasNext()) {
                node = (FilterGroup)i.next();
                FilterGroup result = node.find(searchItem);
                if (result != null)
                    return result;
                // allow continue search -> filters may match anything ...
        	}
    	}
		return null;
    }
}
