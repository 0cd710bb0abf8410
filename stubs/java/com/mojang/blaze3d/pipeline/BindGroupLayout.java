// Stand-in for Blaze3D's bind group layout: the sampler and uniform names a pipeline declares.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.shaders.UniformType;

import java.util.ArrayList;
import java.util.List;

public record BindGroupLayout(List<String> samplers, List<String> uniforms) {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<String> samplers = new ArrayList<>();
        private final List<String> uniforms = new ArrayList<>();

        public Builder withSampler(String name) {
            samplers.add(name);
            return this;
        }

        /**
         * Drops the uniform type and keeps only the name; Blaze3D keeps both.
         */
        public Builder withUniform(String name, UniformType type) {
            uniforms.add(name);
            return this;
        }

        public BindGroupLayout build() {
            return new BindGroupLayout(List.copyOf(samplers), List.copyOf(uniforms));
        }
    }
}
