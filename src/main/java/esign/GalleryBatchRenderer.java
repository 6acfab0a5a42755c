/*
 * Renders gallery images for every product that the filter options select. A first pass collects
 * the matching products from the product panel's categories, so the progress total is known. A
 * second pass, for each category, switches the panel on the event thread, applies the matched
 * group's design, angle and pattern, waits for the render, and copies the cached image to the
 * output directory. Progress goes through a RemainingTimeMonitor that wraps the caller's monitor.
 * The static predicates and createFilterRoot build one fixed filter tree for use as the options.
 */
package esign;

import com.belretra.parkettstudio.actions.GalleryBatchRendererActionOptions;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class GalleryBatchRenderer implements ProgressTask {
	
    /**
     * PropertiesFilter also logs through this logger.
     */
    static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.GalleryBatchRenderer");

    public GalleryDocument host;
	
	public GalleryBatchRendererActionOptions options;

	/**
	 * Built once from localized strings and handed to the RemainingTimeMonitor that each runBatch
	 * call creates.
	 */
	private MessageFormat secondsFormat = null; 
	private MessageFormat minutesFormat = null;

	public GalleryBatchRenderer(GalleryDocument host, GalleryBatchRendererActionOptions options) {
		this.secondsFormat = new MessageFormat(ApplicationConfig.getLocalizedString("Update.remaining.seconds"));
		this.minutesFormat = new MessageFormat(ApplicationConfig.getLocalizedString("Update.remaining.minutes"));

    	this.host = host;
		this.options = options;
	}
	
    @Override
    public final void runBatch(ProgressMonitor monitor) {
    
        // All later progress calls go through this wrapper, which adds the remaining-time label.
        monitor = new RemainingTimeMonitor(monitor, secondsFormat, minutesFormat);
    	
    	final PatternLibrary patternLibrary = host.context.patternLibrary;
    	final ObjectBrowser objectBrowser = host.context.objectBrowser;
    	final ProductPanel productPanel;
    	// The assignment inside the expression also stores the panel in a final local, so the
    	// event-thread code below can use it.
    	final ProductPanelModel productModel = (productPanel = host.context.productPanel).getModel();
    	
    	File outputPath = null;
    	
    	// With no directory configured, outputPath stays null: products are still rendered, but no
    	// images are copied. A failed mkdirs is only logged.
    	if (options.directory != null && options.directory.length() > 0) {
    		outputPath = new File(options.directory);
    		if (!outputPath.exists()) {
    			if(!outputPath.mkdirs()) {
    				log.severe("Could not create the directories for " + outputPath.getAbsolutePath());
    			}
    		}
    	}

    	
        List categories = productPanel.getCategories();

    	// Membership in this set decides which products the second pass renders. A product found
    	// in several categories counts once toward the progress total.
    	HashSet work = new HashSet();
        // Reads each category's products from the catalog without switching the panel, so the
        // first pass leaves the UI unchanged.
        CatalogObserver catalogView = new CatalogObserver(host.context.catalog);
    	for(int i = 0; i < categories.size(); i++) {
    		SelectedItem category = (SelectedItem)categories.get(i);
            ArrayList ids = new ArrayList();
            ids.add(category.getCategory());
            List children;
            if ((children = catalogView.getProducts(ids)) != null) {
                for (int j = 0; j < children.size(); j++) {
                    ListProduct item = (ListProduct) children.get(j);
                    
                    if (options.match(item) != null)
                    	work.add(item);
                }
            }
    	}
        // The monitor's total is the number of distinct matching products found in the first pass.
        monitor.start("", work.size());
    	
    	
    	log.info("starting batch job with " + work.size() + " items");
    	// Cancellation is checked once per category here and once per item in the inner loop. A
    	// break from the inner loop reaches this check next and returns.
    	for(int i = 0; i < categories.size(); i++) {
    		SelectedItem category = (SelectedItem)categories.get(i);
    		if (monitor.isCanceled())
    			return;

    		// the panel and its list are only changed on the event thread
    		try {
    			// invokeAndWait blocks until the panel has switched, so productModel lists this
    			// category's products before the loop reads it. A failure is only logged, and the
    			// loop then reads whatever the model holds.
    			EventQueue.invokeAndWait(() -> productPanel.setCategory(category.getCategory()));
    		}
    		catch (Exception e) {
    			log.log(Level.SEVERE, "error while running batch", e);
    		}
			
    		for(int x = 0; x < productModel.getSize(); x++) {
    			ListProduct item = (ListProduct) productModel.getElementAt(x);
    			if (monitor.isCanceled())
    				break;
    			monitor.setMessage(category.getName() + ": " + item.getProduct());

    			// Products that were not collected in the first pass are skipped and do not
    			// advance the progress.
    			if (work.contains(item)) {

    				// Only the set was kept from the first pass, so the merged group is computed
    				// again here.
    				final FilterGroup group = options.match(item);
                    
                    try {
                        // All UI changes for this product run on the event thread, and the batch
                        // thread waits for them to finish before waiting for the render.
                        EventQueue.invokeAndWait(new Runnable() {
                            @Override
                            public final void run () {
                		
                                String designName = group.designName;
                		
                                // set design
                                if (!host.selectInterior(designName)) {
                                    // A missing interior is only logged; the angle, pattern and
                                    // product steps still run.
                                    log.log(Level.WARNING, "cannot find interior item '" + designName + "'");
                                }
                		
                		
                                // set angle
                                double angle = group.angle != null ? group.angle.doubleValue() : 0.0;
                                host.setAngle(angle);
                		
                                // set pattern
                                String patternName = group.patternName;
                                ParentItemSet parentItem = null;
                                InstallableItemList patternItems;
                                patternItems = objectBrowser.getCurrentItems();
                                // The pattern library is consulted only when the browser's current
                                // parent key differs from the wanted pattern. If the pattern is
                                // not found, the warning is logged and the current items stay.
                                if (patternItems.parent == null || !patternItems.parent.key.equals(patternName)) {
                                    if ((parentItem = patternLibrary.findPattern(patternName)) != null) {
                                        patternItems.setParent(parentItem);
                                        objectBrowser.setCurrentItems(patternItems);
                                    }
                                    else {
                                        log.log(Level.WARNING, "cannot find pattern definition '" + patternName + "'");
                                    }
                                }
                	
                                // select product
                                objectBrowser.refresh();
                                productPanel.setProduct(item.getProduct());
                                host.refresh();
                            }
                        });
                    }
                    catch (Exception e) {
                        log.log(Level.SEVERE, "error while running batch", e);
                    }

    				// Runs on the batch thread after invokeAndWait returns, and blocks until the
    				// render for this product is done, so the cache file read next belongs to it.
    				host.waitForRender();

    				if (outputPath != null) {
    					// save result
    					File cacheFile = host.getCacheFile();
    					if (cacheFile != null) {
    						// For example, article number "12345" with suffix "_b" gives
    						// "12345_b.jpg"; with no suffix it gives "12345.jpg".
    						String fileName = item.getProduct().articleNumber;
    						if (options.suffix != null) {
    							fileName += options.suffix;
                            }
    						fileName += ".jpg";

    						File targetFile = new File(outputPath, fileName);
    						try {
    							Utilities.copyFile(cacheFile, targetFile, true);
    						}
    						catch (IOException e) {
    							// A failed copy is logged, and progress still advances for this
    							// product.
    							log.log(Level.SEVERE, "error copying cache entry '" + cacheFile + "' to '" + targetFile, e);
    						}
    					}
    				}
    				// Advances once per rendered product, whether or not an image was saved.
    				monitor.advance(1);
    			}
    		}
    	}
    }
    
    /**
     * Checks whether the provided product's manufacturer property matches the main manufacturer.
     */
    public static boolean isMainManufacturer(ListProduct item) {
        
        // The property value must be a String, or the cast throws; an absent property gives false.
        // The match is exact and case-sensitive.
        String manufacturer = null;
        if ((manufacturer = (String)item.getProperty("manufacturer")) != null) {
            if (manufacturer.equals("Joka")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the product provided has one of the Mp design IDs.
     */
    public static boolean isMpDesign(ListProduct item) {
        // An item with a designID property equal to any of these six values counts as an Mp
        // design. The comparison is exact.
        String design = null;
        if ((design = (String)item.getProperty("designID")) != null) {
        	if (design.equals("MpBurgunder1") || design.equals("MpBurgunder2") || design.equals("MpWuerfelmuster") || 
        			design.equals("MpFlechtmuster") || design.equals("MpParallel") || design.equals("MpEnglisch")) {
        		return true;
        	}
        }
        return false;
    }
    
	/**
	 * Checks whether the provided product is a regular pattern
	 */
	public static boolean isRegularPattern(ListProduct item) {
		// A linear scan over twelve article numbers with exact equality. articleNumber must not be
		// null, or equals throws.
		final String[] articleNumbers = { 
				"4032473866148", "4032473677157", "4032473677164", "4032473210989", 
				"4032473211009", "4032473994766", "4032473830835", "4032473830897", 
				"4032473833683", "4032473830804", "4032473947960", "4032473621785"
		};
		
		String articleNumber = item.getProduct().articleNumber;
		
		for (int i = 0; i < articleNumbers.length; i++) {
			if (articleNumber.equals(articleNumbers[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks whether the product provided is categorized as herringbone
	 */
	public static boolean isHerringbonePattern(ListProduct item) {
		// Same exact scan as isRegularPattern, over seven article numbers.
		final String[] articleNumbers = {
				"4032473866070", "4032473866155", "4032473975154", "4032473866216",
				"4032473210712", "4032473621754", "4032473995800"
		};
		
		String articleNumber = item.getProduct().articleNumber;
		
		for (int i = 0; i < articleNumbers.length; i++) {
			if (articleNumber.equals(articleNumbers[i])) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Checks whether the product provided has a lacquered surface
     */
    public static boolean isLacquered(ListProduct item) {
    	// Only the exact value "lackiert" counts; a missing property gives false.
    	String surface = null;
    	if ((surface = (String)item.getProperty("surface")) != null) {
    		if (surface.equals("lackiert")) {
    			return true;
    		} 
    	}
    	return false;
    }

    
    /**
     * Builds four top-level groups, and match needs a leaf from each. The properties file and the
     * manufacturer check can reject an item, but the design and interior containers each end with
     * a catch-all child and so never reject. Because the first two groups set no pattern, the
     * pattern comes from the design container's leaf. The design name comes from the interior
     * container's leaf.
     */
    public static GalleryBatchRendererActionOptions createFilterRoot() {
    	
		final String[] patterns = {
				"flaechenbild_matt_1.4",
				"flaechenbild_matt_1.8"
		};
		
		final String[] designs = {
				"flaechenbild_1.4",
				"flaechenbild_1.8"
		};
    	
    	GalleryBatchRendererActionOptions root = new GalleryBatchRendererActionOptions();
    	// This is a relative path, so it resolves against the process's working directory.
    	root.directory = "jordan";

    	// The keys in this file are article numbers. A missing or empty file makes this group
    	// accept every item.
    	root.addGroup(new PropertiesFilter(new File("jordan.properties")));
    	
    	root.addGroup(new FilterGroup(new FilterMatcher() {
    		@Override
    		public final boolean matches(ListProduct item) {
	        	if (isMainManufacturer(item))
	                return true;
	            else
	            	return false;
    		}
    	}));
    	
    	// Uses the default accept-all matcher, so this group selects only through its children.
    	FilterGroup mpDesign = new FilterGroup();
    	root.addGroup(mpDesign);

    	FilterGroup node;

    	node = new FilterGroup(new FilterMatcher() {
    		@Override
    		public final boolean matches(ListProduct item) {
	        	if (isMpDesign(item))
	                return true;
	            else
	            	return false;
    		}
    	});
    	// Children are tried in order, so an item that passes both isMpDesign and
    	// isHerringbonePattern gets "Paralleli" and angle 0.
    	node.patternName = "Paralleli";
    	mpDesign.addChild(node);
    	
    	node = new FilterGroup(new FilterMatcher() {
    		@Override
    		public final boolean matches(ListProduct item) {
	        	if (isHerringbonePattern(item))
	                return true;
	            else
	            	return false;
    		}
    	});
    	node.patternName = "herringbone";
    	node.angle = 90.0;
    	mpDesign.addChild(node);

    	node = new FilterGroup(new FilterMatcher() {
    		@Override
    		public final boolean matches(ListProduct item) {
	        	if (isRegularPattern(item))
	                return true;
	            else
	            	return false;
    		}
    	});
    	node.patternName = "regular_1_2";
    	mpDesign.addChild(node);

    	
    	// A catch-all leaf tried last: an item that fails the three earlier tests gets
    	// "Irregulari".
    	node = new FilterGroup();
    	node.patternName = "Irregulari";
    	mpDesign.addChild(node);
    	
    	FilterGroup mpInterior = new FilterGroup();
    	root.addGroup(mpInterior);

    	node = new FilterGroup(new FilterMatcher() {
    		@Override
    		public final boolean matches(ListProduct item) {
    			if (isLacquered(item))
    				return true;
    			else 
    				return false;
    		}
    	});
    	// Lacquered items get the second entry of designs as their design name.
    	node.designName = designs[1];
    	mpInterior.addChild(node);

    	// Catch-all for items that are not lacquered; it sets designName from the second entry of
    	// the patterns array.
    	node = new FilterGroup();
    	node.designName = patterns[1];
    	mpInterior.addChild(node);
    	
    	return root;
    	
    }
}
