// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public record ItemStack(String item, int count) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    public boolean isEmpty() { return count <= 0; }
    public int getCount() { return count; }

    public CompoundTag saveOptional(HolderLookup.Provider lookup) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item);
        tag.putInt("count", count);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider lookup, CompoundTag tag) {
        return tag.getInt("count") > 0 ? new ItemStack(tag.getString("id"), tag.getInt("count")) : EMPTY;
    }

    /**
     * Compares only item ids here, while Minecraft also compares data components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item.equals(b.item); }
}
