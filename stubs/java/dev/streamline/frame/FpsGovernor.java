// Stand-in for Streamline's frame governor: the fps cap it currently applies (0 = none).
package dev.streamline.frame;

public final class FpsGovernor {
    public static int appliedCap;

    public static int appliedCapFps() {
        return appliedCap;
    }

    private FpsGovernor() {
    }
}
