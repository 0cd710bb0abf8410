// Stand-in for Blaze3D's render pipeline description.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.PrimitiveTopology;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location, String vertexShader, Identifier fragmentShader,
                             BindGroupLayout layout, PrimitiveTopology topology) {
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return location.toString();
    }

    public static final class Builder {
        private Identifier location;
        private String vertexShader;
        private Identifier fragmentShader;
        private BindGroupLayout layout = BindGroupLayout.builder().build();
        private PrimitiveTopology topology = PrimitiveTopology.TRIANGLES;

        public Builder withLocation(Identifier location) {
            this.location = location;
            return this;
        }

        public Builder withVertexShader(String vertexShader) {
            this.vertexShader = vertexShader;
            return this;
        }

        public Builder withFragmentShader(Identifier fragmentShader) {
            this.fragmentShader = fragmentShader;
            return this;
        }

        public Builder withBindGroupLayout(BindGroupLayout layout) {
            this.layout = layout;
            return this;
        }

        public Builder withPrimitiveTopology(PrimitiveTopology topology) {
            this.topology = topology;
            return this;
        }

        /**
         * Nothing is checked here, so a missing location or shader yields nulls, where Blaze3D's
         * builder throws.
         */
        public RenderPipeline build() {
            return new RenderPipeline(location, vertexShader, fragmentShader, layout, topology);
        }
    }
}
