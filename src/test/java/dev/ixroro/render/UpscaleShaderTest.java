/*
 * Copies the upscale fragment shader from the class path to a temp file and runs the external
 * glslangValidator on it. The test passes only when the tool exits with 0.
 */
package dev.ixroro.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Compiles the upscale shader with glslangValidator as a GLSL 330 fragment shader. */
class UpscaleShaderTest {

    private static final String SHADER = "/assets/ixroro/shaders/post/foveated_upscale.fsh";

    @Test
    void upscaleShaderCompiles(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("foveated_upscale.frag");
        try (InputStream in = UpscaleShaderTest.class.getResourceAsStream(SHADER)) {
            assertNotNull(in, "shader not on the class path: " + SHADER);
            Files.copy(in, file);
        }
        Process proc;
        try {
            // -S frag sets the shader stage explicitly, and the merged stderr puts every message
            // into the failure text.
            proc = new ProcessBuilder("glslangValidator", "-S", "frag", file.toString())
                    .redirectErrorStream(true).start();
        } catch (IOException e) {
            // A missing validator fails the test rather than skipping it.
            fail("glslangValidator not found on PATH - install glslang-tools", e);
            // The compiler does not know that fail() throws, so without this return proc would be
            // unassigned below.
            return;
        }
        // The output is read to the end before waitFor, so a full pipe cannot stall the child
        // process.
        String output = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, proc.waitFor(), () -> "glslangValidator failed:\n" + output);
    }
}
