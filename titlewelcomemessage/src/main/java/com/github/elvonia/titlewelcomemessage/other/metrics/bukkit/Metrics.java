// A plain stand-in for the bStats metrics client: no metrics service can be reached here, so it
// keeps the charts it is given and sends nothing.
package com.github.elvonia.titlewelcomemessage.other.metrics.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    /**
     * Charts are kept in the order they are added.
     */
    private final List<CustomChart> charts = new ArrayList<>();

    /**
     * The plugin argument is not kept.
     */
    public Metrics(JavaPlugin plugin) {
    }

    public void addCustomChart(CustomChart chart) {
        charts.add(chart);
    }

    public abstract static class CustomChart {

        private final String chartId;

        CustomChart(String chartId) {
            this.chartId = chartId;
        }
    }

    public static class AdvancedPie extends CustomChart {

        private final Callable<Map<String, Integer>> callable;

        public AdvancedPie(String chartId, Callable<Map<String, Integer>> callable) {
            super(chartId);
            this.callable = callable;
        }
    }
}
