/*
 * Drives a Powah energizing orb as a packaged crafting machine in two phases. prepare checks that
 * the block is an orb and turns each KeyCounter into one input stack. It refuses when an input is
 * empty, when there are none or more than six, when the pattern lacks an item output, or when a
 * slot it needs is occupied. Otherwise it fills slots 1..N and returns a progress tag. advance
 * reads that tag from the operation and, once slot 0 holds the saved output, reports output and
 * inputs, clears the orb and completes. batchCapacity caps every batch at one.
 */
package com.ixrato.depowahcompat;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;

import com.fish_dan_.data_energistics.api.crafting.packaged.PackagedMachineAdapter;
import com.fish_dan_.data_energistics.api.crafting.packaged.PackagedMachineOperation;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import owmii.powah.block.energizing.EnergizingOrbTile;

/**
 * Powah 充能台（EnergizingOrbTile）在 data_energistics PackagedMachineAdapter 接口上的实现。
 *
 *   - prepare: 把样板的输入塞进充能台槽 1..N（最多 6 种），槽 0 为输出槽，
 *     并把样板的物品输出和已塞入的输入记录到进度标签里。
 *   - advance: 槽 0 出现期望产物时，把产物还给网络、登记输入消耗、清空充能台并完成本轮操作。
 *   - batchCapacity: 一次最多处理 1 组。
 */
public class PowahEnergizingAdapter implements PackagedMachineAdapter {
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("de_powah_compat", "powah_energizing");
    // 本适配器认领的配方类型：Powah 充能配方
    private static final ObjectSet<ResourceLocation> RECIPE_TYPES = ObjectSet.of(
            ResourceLocation.fromNamespaceAndPath("powah", "energizing"));
    private static final Logger LOGGER = LoggerFactory.getLogger(PowahEnergizingAdapter.class);

    /**
     * Shared key: prepare writes the expected output under it and advance reads it back; the other
     * progress keys are written as literals.
     */
    private static final String TAG_OUTPUT = "output";

    @Override public ResourceLocation id() { return ID; }
    @Override public ObjectSet<ResourceLocation> recipeTypes() { return RECIPE_TYPES; }

    @Override
    public boolean recognizes(ServerLevel level, BlockPos pos) {
        // A position with no block entity gives null, which fails the instanceof test, so the
        // result is false rather than an exception.
        boolean ok = level.getBlockEntity(pos) instanceof EnergizingOrbTile;
        LOGGER.info("[Powah适配] recognizes({}): {}", pos, ok);
        return ok;
    }

    @Override
    public boolean supportsRecipe(ServerLevel level, BlockPos pos, ResourceLocation recipeId, ResourceLocation machineKind) {
        // The recipe id is tested against the type set, so only the id powah:energizing passes;
        // machineKind is logged but plays no part in the result.
        boolean inTypes = RECIPE_TYPES.contains(recipeId);
        boolean rec = recognizes(level, pos);
        LOGGER.info("[Powah适配] supportsRecipe: recipeId={}, machineKind={}, inTypes={}, recognizes={} -> 结果={}",
                recipeId, machineKind, inTypes, rec, inTypes && rec);
        return inTypes && rec;
    }

    // 输入在充能后被消耗，不可复用
    @Override public boolean supportsReusableInputs() { return false; }

