// Stand-in for Bukkit's PluginDescriptionFile: a plugin's name, version, main class and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream pluginYml) {
        map = new Yaml().load(pluginYml);
    }

    public PluginDescriptionFile(String name, String version) {
        map = new Yaml().load("{name: " + name + ", version: '" + version + "'}");
    }

    public String getName() {
        // A missing name gives the text "null" here, whereas Bukkit refuses a plugin.yml that
        // lacks a name, version or main.
        return String.valueOf(map.get("name"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    public String getFullName() {
        return getName() + " v" + getVersion();
    }

    /** Each command's name with its settings, such as permission. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = map.get("commands");
        return commands == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) commands;
    }
}
