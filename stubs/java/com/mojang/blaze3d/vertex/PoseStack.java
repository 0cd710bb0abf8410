// Stand-in for Minecraft's pose stack; the stand-in game passes it along unused.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
