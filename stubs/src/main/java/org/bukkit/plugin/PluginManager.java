// Stand-in for Bukkit's PluginManager: loads plugin jars, enables and disables plugins, and hands
// events to the listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Creates the class that the jar's plugin.yml names as main and enables it. */
    public JavaPlugin loadAndEnable(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
        enable(plugin, description);
        return plugin;
    }

    public void enable(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(server, description, new File(server.getRoot(), "plugins" + File.separator + description.getName()));
        plugins.put(description.getName(), plugin);
        server.print("[INFO] Enabling " + description.getFullName());
        plugin.setEnabled(true);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return ((JavaPlugin) plugin).isEnabled();
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is ignored, so a disabled plugin's listeners keep receiving events, whereas
        // Bukkit drops them when it disables that plugin.
        listeners.add(listener);
    }

    public void callEvent(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                // Only public handler methods are found and no priority is applied, whereas Bukkit
                // also registers non-public handlers and orders them by priority.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        server.print("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
