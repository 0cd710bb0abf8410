// Stand-in for Fabric Loader's Mixin start-up: a Java agent that boots Mixin and applies the mod's mixins as classes load.
package standin.loader;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import com.google.gson.JsonElement;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {

    /** Classes never passed to Mixin: the JDK, Mixin and its libraries, test and build tools, and this loader. */
    private static final List<String> SKIPPED = List.of(
            "java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "com.google.common.", "com.google.gson.",
            "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
            "org.lwjgl.", "org.joml.", "org.apache.maven.surefire.", "standin.loader.");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
        MixinBootstrap.init();
        // Reads mixin configs from this one mod only; Fabric Loader collects them from every
        // loaded mod.
        for (JsonElement config : StandInLoader.modJson().getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer =
                ((StandInMixinService) MixinService.getService()).getTransformerFactory().createTransformer();
        // Applies mixins through a JVM class-file transformer; Fabric Loader applies them in its
        // own class loader as it defines classes.
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (className == null) return null;
                String name = className.replace('/', '.');
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) return null;
                }
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    // The JVM drops a transformer's exception silently; a mixin that fails must be seen.
                    System.err.println("[MixinAgent] could not transform " + name + ":");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
