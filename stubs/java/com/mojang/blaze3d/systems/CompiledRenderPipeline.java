// Stand-in for Blaze3D's compiled pipeline handle.
package com.mojang.blaze3d.systems;

public record CompiledRenderPipeline(boolean isValid) {
}
