// Stand-in for Powah's Energizing Orb and its inventory: slot 0 the output, 1..6 the inputs.
package owmii.powah.block.energizing;

import java.util.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;

public class EnergizingOrbTile extends BlockEntity {
    private final List<RecipeHolder<EnergizingRecipe>> recipes;
    private final ItemStack[] slots = new ItemStack[7];
    private RecipeHolder<EnergizingRecipe> recipe;
    private boolean containRecipe;

    public EnergizingOrbTile(List<RecipeHolder<EnergizingRecipe>> recipes) {
        this.recipes = recipes;
        clear();
    }

    public EnergizingOrbTile getInventory() { return this; }
    public ItemStack getStackInSlot(int slot) { return slots[slot]; }
    public void setStackInSlot(int slot, ItemStack stack) { slots[slot] = stack; }
    public void clear() { Arrays.fill(slots, ItemStack.EMPTY); }
    public void onSlotChanged(int slot) { checkRecipe(); }

    /** Keeps the old recipe when none matches, which the mod's mixin mends. */
    public void checkRecipe() {
        List<ItemStack> inputs = Arrays.stream(slots, 1, 7).filter(stack -> !stack.isEmpty()).toList();
        containRecipe = false;
        for (RecipeHolder<EnergizingRecipe> holder : recipes) {
            if (holder.value().inputs().equals(inputs)) {
                recipe = holder;
                containRecipe = true;
            }
        }
    }

    /**
     * Here one call finishes the recipe with no energy, while Powah's orb fills over many ticks
     * from energy that energizing rods supply.
     */
    public void tick() {
        if (recipe == null) return;
        ItemStack result = recipe.value().result();
        slots[0] = new ItemStack(result.item(), result.getCount() + slots[0].getCount());
        Arrays.fill(slots, 1, 7, ItemStack.EMPTY);
        checkRecipe();
    }
}
