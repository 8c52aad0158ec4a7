// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.HashMap;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ServerLevel extends HashMap<BlockPos, BlockEntity> implements HolderLookup.Provider {
    public BlockEntity getBlockEntity(BlockPos pos) { return get(pos); }
    public HolderLookup.Provider registryAccess() { return this; }
}
