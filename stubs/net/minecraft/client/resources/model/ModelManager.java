// Stand-in for Minecraft's ModelManager: an inventory variant comes from the item model file, if there is one.
package net.minecraft.client.resources.model;

public class ModelManager {
    public static final BakedModel MISSING = new BakedModel("missing");

    public BakedModel m_119422_(ModelResourceLocation location) {
        String path = "/assets/" + location.location().m_135827_() + "/models/item/" + location.location().m_135815_() + ".json";
        return "inventory".equals(location.variant()) && ModelManager.class.getResource(path) != null ? new BakedModel(path) : MISSING;
    }
}
