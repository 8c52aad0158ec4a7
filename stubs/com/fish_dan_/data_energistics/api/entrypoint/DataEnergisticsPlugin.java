// Stand-in for data_energistics' plugin interface.
package com.fish_dan_.data_energistics.api.entrypoint;

public interface DataEnergisticsPlugin {
    void register(DataEnergisticsRegistry registry);
}
