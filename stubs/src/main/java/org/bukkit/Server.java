// Stand-in for the Bukkit server: the host's part for one plugin, and no more.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.regex.*;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads one plugin from a jar or folder, takes players from the arguments and the main class,
 * usage and command name from plugin.yml, then enables the plugin and reads input lines until
 * "stop" or end of input. Each line becomes a console command, a player's slash command, or chat
 * that reaches every player unless a handler cancels it.
 */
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

    public static void main(String[] args) throws Exception {
        new Server(System.out).run(args, new BufferedReader(new InputStreamReader(System.in)));
    }

    // args: the plugin's jar or classes folder, then each online player as Name[:permission...]
    public void run(String[] args, BufferedReader in) throws Exception {
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            List<String> words = Arrays.asList(arg.split(":"));
            players.put(words.get(0), new OnlinePlayer(words.get(0), words.subList(1, words.size()), out));
        }
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        String name = null;
        Map<String, String> yml = new LinkedHashMap<>();
        Matcher key = Pattern.compile("(?m)^( *)(\\w+): *(.*)$")
                .matcher(new String(loader.findResource("plugin.yml").openStream().readAllBytes(), "UTF-8"));
        while (key.find())
            if (key.group(1).length() == 2)
                name = key.group(2);
            else
                yml.put(key.group(2), key.group(3));
        Command command = new Command(name);
        loading = this;
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.get("main")).getConstructor().newInstance();
        plugin.onEnable();
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", 2);
            Player player = players.get(words[0]);
            String text = player == null ? line : words.length > 1 ? words[1] : "";
            if (player == null || text.startsWith("/")) {
                CommandSender sender = player == null ? console : player;
                String[] typed = text.replaceFirst("^/", "").split(" ");
                if (!typed[0].equalsIgnoreCase(name))
                    sender.sendMessage("Unknown command");
                else if (!plugin.onCommand(sender, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length)))
                    sender.sendMessage(yml.get("usage").replace("<command>", typed[0]));
            } else {
                PlayerChatEvent event = new PlayerChatEvent(player);
                for (Map.Entry<Method, Listener> handler : handlers.entrySet())
                    handler.getKey().invoke(handler.getValue(), event);
                if (!event.isCancelled())
                    for (Player receiver : players.values())
                        receiver.sendMessage("<" + words[0] + "> " + text);
            }
        }
        plugin.onDisable();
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
