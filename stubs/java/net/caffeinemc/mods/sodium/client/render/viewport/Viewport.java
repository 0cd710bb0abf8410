// Stand-in for Sodium's viewport; the stand-in tests no frustum.
package net.caffeinemc.mods.sodium.client.render.viewport;

public class Viewport {
}
