// Stand-in for data_energistics' plugin loading and registry.
package com.fish_dan_.data_energistics.api.entrypoint;

import com.fish_dan_.data_energistics.api.crafting.packaged.PackagedMachineAdapter;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class DataEnergisticsRegistry {
    public final Map<ResourceLocation, PackagedMachineAdapter> adapters = new HashMap<>();

    public DataEnergisticsRegistry packagedCrafting() { return this; }
    public void register(PackagedMachineAdapter adapter) { adapters.put(adapter.id(), adapter); }

    public void load(Class<? extends DataEnergisticsPlugin> plugin, Set<String> loadedMods) {
        if (!loadedMods.containsAll(List.of(plugin.getAnnotation(DataEnergisticsEntrypoint.class).requiredMods()))) return;
        try {
            plugin.getConstructor().newInstance().register(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
