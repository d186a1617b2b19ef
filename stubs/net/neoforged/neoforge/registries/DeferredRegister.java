// Stand-in for NeoForge: entries of one namespace, added to their registry when its RegisterEvent is posted.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<String, Function<Identifier, ? extends T>> factories = new LinkedHashMap<>();
    private final Map<String, DeferredHolder<T, ? extends T>> holders = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return register(name, id -> supplier.get());
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>();
        // A repeated name replaces the earlier factory and holder, so the first holder is never
        // bound, whereas NeoForge throws IllegalArgumentException for a duplicate name.
        factories.put(name, factory);
        holders.put(name, holder);
        return holder;
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (event.registry.key.equals(registryKey)) {
            factories.forEach((name, factory) -> {
                Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
                ((DeferredHolder<T, T>) holders.get(name)).value = ((Registry<T>) event.registry).register(id, factory.apply(id));
            });
        }
    }
}
