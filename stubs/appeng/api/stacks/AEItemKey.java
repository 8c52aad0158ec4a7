// Stand-in for AE2's AEItemKey.
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

public record AEItemKey(String item) implements AEKey {
    /**
     * An empty stack gives an air key here, while AE2's AEItemKey.of returns null for it.
     */
    public static AEItemKey of(ItemStack stack) { return new AEItemKey(stack.item()); }
    public ItemStack toStack(int count) { return new ItemStack(item, count); }
}
