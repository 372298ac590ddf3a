package me.Lormerex.ClearChat;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import org.bukkit.Server;
import org.junit.Test;

// Runs in the build of each part, on its built classes.
public class ClearChatTest {
    private static String run(String input) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Server(new PrintStream(out, true, "UTF-8")).run(new String[] {"target/classes", "Steve", "Alex:clearchat.admin"},
                new BufferedReader(new StringReader(input)));
        // The lazy pattern strips a colored bracket prefix up to its first "§7] §3", so the
        // asserts can compare the bare message text.
        return out.toString("UTF-8").replaceAll("§7\\[.*?§7\\] §3", "");
    }

    private static long count(String out, String line) {
        return out.lines().filter(line::equals).count();
    }

    @Test
    public void enableGreetsAndStopSaysGoodbye() throws Exception {
        // "stop" ends the input loop before "chat" is read, so only the enable and disable
        // messages appear.
        assertEquals("[Console] geladen und aktieviert!\n[Console] deaktieviert und entladen!\n", run("stop\nchat"));
    }

    @Test
    public void helpShowsTheChatsState() throws Exception {
        String out = run("chat disable\nSteve /chat");
        assertEquals(1, count(out, "[Steve] ==========Hilfe========="));
        assertEquals(1, count(out, "[Steve] §6chat aktieviert:false"));
    }

    @Test
    public void clearSendsHundredEmptyLinesToEveryone() throws Exception {
        String out = run("Alex /chat clear");
        // Each empty line prints as "[Steve] " with nothing after it, and clear sends 100 of them
        // to each player.
        assertEquals(100, count(out, "[Steve] "));
        assertEquals(100, count(out, "[Alex] "));
        assertEquals(1, count(out, "[Alex] Du hast den Chat geleert!"));
    }

    @Test
    public void disabledChatIsForAdminsOnly() throws Exception {
        // Steve's "a" and "d" fall in disabled periods and are refused twice. Alex's "b" still
        // goes through while the chat is disabled, and "c" and "e" come after re-enabling.
        String out = run("chat aus\nSteve a\nAlex b\nAlex /chat enable\nSteve c\nchat disable\nSteve d\nAlex /chat an\nSteve e");
        assertEquals(2, count(out, "[Steve] Der Chat ist zurzeit deaktieviert!"));
        assertEquals(0, count(out, "[Alex] <Steve> a") + count(out, "[Alex] <Steve> d"));
        assertEquals(3, count(out, "[Steve] <Alex> b") + count(out, "[Alex] <Steve> c") + count(out, "[Alex] <Steve> e"));
    }

    @Test
    public void wrongUseIsRefused() throws Exception {
        // "chat clear now" has one argument too many for clear. "/chat foo" makes onCommand return
        // false, so the server sends the plugin.yml usage with <command> replaced by "chat".
        String out = run("chat clear now\nSteve /chat foo");
        assertEquals(1, count(out, "[Console] §cZu viele Argumente!"));
        assertEquals(1, count(out, "[Steve] /chat [clear|enable|disable]"));
    }
}
