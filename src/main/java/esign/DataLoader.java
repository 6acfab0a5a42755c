package esign;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Saves and loads the choice of each laid piece (its selected value) of a list
 * of render contexts, so that a layout and the edits made to it come back.
 * The file holds one line "context.piece=value" per piece.
 */
public final class DataLoader {
    public final List contexts;

    public DataLoader(List contexts) {
        this.contexts = contexts;
    }

    public final void save(File file) {
        Properties data = new Properties();
        for (int c = 0; c < contexts.size(); c++) {
            List refs = ((PatternRenderContext) contexts.get(c)).getItemRefs();
            for (int r = 0; r < refs.size(); r++) {
                ItemRef ref = (ItemRef) refs.get(r);
                if (ref.selectedValue != null)
                    data.setProperty(c + "." + r, ref.selectedValue);
            }
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            data.store(out, "installation");
        } catch (IOException e) {
            GalleryDocument.log.log(Level.SEVERE, "Can't save " + file, e);
        }
    }

    /**
     * Sets the saved choices on the pieces; entries of pieces that no longer exist are skipped.
     */
    public final void load(File file) {
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            data.load(in);
        } catch (IOException e) {
            GalleryDocument.log.log(Level.SEVERE, "Can't load " + file, e);
            return;
        }
        for (Iterator i = data.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            int dot = key.indexOf('.');
            try {
                int c = Integer.parseInt(key.substring(0, dot));
                int r = Integer.parseInt(key.substring(dot + 1));
                if (c < contexts.size()) {
                    List refs = ((PatternRenderContext) contexts.get(c)).getItemRefs();
                    if (r < refs.size())
                        ((ItemRef) refs.get(r)).selectedValue = (String) entry.getValue();
                }
            } catch (RuntimeException e) {
                GalleryDocument.log.warning("bad entry " + key + " in " + file);
            }
        }
    }
}