    @Override
    public CompoundTag prepare(ServerLevel level, BlockPos pos, Direction face, ResourceLocation recipeId,
                               IPatternDetails details, KeyCounter[] totals) {
        // Each refusal returns null before any slot is written, so a rejected prepare leaves the
        // orb untouched.
        if (!(level.getBlockEntity(pos) instanceof EnergizingOrbTile orb)) {
            LOGGER.warn("[Powah适配] prepare: {} 处不是充能台, 拒绝", pos);
            return null;
        }
        LOGGER.info("[Powah适配] prepare: 收到配方 {}, totals.length={}", recipeId, totals.length);
        // 每个 KeyCounter 取第一个物品作为一种输入
        List<ItemStack> inputs = new ArrayList<>();
        // One counter becomes one input stack, so totals.length equals the number of distinct
        // inputs; for example three counters fill slots 1, 2 and 3.
        for (KeyCounter counter : totals) {
            ItemStack stack = firstItem(counter);
            if (stack.isEmpty()) {
                LOGGER.warn("[Powah适配] prepare: 某输入槽为空, 拒绝");
                return null;
            }
            inputs.add(stack);
        }
        // An empty totals array leaves nothing to place, so it is rejected here.
        if (inputs.isEmpty()) {
            LOGGER.warn("[Powah适配] prepare: 无任何输入, 拒绝");
            return null;
        }
        // Six is the number of input slots used, 1 through 6, with slot 0 kept for the output.
        if (inputs.size() > 6) {
            LOGGER.warn("[Powah适配] prepare: 输入 {} 种 > 6 槽上限, 拒绝", inputs.size());
            return null;
        }
        // The output is stored in the progress tag and later compared with slot 0, so a pattern
        // without an item output could never be matched.
        ItemStack output = patternOutput(details);
        if (output.isEmpty()) {
            LOGGER.warn("[Powah适配] prepare: 样板无物品输出, 拒绝");
            return null;
        }
        // 必须为空，否则说明上次充能没清干净，不靠覆写污染
        if (!orb.getInventory().getStackInSlot(0).isEmpty()) {
            LOGGER.warn("[Powah适配] prepare: 充能台槽0(输出)有残留 {}, 拒绝", orb.getInventory().getStackInSlot(0));
            return null;
        }
        // Only the slots about to be written are checked; with two inputs, slots 1 and 2 must be
        // empty while slots 3 to 6 are not inspected.
        for (int s = 1; s <= inputs.size(); s++) {
            if (!orb.getInventory().getStackInSlot(s).isEmpty()) {
                LOGGER.warn("[Powah适配] prepare: 充能台槽 {} 有残留, 拒绝", s);
                return null;
            }
        }
        // 塞入输入槽（1..N）
        for (int s = 0; s < inputs.size(); s++) {
            // Input i goes to slot i+1 because slot 0 is the output slot; onSlotChanged is called
            // for each slot right after it is set.
            orb.getInventory().setStackInSlot(s + 1, inputs.get(s));
            orb.onSlotChanged(s + 1);
            LOGGER.info("[Powah适配] prepare: 塞入槽{}: {}", s + 1, inputs.get(s));
        }
        LOGGER.info("[Powah适配] prepare: 已塞入 {} 种材料到充能台, 期望产物={}", inputs.size(), output);
        CompoundTag tag = new CompoundTag();
        tag.putString("recipe", recipeId.toString());
        // Saved with the level's registry access so advance can rebuild the same stack through
        // parseOptional with that lookup.
        tag.put(TAG_OUTPUT, output.saveOptional(level.registryAccess()));
        // 把已塞入的输入序列化进进度，供 advance 登记消耗
        tag.putInt("input_count", inputs.size());
        // Each entry keeps the serialized stack and its count as separate fields; advance reports
        // the stored count.
        ListTag inputList = new ListTag();
        for (ItemStack in : inputs) {
            CompoundTag e = new CompoundTag();
            e.put("stack", in.saveOptional(level.registryAccess()));
            e.putInt("count", in.getCount());
            inputList.add(e);
        }
        tag.put("inputs", inputList);
        return tag;
    }

