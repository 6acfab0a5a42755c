/*
 * Defines what a tree node exposes: its root, name, labels and descriptions by id, and keyed
 * properties.
 */
package esign;

/**
 * Knoten des Baums.
 */
public interface TreeItem {
    public abstract TreeNode getRoot();

    public abstract String getName();

    public abstract String getLabel(int labelid);

    public abstract String getDescription(int labelid);

	public abstract Object getProperty(String key);

	public abstract void setProperty(String key, Object obj);
}
