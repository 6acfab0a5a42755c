package esign;

/**
 * Die Geometrie eines Verlegevorgangs: die Formen der gelegten Stuecke
 * unter einer Transformation. Mit einem 3D-Browser haengen die Formen an dessen
 * Transform-Knoten (node), an den die Transformation weitergereicht wird.
 */
public final class LayoutResult implements Renderer
{
    public final String name;
    /** der Transform-Knoten der Szene, oder null ohne 3D-Browser */
    public final Renderer node;

    private Vector4f rotation = new Vector4f(0.0F, 1.0F, 0.0F, 0.0F);
    private Vec3f translation = new Vec3f();
    private Vec3f scale = new Vec3f(1.0F, 1.0F, 1.0F);

    public LayoutResult(String name, Renderer node)
    {
        this.name = name;
        this.node = node;
    }

    public final String getName() { return name; }

    public final void addChild(Choice child)
    {
        if (node != null)
            node.addChild(child);
    }

    public final Vector4f getRotation() { return rotation; }

    public final Vec3f getTranslation() { return translation; }

    public final Vec3f getScale() { return scale; }

    public final Vector4f getScaleOrientation() { return new Vector4f(0.0F, 0.0F, 1.0F, 0.0F); }

    public final Vec3f getCenter() { return new Vec3f(); }

    public final void setRotation(Vector4f rotation)
    {
        this.rotation = rotation;
        if (node != null)
            node.setRotation(rotation);
    }

    public final void setTranslation(Vec3f translation)
    {
        this.translation = translation;
        if (node != null)
            node.setTranslation(translation);
    }

    public final void setScale(Vec3f scale)
    {
        this.scale = scale;
        if (node != null)
            node.setScale(scale);
    }
}
