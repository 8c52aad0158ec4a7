// The example, in the hosts' part: one energizing pattern, one more orb tick, one refused pattern.
package example;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import com.fish_dan_.data_energistics.api.crafting.packaged.*;
import com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsRegistry;
import com.ixrato.depowahcompat.PowahCompatPlugin;
import java.util.*;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModLoader;
import owmii.powah.block.energizing.*;

public class Example implements Supplier<List<ItemStack>> {
    public ResourceLocation energizing = ResourceLocation.fromNamespaceAndPath("powah", "energizing");
    public ItemStack iron = new ItemStack("minecraft:iron_ingot", 2), gold = new ItemStack("minecraft:gold_ingot", 1);
    public ItemStack steel = new ItemStack("powah:energized_steel", 3);
    public EnergizingOrbTile orb = new EnergizingOrbTile(List.of(new RecipeHolder<>(new EnergizingRecipe(List.of(iron, gold), steel))));
    public ServerLevel level = new ServerLevel();
    public BlockPos pos = new BlockPos(0, 64, 0);
    public IPatternDetails pattern = () -> List.of(new GenericStack(AEItemKey.of(steel), 3));
    public PackagedMachineAdapter adapter = adapter("powah");

    public Example() { level.put(pos, orb); }

    public static void main(String[] args) throws Exception {
        System.out.println("NeoForge constructed " + ModLoader.load().mod);
        System.out.println("orb slots: " + ModLoader.load().<Supplier<List<ItemStack>>>create(Example.class).get());
    }

    public static PackagedMachineAdapter adapter(String... loadedMods) {
        DataEnergisticsRegistry registry = new DataEnergisticsRegistry();
        registry.load(PowahCompatPlugin.class, Set.of(loadedMods));
        return registry.adapters.get(ResourceLocation.fromNamespaceAndPath("de_powah_compat", "powah_energizing"));
    }

    public static KeyCounter[] totals(ItemStack... inputs) {
        KeyCounter[] totals = new KeyCounter[inputs.length];
        for (int i = 0; i < inputs.length; i++) (totals[i] = new KeyCounter()).add(AEItemKey.of(inputs[i]), inputs[i].getCount());
        return totals;
    }

    public CompoundTag prepare(BlockPos at, IPatternDetails details, KeyCounter... totals) {
        return adapter.prepare(level, at, Direction.UP, energizing, details, totals);
    }

    public List<ItemStack> slots() { return IntStream.rangeClosed(0, 6).mapToObj(orb.getInventory()::getStackInSlot).toList(); }

    public List<ItemStack> get() {
        KeyCounter[] totals = totals(iron, gold);
        System.out.println("recognizes " + adapter.recognizes(level, pos) + ", supportsRecipe " + adapter.supportsRecipe(level, pos, energizing, energizing)
                + ", batchCapacity " + adapter.batchCapacity(level, pos, Direction.UP, energizing, pattern, totals, 64));
        PackagedMachineOperation operation = new PackagedMachineOperation(level, pos, prepare(pos, pattern, totals));
        for (int tick = 0; tick < 20 && !adapter.advance(operation); tick++) orb.tick();
        System.out.println("returned " + operation.returned() + ", delivered " + operation.delivered() + ", " + operation.reports());
        orb.tick();
        totals = totals(IntStream.range(0, 7).mapToObj(i -> new ItemStack("minecraft:dye_" + i, 1)).toArray(ItemStack[]::new));
        System.out.println("seven kinds of input, prepare: " + prepare(pos, pattern, totals));
        return slots();
    }
}