    @Override
    public boolean advance(PackagedMachineOperation operation) {
        ServerLevel level = operation.level();
        // If the position no longer holds an orb, false is returned and nothing in the progress or
        // the level changes.
        if (!(level.getBlockEntity(operation.position()) instanceof EnergizingOrbTile orb)) {
            LOGGER.warn("[Powah适配] advance: {} 处不是充能台", operation.position());
            return false;
        }
        CompoundTag progress = operation.progress();
        HolderLookup.Provider lookup = level.registryAccess();
        ItemStack expected = ItemStack.parseOptional(lookup, progress.getCompound(TAG_OUTPUT));
        // A progress tag without a readable output parses to an empty stack, and the operation is
        // not advanced.
        if (expected.isEmpty()) return false;
        // Slot 0 is read on every call; until it holds a matching product, advance returns false
        // without changing anything.
        ItemStack stack0 = orb.getInventory().getStackInSlot(0);
        LOGGER.info("[Powah适配] advance: 槽0={}, 期望={}", stack0, expected);
        // 判定：槽 0 里出现了我们期望的产物（物品和组件与 progress 里登记的一致）
        if (!stack0.isEmpty() && ItemStack.isSameItemSameComponents(stack0, expected)) {
            // Count is not part of the match, so any amount of the expected item counts as the
            // product, and the amount actually in slot 0 is what gets returned.
            LOGGER.info("[Powah适配] advance: 检测到产物 {}, 归还产物+标记输入消耗+complete", stack0);
            // 1. 把充能产物还给 AE 网络
            operation.returned(AEItemKey.of(stack0), stack0.getCount());
            // 2. 把输入登记为本轮消耗
            ListTag inputList = progress.getList("inputs", Tag.TAG_COMPOUND);
            // Every input recorded by prepare is reported as delivered with its saved count;
            // entries whose stack parses empty are skipped.
            for (int i = 0; i < inputList.size(); i++) {
                CompoundTag e = inputList.getCompound(i);
                ItemStack in = ItemStack.parseOptional(lookup, e.getCompound("stack"));
                if (!in.isEmpty()) {
                    operation.delivered(AEItemKey.of(in), e.getInt("count"));
                }
            }
            // 3. 清空充能台所有槽位，为下一次配方腾准备
            orb.getInventory().clear();
            // The clear empties the product slot and every input slot, so the next prepare finds
            // them empty; only slot 0 is passed to onSlotChanged.
            orb.onSlotChanged(0);
            operation.changed();
            // 4. 通知 data_energistics 本轮下发已完成
            operation.complete();
            // changed is called before complete, and true tells the caller that this call finished
            // the operation.
            return true;
        }
        return false;
    }

    @Override
    public long batchCapacity(ServerLevel level, BlockPos pos, Direction face, ResourceLocation recipeId,
                              IPatternDetails details, KeyCounter[] totals, long max) {
        // 充能台一次只处理一组输入
        LOGGER.info("[Powah适配] batchCapacity: max={}, 返回 {}", max, Math.min(1, max));
        // Returns 1 for any positive max and max itself when it is zero or less; for example max
        // 64 gives 1 and max 0 gives 0.
        return Math.min(1, max);
    }

    /**
     * Takes the first item key the counter yields and builds a stack of its amount cast to int,
     * raising values below 1 to 1; non-item keys are skipped, and a null or item-less counter
     * yields an empty stack, which makes prepare refuse.
     */
    private static ItemStack firstItem(KeyCounter counter) {
        if (counter == null) return ItemStack.EMPTY;
        for (AEKey key : counter.keySet()) {
            if (key instanceof AEItemKey itemKey) {
                return itemKey.toStack((int) Math.max(1L, counter.get(key)));
            }
        }
        return ItemStack.EMPTY;
    }

    // 取样板的第一个物品输出（充能结果）
    private static ItemStack patternOutput(IPatternDetails details) {
        // Null entries and non-item keys are skipped; an amount of 0 still becomes a stack of 1.
        for (GenericStack generic : details.getOutputs()) {
            if (generic != null && generic.what() instanceof AEItemKey itemKey) {
                return itemKey.toStack((int) Math.max(1L, generic.amount()));
            }
        }
        return ItemStack.EMPTY;
    }
}
