// Stand-in for Minecraft 1.8's ResourceLocation (not the real game): names a texture; the stand-in loads none.
package net.minecraft.util;

public class ResourceLocation {

    private final String path;

    public ResourceLocation(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Path alone; Minecraft prefixes the domain.
        return path;
    }
}
