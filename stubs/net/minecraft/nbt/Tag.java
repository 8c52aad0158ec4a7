// Stand-in for Minecraft's Tag type ids.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;
}
