package esign;

/**
 * Ein Muster, wie es auf eine Flaeche gelegt wird: die Artikel je Zelle und die Drehung.
 */
public final class NodePort
{
    public InstallableItemList items = new InstallableItemList();

    /** Drehung des Musters (Bogenmass) */
    public double angle = 0.0D;

    public final void copyTo(NodePort target, boolean cloneItem)
    {
        target.angle = angle;
        target.items = new InstallableItemList();
        items.copyTo(target.items, cloneItem);
    }

    public final boolean isSameAs(NodePort other)
    {
        return other != null && angle == other.angle && items.isSameAs(other.items);
    }
}
