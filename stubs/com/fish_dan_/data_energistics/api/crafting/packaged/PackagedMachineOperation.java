// Stand-in for data_energistics' packaged-crafting operation.
package com.fish_dan_.data_energistics.api.crafting.packaged;

import appeng.api.stacks.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

public record PackagedMachineOperation(
        ServerLevel level, BlockPos position, CompoundTag progress, KeyCounter returned, KeyCounter delivered, List<String> reports) {
    public PackagedMachineOperation(ServerLevel level, BlockPos position, CompoundTag progress) {
        this(level, position, progress, new KeyCounter(), new KeyCounter(), new ArrayList<>());
    }

    public void returned(AEKey key, long amount) { returned.add(key, amount); }
    public void delivered(AEKey key, long amount) { delivered.add(key, amount); }
    public void changed() { reports.add("changed"); }
    public void complete() { reports.add("complete"); }
}
