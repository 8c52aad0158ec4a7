/*
 * Registers one Powah energizing adapter with the packaged crafting registry of data_energistics,
 * then logs that registration through a logger named de_powah_compat.
 */
package com.ixrato.depowahcompat;

import com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsEntrypoint;
import com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsPlugin;
import com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsRegistry;

import org.slf4j.LoggerFactory;

@DataEnergisticsEntrypoint(requiredMods = "powah")
public class PowahCompatPlugin implements DataEnergisticsPlugin {
    @Override
    public void register(DataEnergisticsRegistry registry) {
        // A new adapter instance is built on each register call and passed to the registry.
        registry.packagedCrafting().register(new PowahEnergizingAdapter());
        LoggerFactory.getLogger("de_powah_compat")
                .info("[Powah适配] 已在 data_energistics packagedCrafting 注册 Powah 充能台适配器");
    }
}
