// Stand-in for Blaze3D's primitive topology.
package com.mojang.blaze3d;

public enum PrimitiveTopology {
    TRIANGLES
}
