package esign;

import java.awt.Color;

/**
 * What a render context hands to the RenderMan export: the name of its group,
 * its texture files and its material colour.
 */
public final class RenderDataHolder {
    public final String groupId;
    public final String[] textureNames;
    public final Color material;

    public RenderDataHolder(String groupId, String[] textureNames, Color material) {
        this.groupId = groupId;
        this.textureNames = textureNames;
        this.material = material;
    }
}
