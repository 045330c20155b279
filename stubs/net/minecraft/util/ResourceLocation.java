// Stand-in of Minecraft's ResourceLocation: "domain:path", the domain "minecraft" when none is given.
package net.minecraft.util;

public class ResourceLocation
{
    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path)
    {
        // Unlike Minecraft's, a null or empty domain is kept rather than made minecraft.
        this.domain = domain;
        this.path = path;
    }

    public ResourceLocation(String location)
    {
        int colon = location.indexOf(':');
        domain = colon < 0 ? "minecraft" : location.substring(0, colon);
        path = location.substring(colon + 1);
    }

    public String func_110624_b() { return domain; }

    public String func_110623_a() { return path; }

    public String toString() { return domain + ":" + path; }
}
