/*
 * Hooks the energizing orb so that when checkRecipe returns with containRecipe false, the orb's
 * recipe field is set to null. Both shadowed fields are the orb's own private fields, so the reset
 * acts directly on the tile.
 */
package com.ixrato.depowahcompat.mixin;

import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import owmii.powah.block.energizing.EnergizingOrbTile;
import owmii.powah.block.energizing.EnergizingRecipe;

/**
 * 在充能台 checkRecipe 末尾：containRecipe 为假时把 recipe 字段置 null，
 * 避免残留上一轮的配方。
 */
@Mixin(EnergizingOrbTile.class)
public abstract class EnergizingOrbTileRecipeResetMixin {
    @Shadow private RecipeHolder<EnergizingRecipe> recipe;
    @Shadow private boolean containRecipe;

    /**
     * A RETURN injection runs before each return point, so the reset applies whichever way
     * checkRecipe exits normally.
     */
    @Inject(method = "checkRecipe", at = @At("RETURN"))
    private void de_powah_resetRecipeWhenEmpty(CallbackInfo ci) {
        if (!containRecipe) {
            recipe = null;
        }
    }
}
