// Stand-in for Minecraft's particle engine: draws every particle, counting them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();
    public int drawn;

    public void render() {
        for (Particle particle : particles) {
            renderParticle(particle);
        }
    }

    private void renderParticle(Particle particle) {
        drawn++;
    }
}
