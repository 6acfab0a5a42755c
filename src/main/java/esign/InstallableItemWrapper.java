package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.io.File;

public final class InstallableItemWrapper implements InstallableItem {
    public String key;
    public InstallableItem delegate;

    public InstallableItemWrapper(InstallableItem delegate, String newKey) {
        this.delegate = delegate;
        this.key = newKey;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }

    @Override
    public final double getMinimum() {
        return this.delegate.getMinimum();
    }

    @Override
    public final double getMaximum() {
        return this.delegate.getMaximum();
    }

    @Override
    public final double getDefaultValue() {
        return this.delegate.getDefaultValue();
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
    public final String[] scanFiles(File dir) {
        return this.delegate.scanFiles(dir);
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
