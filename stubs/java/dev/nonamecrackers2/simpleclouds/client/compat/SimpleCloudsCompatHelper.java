// Stand-in for Simple Clouds' compat helper: its storm-fog resolution divisor setting.
package dev.nonamecrackers2.simpleclouds.client.compat;

public final class SimpleCloudsCompatHelper {
    public static int stormFogResolutionDivisor = 4;

    public static int getStormFogResolutionDivisor() {
        return stormFogResolutionDivisor;
    }

    private SimpleCloudsCompatHelper() {
    }
}
