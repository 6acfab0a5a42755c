/*
 * A FilterGroup whose matcher accepts a product when its article number is a key in a properties
 * file loaded once in the constructor. The values in the file are ignored. If the file is missing
 * or holds no entries, the matcher accepts every product.
 */
package esign;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;

public final class PropertiesFilter extends FilterGroup {

    public Properties properties = new Properties();
    
    /**
     * A null or missing file loads nothing. A read error is logged and construction still
     * completes, with whatever the properties object holds.
     */
    public PropertiesFilter(File propertiesFile) {

        FileInputStream in = null;
        try {
            if (propertiesFile != null && propertiesFile.exists()) {
                in = new FileInputStream(propertiesFile);
                this.properties.load(in);
            }
        }
        catch (IOException e) {
            GalleryBatchRenderer.log.log(Level.SEVERE, "error while loading '" + propertiesFile + "'", e);
        }
        finally {
            if (in != null) {
                try { in.close(); }
                catch (IOException e) {
                    GalleryBatchRenderer.log.log(Level.SEVERE, "error while closing '" + propertiesFile + "'", e);
                }
            }
        }

        // Replaces the accept-all matcher that the superclass's no-argument constructor installed.
        this.matcher = new FilterMatcher() {
            @Override
            public final boolean matches(ListProduct item) {
                // Given a file containing "12345=x", article 12345 matches and 67890 does not. An
                // empty file accepts both.
                if ((properties != null && properties.size() != 0) && !properties.containsKey(item.getProduct().articleNumber)) {
                        return false;
                }
                else {
                    return true;
                }
            }
        };
    }
}
