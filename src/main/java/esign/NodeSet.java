/*
 * Holds two ordered lists of NodePort objects, nodes and ports, together with a zoom level and a
 * rotation code. copyTo fills another set with new NodePort copies of both lists. isSameAs
 * compares all four parts, and the lists element by element. buildKey turns the first node's item
 * list into a text key joined by the separator.
 */
package esign;

import com.belretra.util.Utilities;

import java.util.ArrayList;

public class NodeSet
{

    // ************************************************************************
    // ATTRIBUTE
    // ************************************************************************

    // Aktuelle Objektliste
    public ArrayList nodes = new ArrayList();
    
    public ArrayList ports = new ArrayList();
    
    public double zoomLevel = 0.0D;
    
    public int rotationCode = 0;
    
    // Separator fuer NodeSets
    public static String separator = "~";

    // ************************************************************************
    // KONSTRUKTOREN
    // ************************************************************************

    public NodeSet()
    {
    }

    // ************************************************************************
    // OEFFENTLICHE METHODEN
    // ************************************************************************

    public final int countNodes()
    {
        return nodes.size();
    }

    public final NodePort getNode(int index)
    {
        return (NodePort)nodes.get(index);
    }

    public final void addNode(NodePort obj)
    {
        nodes.add(obj);
    }

    public final int countPorts()
    {
        return ports.size();
    }

    public final NodePort getPort(int index)
    {
        return (NodePort)ports.get(index);
    }

    public final void addPort(NodePort obj)
    {
        ports.add(obj);
    }

    // Kopiert den NodeSet
    public final void copyTo(NodeSet target, boolean cloneItem)
    {
    	int i;

        // The target gets new NodePort objects rather than the instances held here, and cloneItem
        // is passed on to each NodePort copy.
        target.zoomLevel = zoomLevel;
        target.rotationCode = rotationCode;
        
        // Nodes
        target.nodes.clear();
        for(i=0; i<nodes.size(); i++)
        {
        	NodePort obj1 = (NodePort)nodes.get(i);
        	NodePort obj2 = new NodePort();
        	obj1.copyTo(obj2, cloneItem);
        	target.addNode(obj2);
        }
        
        // Ports
        target.ports.clear();
        for(i=0; i<ports.size(); i++)
        {
        	NodePort obj1 = (NodePort)ports.get(i);
        	NodePort obj2 = new NodePort();
        	obj1.copyTo(obj2, cloneItem);
        	target.addPort(obj2);
        }
    }

    // Vergleicht diesen mit dem uebergebenen NodeSet.
    public final boolean isSameAs(NodeSet other)
    {
        // Identical instances return true at once. Otherwise zoom level and rotation code must
        // match exactly, and both lists must be equal position by position.
        if(other == this)
            return true;
        else
        if(zoomLevel != other.zoomLevel || rotationCode != other.rotationCode || !listsEqual(nodes, other.nodes) || !listsEqual(ports, other.ports))
            return false;
        else
            return true;
    }

    // Prüft, ob zwei ArrayLists gleich sind.
    public static boolean listsEqual(ArrayList list1, ArrayList list2)
    {
        // The same list instance, including both being null, counts as equal; if only one list is
        // null they are unequal.
        if(list1 == list2)
            return true;
        if(list1 == null || list2 == null)
            return false;
        int size = list1.size();
        if(list2.size() != size)
            return false;
        for(int i = 0; i < size; i++)
        {
            NodePort obj1 = (NodePort)list1.get(i);
            NodePort obj2 = (NodePort)list2.get(i);
            // A null entry matches only a null entry; otherwise NodePort.isSameAs decides. Entries
            // are compared at equal positions, so order matters.
            if((obj1 != null) ? !obj1.isSameAs(obj2) : (obj2 != null))
                return false;
        }
        return true;
    }

    // Baut einen String fuer die NodeSet-Liste zusammen
    public final String buildKey()
    {
    	NodePort obj;
    	InstallableItemList items;
    	ParentItemSet itemSet;

    	// The key is built from the first node only; with no nodes, ArrayList.get(0) throws
    	// IndexOutOfBoundsException.
    	obj = getNode(0);
    	items = obj.items;
    	itemSet = items.parent;

    	StringBuffer buffer = new StringBuffer();
        // The key is the parent set key, then each escaped item key, each followed by the
        // separator, then the angle in degrees. E.g. set key K, two items and an angle of π give
        // K~a~b~180.0, where a and b are the escaped item keys.
        buffer.append(itemSet.key);
        buffer.append(separator);
    	for(int i=0; i<items.getItemCount(); i++)
    	{
			buffer.append(Utilities.escapeKey(items.getItem(i).getKey()));
            buffer.append(separator);
    	}
		buffer.append(Math.toDegrees(obj.angle));
    	return buffer.toString();
    }
}
