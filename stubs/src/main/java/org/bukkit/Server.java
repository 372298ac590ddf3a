// Stand-in for the Bukkit server: the host's part for one plugin, and no more.
package org.bukkit;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public static Server loading;
    private final PrintStream out;
    private final ConsoleCommandSender console;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public Server(PrintStream out) {
        this.out = out;
        console = message -> out.println("[Console] " + message);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    // The stand-in server is its own plugin manager.
    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class))
                handlers.put(method, listener);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    private record OnlinePlayer(String name, List<String> permissions, PrintStream out) implements Player {
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }
    }
}
