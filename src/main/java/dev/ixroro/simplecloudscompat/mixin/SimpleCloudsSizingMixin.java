/*
 * Redirects the window width and height reads in three Simple Clouds renderer methods. The
 * screen-size uniform upload goes through ScreenSizeSync, while the storm-fog blur blit and the
 * composite go through StormFogScale. Each redirect passes the helper the same Window that the
 * original call would have read. Width and height are redirected separately, so a new target
 * method needs both.
 */
package dev.ixroro.simplecloudscompat.mixin;

import com.mojang.blaze3d.platform.Window;

import dev.ixroro.simplecloudscompat.ScreenSizeSync;
import dev.ixroro.simplecloudscompat.StormFogScale;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes Simple Clouds' window-size reads through {@link ScreenSizeSync} (its ScreenSize
 * uniform) and {@link StormFogScale} (its storm-fog blur blit and composite).
 */
@Mixin(SimpleCloudsRenderer.class)
public abstract class SimpleCloudsSizingMixin {
    /**
     * These are JVM descriptors for Window.getWidth() and getHeight() returning int, and all six
     * redirects share them.
     */
    private static final String WIDTH = "Lcom/mojang/blaze3d/platform/Window;getWidth()I";
    private static final String HEIGHT = "Lcom/mojang/blaze3d/platform/Window;getHeight()I";

    @Redirect(method = "uploadScreenSize", at = @At(value = "INVOKE", target = WIDTH))
    private int ixroro$screenSizeWidth(Window window) {
        return ScreenSizeSync.width(window);
    }

    @Redirect(method = "uploadScreenSize", at = @At(value = "INVOKE", target = HEIGHT))
    private int ixroro$screenSizeHeight(Window window) {
        return ScreenSizeSync.height(window);
    }

    /**
     * The blur blit and the composite call separate StormFogScale methods, so the sizes of the two
     * passes are decided independently.
     */
    @Redirect(method = "blitStormFogBlur", at = @At(value = "INVOKE", target = WIDTH))
    private int ixroro$stormFogBlitWidth(Window window) {
        return StormFogScale.blitWidth(window);
    }

    @Redirect(method = "blitStormFogBlur", at = @At(value = "INVOKE", target = HEIGHT))
    private int ixroro$stormFogBlitHeight(Window window) {
        return StormFogScale.blitHeight(window);
    }

    @Redirect(method = "compositeStormFog", at = @At(value = "INVOKE", target = WIDTH))
    private int ixroro$stormFogCompositeWidth(Window window) {
        return StormFogScale.compositeWidth(window);
    }

    @Redirect(method = "compositeStormFog", at = @At(value = "INVOKE", target = HEIGHT))
    private int ixroro$stormFogCompositeHeight(Window window) {
        return StormFogScale.compositeHeight(window);
    }
}
