/*
 * Tests the Powah energizing adapter through the Example fixture, which places one orb at pos with
 * a single recipe: 2 iron plus 1 gold make 3 energized steel. Each test gets the adapter that the
 * plugin registers and checks what it answers, the progress tag that prepare returns and the orb's
 * seven slots. Mod construction and the woven orb are checked through ModLoader, which loads the
 * mod's classes through the Mixin transformer.
 */
package com.ixrato.depowahcompat;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.stacks.*;
import com.fish_dan_.data_energistics.api.crafting.packaged.*;
import example.Example;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class DePowahCompatTest extends Example {
    /**
     * No block entity is put at this position, so it stands for a spot without an orb.
     */
    final BlockPos empty = new BlockPos(1, 64, 0);

    @Test
    void loadingConstructsTheMod() throws Exception {
        ModLoader loader = ModLoader.load();
        // The mod's class must be the copy that ModLoader defined, not the test class loader's
        // copy, so this proves the mod was built through the weaving loader.
        assertEquals(loader.loadClass(DePowahCompat.class.getName()), loader.mod.getClass());
    }

    @Test
    void pluginRegistersTheAdapterOnlyWithPowah() {
        // With powah loaded, an adapter is expected under de_powah_compat:powah_energizing; with
        // only data_energistics none is registered and the lookup gives null.
        assertTrue(adapter("powah") instanceof PowahEnergizingAdapter);
        assertNull(adapter("data_energistics"));
    }

    @Test
    void recognizesOnlyTheOrbAndSupportsOnlyEnergizing() {
        assertTrue(adapter.supportsRecipe(level, pos, energizing, null));
        assertFalse(adapter.recognizes(level, empty));
        assertFalse(adapter.supportsRecipe(level, pos, ResourceLocation.fromNamespaceAndPath("minecraft", "smelting"), null));
    }

    @Test
    void prepareFillsInputSlotsOrRefusesWithoutTouchingOne() {
        // An anonymous key that is not an AEItemKey stands for a non-item input.
        AEKey fluid = new AEKey() {};
        KeyCounter fluidOnly = new KeyCounter();
        fluidOnly.add(fluid, 1);
        // A stack already in output slot 0 must make prepare refuse; the slots are cleared right
        // after, so the later cases start from an empty orb.
        orb.getInventory().setStackInSlot(0, steel);
        assertNull(prepare(pos, pattern, totals(iron)));
        orb.getInventory().clear();
        assertNull(prepare(empty, pattern, totals(iron)));
        assertNull(prepare(pos, pattern, totals(iron)[0], fluidOnly));
        assertNull(prepare(pos, pattern));
        // Seven input kinds exceed the orb's six input slots, 1 to 6.
        assertNull(prepare(pos, pattern, totals(iron, gold, steel, iron, gold, steel, iron)));
        assertNull(prepare(pos, () -> List.of(new GenericStack(fluid, 1)), totals(iron)));
        // The accepted prepare stores the expected product under "output" as a saved stack, which
        // parses back to 3 energized steel.
        assertEquals(steel, ItemStack.parseOptional(level, prepare(pos, pattern, totals(iron, gold)).getCompound("output")));
        // Steel alone matches no recipe; this refusal must leave the slots exactly as the previous
        // prepare filled them.
        assertNull(prepare(pos, pattern, totals(steel)));
        // Slot 0 is still empty and slots 1 and 2 hold the iron and gold.
        assertEquals(List.of(ItemStack.EMPTY, iron, gold, ItemStack.EMPTY), slots().subList(0, 4));
    }

    @Test
    void advanceCompletesOnceTheOrbHasMadeTheProduct() {
        PackagedMachineOperation operation = new PackagedMachineOperation(level, pos, prepare(pos, pattern, totals(iron, gold)));
        // The orb has not ticked yet, so slot 0 holds no product and the operation is not done.
        assertFalse(adapter.advance(operation));
        // One tick turns the 2 iron and 1 gold into 3 steel in slot 0.
        orb.tick();
        assertTrue(adapter.advance(operation));
        assertEquals(Map.of(AEItemKey.of(steel), 3L), operation.returned());
        assertEquals(Map.of(AEItemKey.of(iron), 2L, AEItemKey.of(gold), 1L), operation.delivered());
        assertEquals(List.of("changed", "complete"), operation.reports());
        // Taking the product out leaves all seven slots empty.
        assertEquals(Collections.nCopies(7, ItemStack.EMPTY), slots());
    }

    @Test
    void oneBatchAtATimeAndNoReusableInputs() {
        for (long max : new long[] {0, 1, 64}) {
            // Expects min(max, 1): 0 for max 0, and 1 for both 1 and 64.
            assertEquals(Math.min(max, 1), adapter.batchCapacity(level, pos, Direction.UP, energizing, pattern, totals(iron), max));
        }
        assertFalse(adapter.supportsReusableInputs());
    }

    @Test
    void wovenOrbMakesNothingOnceItsRecipeIsGone() throws Exception {
        // Example.get ticks the orb once more after its inputs were used, then tries a refused
        // seven-input prepare. Seven empty slots mean the woven orb made no second batch from its
        // old recipe.
        assertEquals(Collections.nCopies(7, ItemStack.EMPTY), ModLoader.load().<Supplier<List<ItemStack>>>create(Example.class).get());
    }
}
