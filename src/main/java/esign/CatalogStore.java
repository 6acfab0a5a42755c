package esign;

import com.belretra.xml.CachingConverter;
import com.belretra.xml.SafeCollectionConverter;
import com.belretra.xml.XMLUtilities;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Container für Produkte.
 */
public final class CatalogStore {
    /**
     * Singleton-Instanz.
     */
	private static CatalogStore instance = null;

	/**
     * Baum der Kategorien.
     */
    public CategoryTree categories;

    /**
     * Liste der aktuellen Produkte.
     */
    public ProductRegistry products;

    /**
     * Map der Produkte mit Key.
     */
    public LinkedHashMap productMap = new LinkedHashMap();

    /**
     * Überträgt geladene Kataloge in den Store.
     */
    public CatalogLoader loader;

	/**
	 * Standard-Konstruktor.
	 */ 
    public CatalogStore() {
        // categories and products receive this store before the constructor finishes, so they see
        // loader as still null while they are being built.
        categories = new CategoryTree(this);
        products = new ProductRegistry(this);
        loader = new CatalogLoader();
    }

    /**
     * Lade-Objekt für Kataloge.
     */
    public final class CatalogLoader {
        /**
         * Lade-Callback.
         * @param store CatalogStore
         * @param catalog geladener Katalog
         */
        public void load(final CatalogStore store, final CatalogContainer catalog) {
            // Loading adds to whatever the store already holds and never empties it first; call
            // clear() beforehand to replace the contents instead.
            ProductRegistry products = store.products;
            CategoryTree categories = store.categories;
            
            Iterator it = catalog.products.iterator();
            while (it.hasNext()) {
                products.addProduct((CatalogProduct)it.next());
            }
            
            List cats = catalog.categories;
            // Every loaded category is handed to addCategory with the tree's root as its parent.
            TreeNode root = categories.rootCategory.getRoot();
            Iterator cit = cats.iterator();
            while(cit.hasNext()) {
            	Category category = (Category) cit.next();
                categories.addCategory(root, category);
            }
            // Item assignments are applied last, so the categories added above are already in the
            // tree when addItems runs.
            List items = catalog.items;
            cit = items.iterator();
            while(cit.hasNext()) {
            	CategoryItems elements = (CategoryItems) cit.next();
                categories.addItems(elements.node, elements.children);
            }
        }
    }

	/**
	 * Gibt die Singleton-Instanz zurück.
	 * @return CatalogStore
	 */
    public final static CatalogStore getInstance() {
        // Returns null until setInstance has been called; the field is neither synchronized nor
        // volatile.
        return instance;
    }

	/**
	 * Setzt die Singleton-Instanz.
     * @param catalogStore
	 */
    public static void setInstance(final CatalogStore catalogStore) {
        instance = catalogStore;
    }

	/**
	 * Gibt den Baum der Kategorien zurück.
	 * @return CategoryTree
	 */
    public final CategoryTree getCategories() {
    	return categories;
    }

	/**
	 * Gibt das Produkt-Register zurück.
     * @return ProductRegistryView
	 */
    public final ProductRegistryView getProducts() {
    	return products;
    }

    /**
     * Schmeisst alle Produke und Kategorien raus.
     */
    public final void clear() {
        // The map is replaced rather than emptied, so anyone still holding the old map keeps its
        // entries; the products registry is not touched here.
        productMap = new LinkedHashMap();
        categories.init();
    }

	/**
	 * XStream auf Basis des Standard-XStreams initialisieren.
	 * @return XStream
	 */
    public final XStream createXStream() {
    	XStream xstream = XMLUtilities.createXStream();
        setupXStream(xstream);
        return xstream;
	}

	/**
	 * XStream konfigurieren.
	 * @param xstream XStream
	 */
	private static void setupXStream(final XStream xstream) {
		// One cache is shared by the category, product and item converters and lives as long as
		// this XStream. Reusing the XStream for several loads keeps earlier entries, while each
		// createXStream call starts with an empty cache.
		HashMap cache = new HashMap();

        SafeCollectionConverter.register(xstream);
        xstream.alias("CatalogContainer", CatalogContainer.class);
		xstream.registerConverter(new SafeConverter());

		xstream.alias("Product", CatalogProduct.class);
        CategoryConverter categoryConverter = new CategoryConverter(xstream.getMapper());
		categoryConverter.cache = cache;
		xstream.registerConverter(categoryConverter);

		xstream.alias("Category", Category.class);
        ProductConverter productConverter = new ProductConverter(xstream.getMapper());
		productConverter.cache = cache;
		xstream.registerConverter(productConverter);

		xstream.alias("CategoryItems", CategoryItems.class);
        CategoryItemsConverter itemsConverter = new CategoryItemsConverter();
		itemsConverter.cache = cache;
		xstream.registerConverter(itemsConverter);
	}

	/**
	 * Lädt einen Katalog aus einer Datei.
	 * @param filename Datei
	 * @throws Exception
	 * @throws IllegalArgumentException
	 */
    public final void load(final String filename)
        throws Exception, IllegalArgumentException {
    	XStream xstream = createXStream();
    	loadFile(xstream, filename);
    }

