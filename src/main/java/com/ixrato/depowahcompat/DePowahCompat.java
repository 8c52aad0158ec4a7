/*
 * Marks the mod's entry class for the loader; it declares no members.
 */
package com.ixrato.depowahcompat;

import net.neoforged.fml.common.Mod;

@Mod("de_powah_compat")
public class DePowahCompat {
}
