// Stand-in for a BungeeCord proxy and its console: the served BungeeCord API's PluginManager loads
// the plugin jar from plugins/ in the current folder, and lines from standard input are run until
// its end or "stop". Start switch: the proxy's servers (lobby and game when none are given).
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ProxyReloadEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeHost {

    /** All that the console shows, kept for tests to read. */
    public final List<String> log = new ArrayList<>();
    public final ProxyServer proxy = Delegate.of(ProxyServer.class, this);
    public final CommandSender console = Delegate.of(CommandSender.class, new Receiver("CONSOLE"));
    private final File root;
    private final Map<String, Receiver> players = new LinkedHashMap<>();
    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final Map<String, Backend> backends = new HashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    /** The scheduler's tasks still to run. */
    public final List<Task> tasks = new ArrayList<>();
    private final TaskScheduler scheduler = Delegate.of(TaskScheduler.class, this);
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager;
    private long now;

    public BungeeHost(File root, File jar, List<String> serverNames) throws Exception {
        this.root = root;
        Field instance = ProxyServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, proxy);
        for (String name : serverNames.isEmpty() ? Arrays.asList("lobby", "game") : serverNames) {
            backends.put(name, new Backend(name));
            servers.put(name, backends.get(name).info);
        }
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        pluginManager = new PluginManager(proxy);
        getPluginsFolder().mkdirs();
        Files.copy(jar.toPath(), new File(getPluginsFolder(), jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        pluginManager.detectPlugins(getPluginsFolder());
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    public void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Runs one console line; answers false after stop. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "join":
                Receiver joining = new Receiver(words[1]);
                players.put(words[1], joining);
                pluginManager.callEvent(new PostLoginEvent(joining.player));
                connect(joining, words[2]);
                break;
            case "connect":
                connect(players.get(words[1]), words[2]);
                break;
            case "quit":
                Receiver gone = players.remove(words[1]);
                gone.backend.players.remove(gone.player);
                gone.connected = false;
                pluginManager.callEvent(new PlayerDisconnectEvent(gone.player));
                break;
            case "tick":
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    tick();
                }
                break;
            case "perm":
                permissions.computeIfAbsent(words[1], name -> new HashSet<>()).add(words[2]);
                break;
            case "as":
                dispatch(players.get(words[1]).player, rest.substring(rest.indexOf(' ') + 1));
                break;
            case "complete":
                List<String> suggestions = new ArrayList<>();
                pluginManager.dispatchCommand(console, rest, suggestions);
                print("suggestions: " + suggestions);
                break;
            case "greload":
                pluginManager.callEvent(new ProxyReloadEvent(console));
                break;
            case "stop":
                // Only onDisable is called, so players stay online and the plugins' tasks stay
                // queued. BungeeCord, when it stops, also disconnects every player and cancels
                // each plugin's scheduled tasks.
                pluginManager.getPlugins().forEach(Plugin::onDisable);
                return false;
            default:
                dispatch(console, line);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String line) {
        if (!pluginManager.dispatchCommand(sender, line)) {
            // Players get this answer too, while BungeeCord passes a player's command that no
            // plugin handles on to the player's server.
            sender.sendMessage("Unknown command.");
        }
    }

    private void connect(Receiver receiver, String serverName) {
        if (receiver.backend != null) {
            receiver.backend.players.remove(receiver.player);
        }
        receiver.backend = backends.get(serverName);
        receiver.backend.players.add(receiver.player);
        // Only ServerConnectedEvent is fired, while BungeeCord also fires ServerConnectEvent
        // before the connection and ServerSwitchEvent after it, so listeners of those two never
        // run here.
        pluginManager.callEvent(new ServerConnectedEvent(receiver.player, receiver.backend.server));
    }

    /** A player online, with all they have received. */
    public Receiver player(String name) {
        return players.get(name);
    }

    /** 50 ms pass: each task that is due runs; a repeating one is due again after its period, the others are done. */
    private void tick() {
        now += 50;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next <= now) {
                if (task.period > 0) {
                    task.next = now + task.period;
                } else {
                    tasks.remove(task);
                }
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    print("[WARNING] Task generated an exception: " + e);
                }
            }
        }
    }

    // What the proxy answers, through Delegate.

    public String getVersion() {
        return "git:BungeeCord-Bootstrap:1.16-R0.4:unknown:0";
    }

    public String getName() {
        return "BungeeCord";
    }

    public Logger getLogger() {
        return logger;
    }

    public String getTranslation(String name, Object... args) {
        // The args are ignored and any other key answers with itself, while BungeeCord formats the
        // message from its translations with the args and answers a missing-translation text for
        // an unknown key.
        return name.equals("no_permission") ? "\u00A7cYou do not have permission to execute this command!" : name;
    }

    public File getPluginsFolder() {
        return new File(root, "plugins");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public Collection<ProxiedPlayer> getPlayers() {
        List<ProxiedPlayer> online = new ArrayList<>();
        players.values().forEach(receiver -> online.add(receiver.player));
        return online;
    }

    public ProxiedPlayer getPlayer(String name) {
        // The name must match exactly here, while BungeeCord looks players up ignoring case.
        return players.containsKey(name) ? players.get(name).player : null;
    }

    public int getOnlineCount() {
        return players.size();
    }

    public Map<String, ServerInfo> getServers() {
        return servers;
    }

    public Object createTitle() {
        return Delegate.of(net.md_5.bungee.api.Title.class, new Title());
    }

    public CommandSender getConsole() {
        return console;
    }

    // What the scheduler answers: tasks run only as ticks pass, runAsync's on the next one.

    public ScheduledTask runAsync(Plugin owner, Runnable runnable) {
        return schedule(owner, runnable, 0, 0, TimeUnit.MILLISECONDS);
    }

    public ScheduledTask schedule(Plugin owner, Runnable runnable, long delay, long period, TimeUnit unit) {
        // A delay under 1 ms is raised to 1, so nothing runs before the next tick: with now at 0
        // and a delay of 100 ms, next is 100 and the task runs on the second tick. Every task runs
        // on the thread that calls tick, while BungeeCord runs them on its own threads as real
        // time passes.
        Task task = new Task(runnable, now + Math.max(1, unit.toMillis(delay)), unit.toMillis(period));
        tasks.add(task);
        return Delegate.of(ScheduledTask.class, task);
    }

    public class Task {

        final Runnable runnable;
        final long period;
        long next;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        public void cancel() {
            tasks.remove(this);
        }
    }

    /** A title's texts, kept until a player is sent it. */
    public static class Title {

        private String title = "";
        private String subTitle = "";

        public Title title(BaseComponent... text) {
            title = BaseComponent.toLegacyText(text);
            return this;
        }

        public Title subTitle(BaseComponent... text) {
            subTitle = BaseComponent.toLegacyText(text);
            return this;
        }

        @Override
        public String toString() {
            return title + " | " + subTitle;
        }
    }

    /** A server of the proxy, with the players on it. */
    public static class Backend {

        public final List<ProxiedPlayer> players = new ArrayList<>();
        private final String name;
        private final ServerInfo info;
        private final Server server;

        Backend(String name) {
            this.name = name;
            info = Delegate.of(ServerInfo.class, this);
            server = Delegate.of(Server.class, this);
        }

        public String getName() {
            return name;
        }

        public Collection<ProxiedPlayer> getPlayers() {
            return players;
        }

        public ServerInfo getInfo() {
            return info;
        }
    }

    /** The console or a player: all they receive is printed, one line each led by the name, and kept. */
    public class Receiver {

        public final List<String> received = new ArrayList<>();
        private final ProxiedPlayer player = Delegate.of(ProxiedPlayer.class, this);
        private final String name;
        private Backend backend;
        private boolean connected = true;

        Receiver(String name) {
            this.name = name;
        }

        private void receive(String kind, String text) {
            if (connected) {
                String line = name + " " + kind + ": " + text.replace("\n", "\\n");
                received.add(line);
                print(line);
            }
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            return name.equals("CONSOLE") || permissions.getOrDefault(name, new HashSet<>()).contains(permission);
        }

        public void sendMessage(String message) {
            receive("message", message);
        }

        public void sendMessage(BaseComponent... message) {
            receive("message", BaseComponent.toLegacyText(message));
        }

        public void sendTitle(net.md_5.bungee.api.Title title) {
            receive("title", title.toString());
        }

        public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) {
            receive("tab", BaseComponent.toLegacyText(header) + " | " + BaseComponent.toLegacyText(footer));
        }

        public Server getServer() {
            // During the PostLoginEvent that run fires before connect sets the backend, backend is
            // still null and this throws NullPointerException, while BungeeCord answers null for a
            // player not yet on a server.
            return backend.server;
        }
    }

    public static void main(String[] args) throws Exception {
        BungeeHost host = new BungeeHost(new File("."), new File(args[0]), Arrays.asList(args).subList(1, args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!host.run(line)) {
                    return;
                }
            } catch (Exception | LinkageError e) {
                host.print("Error: " + e);
            }
        }
        host.run("stop");
    }
}