	/**
	 * Lädt einen Katalog aus einer Datei.
	 * @param xstream XStream
	 * @param filename Datei
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
    public final void loadFile(final XStream xstream, final String filename)
        throws FileNotFoundException, IOException {

        // Open stream
        InputStream inStream = new FileInputStream(filename);
        // Compression is chosen only by a case-insensitive ".gz" suffix. For example,
        // "Catalog.XML.GZ" is decompressed and "catalog.gzip" is not.
        if (filename.toLowerCase().endsWith(".gz")) {
            inStream =
                new GZIPInputStream(inStream, 65536);
        }
        // The input is always decoded as UTF-8, whatever encoding the XML declaration names.
        Reader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
        
        // Load stream into the model
        CatalogContainer catalog;
        // The reader, and with it the file, is closed even when parsing throws; the catalog is
        // applied only after a successful parse.
        try {
            catalog = (CatalogContainer)xstream.fromXML(reader);
        } finally {
            reader.close();
        }

        applyCatalog(catalog);
    }

	/**
	 * Lädt einen Katalg aus einem Stream.
	 * @param xstream XStream
	 * @param inStream Stream
	 * @throws IOException
	 */
    public final void loadStream(final XStream xstream, final InputStream inStream)
        throws IOException {

        // The caller owns inStream; it is neither closed here nor on failure.
        Reader r = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
        // Load stream into the model
        CatalogContainer catalog = (CatalogContainer)xstream.fromXML(r);
        applyCatalog(catalog);
    }

	/**
     * Wendet einen geladenen Katalog an.
     * @param catalog Katalog-Objekt
     */
    private void applyCatalog(final CatalogContainer catalog) {
        loader.load(this, catalog);
    }

	/**
	 * Schreibt einen Katalog in eine Datei.
	 * @param xstream XStream
	 * @param filename Datei
	 * @throws IOException
	 */
    public final void saveFile(final XStream xstream, final String filename)
        throws IOException {
        // The catalog is collected in the order products, categories, category items, and the file
        // layout follows that order.
        CatalogContainer catalog = new CatalogContainer();
        collectProducts(catalog);
        collectCategories(catalog);
        collectCategoryItems(catalog);

        // Open stream
        OutputStream outStream = new BufferedOutputStream(new FileOutputStream(filename));
        if (filename.toLowerCase().endsWith(".gz")) {
            outStream = new GZIPOutputStream(outStream, 65536);
        }
        Writer writer = new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"));

        // Save catalog
        try {
            // Closing the writer in finally also finishes the GZIP stream. Without the close, a
            // ".gz" file would lack its trailer and end up truncated.
            xstream.marshal(catalog, XMLUtilities.createWriter(writer));
        } finally {
            writer.close();
        }
    }

	/**
	 * Serialisiert einen Katalog in einen Stream.
     * @param xstream XStream
     * @param outStream Stream
	 * @throws IOException
	 */
    public final void saveStream(final XStream xstream, final OutputStream outStream)
        throws IOException {
        // The caller keeps ownership of outStream; it is not closed here.
        CatalogContainer catalog = new CatalogContainer();
        collectProducts(catalog);
        collectCategories(catalog);
        collectCategoryItems(catalog);

        // Save catalog
        xstream.marshal(catalog, XMLUtilities.createWriter(new BufferedWriter(new OutputStreamWriter(outStream, "UTF-8"))));
    }

    /**
     * Sammelt alle aktuellen Produkte.
     * @param catalog Katalog-Objekt
     */
    private void collectProducts(final CatalogContainer catalog) {
        Iterator it = productMap.entrySet().iterator();
        while(it.hasNext()) {
            // The order follows the map's insertion order, so saved products keep the order in
            // which they were added.
            CatalogProduct product = (CatalogProduct)productMap.get
                    (((Map.Entry)it.next()).getKey());
            catalog.add(product);
        }
    }

    /**
     * Sammelt alle Kategorien.
     * @param catalog Katalog-Objekt
     */
    private void collectCategories(final CatalogContainer catalog) {
        Iterator it = categories.rootCategory.getAllCategories().iterator();
        while(it.hasNext()) {
        	Category category = (Category)it.next();
        	catalog.add(category);
        }
    }

    /**
     * Sammelt allen Kategorien zugeordneten Produkte.
     * @param catalog Katalog-Objekt
     */
    private void collectCategoryItems(final CatalogContainer catalog) {
        LinkedHashMap items = categories.itemMap;
        TreeNode root = categories.rootCategory.getRoot();
        Iterator keys = items.entrySet().iterator();
        Map.Entry entry;
        LinkedHashSet set;
        TreeNode category;
        CategoryItems categoryItems;
        while(keys.hasNext()) {
            entry = (Map.Entry)keys.next();
            category = (TreeNode)entry.getKey();
            // The root's own entry is skipped, so items attached directly to the root are not
            // saved.
            if (category == root) {
            	continue;
            }
            set = (LinkedHashSet)entry.getValue();
            categoryItems = new CategoryItems(category);
            categoryItems.setItems(set);
            catalog.add(categoryItems);
        }
    }
}
