package esign;

import com.belretra.x3d.java3d.ImageTexture;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

import sun.net.www.ParseUtil;

/**
 * This class implements a LRU texture cache that contains entries
 * of texture lists and their associated descriptive filenames.
 */
public final class TextureCache
{
    private int cacheSize; // maximum number of cached texture sets
    /**
     * Newest first; entries are held by soft references, so the garbage collector may clear any of
     * them, and cleared ones still count toward the size until a scan removes them.
     */
    private LinkedList entries = new LinkedList();
    public ImageSource rootNode = null;
    public static float epsilon = 0.008f;
    /**
     * Computed once at class load; changing epsilon later does not update it.
     */
    public static float oneMinusEpsilon = 1 - epsilon;

    /**
     * Create a texture cache with a certain maximum number of entries.
     */
    public TextureCache(int cacheSize)
    {
        this.cacheSize = cacheSize;
    }

    /**
     * Set the maximum number of cached entries
     */
    public final void setCacheSize(int cacheSize)
    {
        this.cacheSize = cacheSize;
        // Changing the size drops every cached entry.
        entries.clear();
    }

    /**
     * Find an entry in the cache, indicated by a filename.
     */
    public final TextureEntry[] getTextures(String filename)
    {
        Entry e = findEntry(filename, null);
        if (e != null)
            return e.textures;
        return null;
    }

    /**
     * Find an entry in the cache, either by filename (if not null) or
     * by a textures array. Return null if not found.
     * The caller may specify exactly which of both search criterias
     * shall be used by specifying a null value for either one.
     */
    private Entry findEntry(String filename, TextureEntry[] textures)
    {
        Iterator it = entries.iterator();
        int i = 0;
        while (it.hasNext())
        {
            // the entries are held by soft references; cleared ones are dropped
            SoftReference ref = (SoftReference)it.next();
            Entry e = (Entry)ref.get();
            if (e == null)
            {
            	it.remove();
            	continue;
            }
            // Texture arrays match by identity and filenames by equals; a null criterion is not
            // used.
            if ((textures != null && textures == e.textures)
             || (filename != null && filename.equals(e.name)))
            {
                // update LRU list: remove and insert entry at start of list
                if (i>0)
                {
                    // A hit is moved to the front, making it the most recently used entry.
                    it.remove();
                    // re-add existing soft reference 
                    entries.addFirst(ref);
                }
                return e;
            }
            i++;
        }
        return null;
    }

    /**
     * Store a new entry in the cache. If necessary, discard the least
     * recently used entry of the cache. The new entry is inserted at the
     * front of the list.
     */
    public final void put(String filename, TextureEntry[] textures, 
       String[] textureFiles, TextureOwner owner)
    {
        // Only the last entry is evicted per put, and put does not check for an existing filename,
        // so a repeated name adds a second entry and lookups find the newer one.
        if (entries.size() == cacheSize)
            entries.removeLast();
        Entry e = new Entry();
        e.name = filename;
        e.textures = textures;
        e.textureNames = textureFiles;
        e.owner = owner;
        entries.addFirst(new SoftReference (e));
    }

    /**
     * Return a specified texture from one of the cached texture arrays.
     * On first access the texture's URL, owner and root are set.
     */
    public final TextureEntry getTexture(TextureEntry[] textures, int i)
    {
        // Returns null once the array is no longer cached, for instance after its entry was
        // cleared.
        Entry e = findEntry(null, textures);
        if (e == null)
            return null;
        TextureEntry t = e.textures[i];
        // Each texture is set up on first access only; clearing its name marks it done, which also
        // changes the textureFiles array passed to put.
        if (e.textureNames[i] != null)
        {
            ImageSource tx = t.getImage();
            if (isLoadingEnabled())
            {
                if (tx instanceof ImageTexture)
                    ((ImageTexture)tx).setEpsilon(epsilon);
            }
            // The file name is path-encoded before it is used as a URL.
            tx.setUrl(ParseUtil.encodePath(e.textureNames[i]));
            t.setOwner(e.owner);
            t.setRoot(rootNode);
            e.textureNames[i] = null;
        }
        return t;
    }

    /**
     * Whether image textures get the epsilon applied before loading.
     * 
     * @return always false
     */
    private static boolean isLoadingEnabled()
    {
        return false;
    }
    
    /**
     * Set the x3d node that is associated with this texture cache.
     */
    public final void setRoot(ImageSource root)
    {
        // Cached textures are re-rooted only when the root changes; textures of later entries get
        // it in getTexture.
        if (root != rootNode)
        {
	        Iterator it = entries.iterator();
	        while (it.hasNext())
	        {
	            SoftReference ref = (SoftReference)it.next();
	            Entry e = (Entry)ref.get();
	            if (e == null)
	            {
	                it.remove();
	                continue;
	            }
	            for (int j=e.textures.length-1; j>=0; j--)
	                e.textures[j].setRoot(root);
	        }
        }
        rootNode = root;
    }

    /**
     * Class representing an entry of this cache.
     */
    private static final class Entry
    {
        public String name;
        public TextureEntry[] textures;
        public String[] textureNames;
        public TextureOwner owner;
    }
}
