// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
    public void putString(String name, String value) { put(name, value); }
    public void putInt(String name, int value) { put(name, value); }
    public String getString(String name) { return (String) getOrDefault(name, ""); }
    public int getInt(String name) { return (Integer) getOrDefault(name, 0); }
    public CompoundTag getCompound(String name) { return get(name) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    /**
     * The type argument is ignored here, while Minecraft returns an empty list when the element
     * type differs.
     */
    public ListTag getList(String name, int type) { return get(name) instanceof ListTag tag ? tag : new ListTag(); }
}
