/*
 * Holds the top-level filter groups for a batch render, plus an output directory and a file-name
 * suffix. match asks each top-level group for the leaf that its find returns. It merges those
 * leaves into a new group only when every top-level group returned one.
 */
package com.belretra.parkettstudio.actions;

import esign.FilterGroup;
import esign.ListProduct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalleryBatchRendererActionOptions {

	public List groups = new ArrayList();
	public String directory;
	public String suffix;

	/**
	 * A group with a parent is already a child in some tree, so it cannot also be a top-level
	 * group here.
	 */
	public final void addGroup(FilterGroup group) {
        if (group.parent != null)
            throw new IllegalArgumentException("Group has been already added to another group");
        
		this.groups.add(group);
	}

	/**
	 * Returns one leaf per top-level group whose find succeeded, in group order. Groups that
	 * returned null are left out, so a shorter list means some group rejected the item.
	 */
	private ArrayList findAll(ListProduct item) {
		ArrayList results = new ArrayList();
    	
		Iterator i = this.groups.iterator();
		while(i.hasNext()) {
			FilterGroup g = (FilterGroup)i.next();
			FilterGroup result = g.find(item);
			if (result != null)
				results.add(result);
		}
		return results;

	}
    
	public final FilterGroup match(ListProduct item) {
		ArrayList match = this.findAll(item);
		// Any rejecting group makes the list shorter than groups. With no groups at all, 0 < 0 is
		// false, so the result is a group whose fields are all null.
		if (match.size() < this.groups.size())
			return null;
		else {
			// take the first pattern, design and angle found among the matching groups
			FilterGroup result = new FilterGroup();
			Iterator i = match.iterator();
			while(i.hasNext()) {
				FilterGroup x = (FilterGroup)i.next();
				if (result.patternName == null && x.patternName != null)
					result.patternName = x.patternName;
				if (result.designName == null && x.designName != null)
					result.designName = x.designName;
				if (result.angle == null && x.angle != null)
					result.angle = x.angle;
			}
			return result;
		}
	}
}
