/*
 * Wraps an installable item so it reports a different key. getKey returns the key given at
 * construction, and every other getter forwards to the delegate unchanged. Both fields are public,
 * so later calls use whatever key or delegate they hold at that time.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.io.File;

public final class InstallableItemWrapper implements InstallableItem {
    public String key;
    public InstallableItem delegate;

    /**
     * The delegate is stored unchecked; each forwarding getter dereferences it.
     */
    public InstallableItemWrapper(InstallableItem delegate, String newKey) {
        this.delegate = delegate;
        this.key = newKey;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final Object getSource() {
        return this.delegate.getSource();
    }

    @Override
    public final double getMinLength() {
        return this.delegate.getMinLength();
    }

    @Override
    public final double getMaxLength() {
        return this.delegate.getMaxLength();
    }

    @Override
    public final double getLength() {
        return this.delegate.getLength();
    }

    @Override
    public final double getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public final String getDescription() {
        return this.delegate.getDescription();
    }

    @Override
    public final String[] getTextureNames(File dir) {
        return this.delegate.getTextureNames(dir);
    }

    @Override
    public final int getAlignment() {
        return this.delegate.getAlignment();
    }

    @Override
    public final int getType() {
        return this.delegate.getType();
    }
}
