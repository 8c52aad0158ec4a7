// Stand-in for NeoForge's mod loading, with the real Mixin library weaving the mod's mixin.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import net.neoforged.fml.common.Mod;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public final class ModLoader extends ClassLoader {
    private static ModLoader loaded;
    private IMixinTransformer transformer;
    public Object mod;

    private ModLoader() { super(ModLoader.class.getClassLoader()); }

    public static ModLoader load() throws Exception {
        if (loaded != null) return loaded;
        URL toml = ModLoader.class.getResource("/META-INF/neoforge.mods.toml");
        Config mods = new TomlParser().parse(toml);
        MixinBootstrap.init();
        // Only the first mixins entry is read, while NeoForge applies every listed mixin config.
        Mixins.addConfiguration(mods.<List<Config>>get("mixins").get(0).get("config"));
        loaded = new ModLoader();
        loaded.transformer = ((Service) MixinService.getService()).createTransformer(); // after init: in the config's phase
        // Only the first mods entry is used, while NeoForge loads each mods entry in the file.
        Object modId = mods.<List<Config>>get("mods").get(0).get("modId");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        for (Path file : (Iterable<Path>) Files.walk(root).filter(f -> f.toString().endsWith(".class"))::iterator) {
            String name = root.relativize(file).toString().replace(".class", "").replace(File.separatorChar, '.');
            Mod mod = Class.forName(name, false, loaded.getParent()).getAnnotation(Mod.class);
            // Only a no-argument constructor is called, while NeoForge can also pass the mod its
            // event bus, container and dist.
            if (mod != null && mod.value().equals(modId)) loaded.mod = loaded.loadClass(name).getConstructor().newInstance();
        }
        return loaded;
    }

    public <T> T create(Class<? extends T> type) throws ReflectiveOperationException {
        return (T) loadClass(type.getName()).getConstructor().newInstance();
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.matches("(owmii|com\\.ixrato|example)\\..+")) return super.loadClass(name, resolve);
        Class<?> defined = findLoadedClass(name);
        if (defined != null) return defined;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (Exception e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    public static class Service extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
        private final Map<IPropertyKey, Object> properties = new HashMap<>();

        private record Key(String name) implements IPropertyKey {
        }

        public String getName() { return "ModLoader"; }
        public boolean isValid() { return true; }
        // The phase Mixins.addConfiguration ties configs to.
        public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.DEFAULT; }

        IMixinTransformer createTransformer() { return getInternal(IMixinTransformerFactory.class).createTransformer(); }

        public IClassProvider getClassProvider() { return null; }
        public IClassBytecodeProvider getBytecodeProvider() { return this; }
        public ITransformerProvider getTransformerProvider() { return null; }
        public IClassTracker getClassTracker() { return null; }
        public IMixinAuditTrail getAuditTrail() { return null; }
        public Collection<String> getPlatformAgents() { return List.of(); }
        public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        public InputStream getResourceAsStream(String name) { return getClass().getClassLoader().getResourceAsStream(name); }
        public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
        public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, transform, 0); }

        public ClassNode getClassNode(String name, boolean transform, int readerFlags) throws IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, readerFlags);
                return node;
            }
        }

        public IPropertyKey resolveKey(String name) { return new Key(name); }
        public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }
        public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }
        public String getPropertyString(IPropertyKey key, String defaultValue) { return Objects.toString(properties.get(key), defaultValue); }
    }
}
