/*
 * Bukkit plugin that lets a command sender clear every online player's chat and switch a global
 * chat lock on or off. A single chatEnabled flag links the two paths: the chat command handler
 * sets it and the chat listener reads it. While the flag is false, chat events from players
 * without clearchat.admin are cancelled and the player is told why. Enabling and disabling the
 * plugin only log a message to the console.
 */
package me.Lormerex.ClearChat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ClearChat extends JavaPlugin implements Listener {
    private ConsoleCommandSender console = getServer().getConsoleSender();
    private String prefix = "§7[§1Clear§6Chat§7] §3";
    /**
     * Held only in memory, so every plugin load starts with chat enabled.
     */
    private boolean chatEnabled = true;

    @Override
    public void onEnable() {
        // Eventplugins registrieren
        getServer().getPluginManager().registerEvents(this, this);
        // Chatausgabe:
        console.sendMessage(prefix + "geladen und aktieviert!");
    }

    @Override
    public void onDisable() {
        // Chatausgabe
        console.sendMessage(prefix + "deaktieviert und entladen!");
    }

    @EventHandler
    public void onChat(PlayerChatEvent e) {
        // Checken ob Chat deaktiviert und Chatevent cancellen, für alle Spieler, die die Permission dafür nicht besitzen!
        if (!chatEnabled) {
            // Holders of clearchat.admin bypass the lock and can still talk while chat is
            // disabled.
            if (!e.getPlayer().hasPermission("clearchat.admin")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(prefix + "Der Chat ist zurzeit deaktieviert!");
            }

        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Überprüfen ob der Befehl zum Plugin gehört
        if (cmd.getName().equalsIgnoreCase("chat")) {
            // With no arguments the help text is shown along with the raw true or false value of
            // the lock flag.
            if (args.length == 0) {
                // Hilfe
                sender.sendMessage(prefix + "==========Hilfe=========");
                sender.sendMessage("§a/chat  §6->  §cZeigt diese Hilfe");
                sender.sendMessage("§a/chat clear   §6->  §cLeert den Chat aller Spieler");
                sender.sendMessage("§a/chat enable  §6->  §cAktieviert globalen Chat");
                sender.sendMessage("§a/chat disable §6->  §cDeaktieviert globalen Chat");
                sender.sendMessage("§6chat aktieviert:" + chatEnabled);
                sender.sendMessage("§3==================================");
                return true;
            } else {
                // Exactly one argument selects an action, matched case-insensitively: clear,
                // enable or an, disable or aus; any other word returns false so Bukkit prints the
                // command's usage message.
                if (args.length == 1) {
                    // Sends 100 empty lines to each online player, so 5 players receive 500 blank
                    // messages, pushing older lines out of view.
                    if (args[0].equalsIgnoreCase("clear")) {
                        // Chat leeren
                        for (int i = 0; i < 100; i++)
                            for (Player p : getServer().getOnlinePlayers())
                                p.sendMessage("");
                        sender.sendMessage(prefix + "Du hast den Chat geleert!");
                        return true;
                    } else if (args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("an")) {
                        // Chat aktivieren
                        this.chatEnabled = true;
                        // The new state applies from the next chat event on; players are not
                        // notified of the change.
                        sender.sendMessage(prefix + "§aDu hast den Chat aktieviert!");
                        return true;
                    } else if (args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("aus")) {
                        // Chat deaktivieren
                        this.chatEnabled = false;
                        sender.sendMessage(prefix + "§aDu hast den Chat deaktieviert!");
                        return true;
                    } else {
                        // Wenn das Argument bei args[0] nicht existiert
                        return false;
                    }
                } else {
                    // Falls zu viele Argumente beim Command vorhanden sind
                    sender.sendMessage(prefix + "§cZu viele Argumente!");
                    // Two or more arguments report an error but return true, so Bukkit adds no
                    // usage message.
                    return true;
                }
            }
        } else {
            // Wenn der Befehl nicht zum Plugin gehört
            return false;
        }
    }
}
