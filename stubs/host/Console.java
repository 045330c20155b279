// The game's part as a console game: it loads the mod as the tests do and reads one player action a
// line from standard input, printing what happens.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

public class Console
{
    private static final String HELP = "actions: place x y z yaw | use x y z | attack x y z | break x y z | walk ticks"
            + " | teleport x y z | tick n | creative on|off | login name | logout name | as name | inventory"
            + " | frame | click x y | key code | scroll d | restart | quit";

    private final Game game;
    private final PrintStream out;
    private EntityPlayerMP actor;
    /** What was last seen, to print what changed. */
    private Map<List<Integer>, String> blocks = new HashMap<List<Integer>, String>();
    private final Map<EntityPlayer, Integer> chatSeen = new HashMap<EntityPlayer, Integer>();
    private final Map<EntityPlayer, Map<String, Integer>> held = new HashMap<EntityPlayer, Map<String, Integer>>();
    private final Map<EntityPlayer, String> places = new HashMap<EntityPlayer, String>();
    private int entitiesSeen, soundsSeen, missingSoundsSeen;
    private GuiScreen screen;

    Console(Game game, PrintStream out)
    {
        this.game = game;
        this.out = out;
        actor = game.me;
    }

    public static void main(String[] args) throws Exception
    {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
        File dir = new File(args.length > 0 ? args[0] : "run");
        dir.mkdirs();
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        Console console = new Console(new Game(dir, "Player"), out);
        out.println("Loaded; you are Player at 0.5 64 0.5. " + HELP);
        console.report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; )
        {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) continue;
            out.println("> " + line);
            if (line.equals("quit")) break;
            try
            {
                if (!console.act(line.split("\\s+"))) out.println("unknown action: " + line + " (" + HELP + ")");
            }
            catch (RuntimeException e)
            {
                out.println("malformed: " + line + " (" + e + ")");
            }
            console.report();
        }
    }

    private static int i(String s) { return Integer.parseInt(s); }

    private static double d(String s) { return Double.parseDouble(s); }

    /** Does one action; false when there is no such action. */
    boolean act(String[] a)
    {
        String verb = a[0];
        if (verb.equals("place")) game.place(actor, i(a[1]), i(a[2]), i(a[3]), Float.parseFloat(a[4]));
        else if (verb.equals("use")) game.use(actor, i(a[1]), i(a[2]), i(a[3]));
        else if (verb.equals("attack")) game.attack(actor, i(a[1]), i(a[2]), i(a[3]));
        else if (verb.equals("break")) game.breakBlock(actor, i(a[1]), i(a[2]), i(a[3]));
        else if (verb.equals("walk")) game.walk(i(a[1]));
        else if (verb.equals("teleport")) game.teleport(actor, d(a[1]), d(a[2]), d(a[3]));
        else if (verb.equals("tick")) game.tick(i(a[1]));
        else if (verb.equals("creative") && a[1].matches("on|off")) game.creative(actor, a[1].equals("on"));
        else if (verb.equals("login")) login(a[1]);
        else if (verb.equals("logout")) logout(a[1]);
        else if (verb.equals("as")) asPlayer(a[1]);
        else if (verb.equals("inventory")) out.println(actor.func_70023_ak() + " holds " + count(actor));
        else if (verb.equals("frame")) frame();
        else if (verb.equals("click")) game.click(i(a[1]), i(a[2]));
        else if (verb.equals("key")) game.key(i(a[1]));
        else if (verb.equals("scroll")) game.scroll(i(a[1]));
        else if (verb.equals("restart")) restart();
        else return false;
        return true;
    }

    private void login(String name)
    {
        if (game.player(name) != null) throw new IllegalArgumentException(name + " is already online");
        game.login(name);
        out.println(name + " joined");
    }

    private void logout(String name)
    {
        EntityPlayerMP player = game.player(name);
        if (player == null || player == game.me) throw new IllegalArgumentException(name + " cannot log out");
        game.logout(player);
        if (actor == player) actor = game.me;
        out.println(name + " left");
    }

    private void asPlayer(String name)
    {
        EntityPlayerMP player = game.player(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        actor = player;
    }

    private void restart()
    {
        try
        {
            game.restart();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        out.println("server restarted");
    }

    private void frame()
    {
        game.frame();
        out.println("frame: strings " + game.mc.field_71466_p.drawn);
        out.println("frame: textures " + new LinkedHashSet<String>(game.mc.field_71446_o.bound)
                + ", missing " + new LinkedHashSet<String>(game.mc.field_71446_o.missing));
        out.println("frame: " + Tessellator.field_78398_a.quads + " quads, " + ModelRenderer.rendered + " model boxes");
    }

    /** Prints what changed since the last report. */
    void report()
    {
        Map<List<Integer>, String> now = new HashMap<List<Integer>, String>();
        for (Map.Entry<List<Integer>, int[]> b : game.world.blocks.entrySet())
        {
            Block block = Block.field_71973_m[b.getValue()[0]];
            now.put(b.getKey(), (block == null ? "#" + b.getValue()[0] : block.func_71917_a()) + " meta " + b.getValue()[1]);
        }
        for (Map.Entry<List<Integer>, String> b : now.entrySet())
        {
            if (!b.getValue().equals(blocks.get(b.getKey()))) out.println("block " + b.getKey() + ": " + b.getValue());
        }
        for (List<Integer> pos : blocks.keySet())
        {
            if (!now.containsKey(pos)) out.println("block " + pos + ": gone");
        }
        blocks = now;

        List<Entity> entities = game.world.field_72996_f;
        for (; entitiesSeen < entities.size(); entitiesSeen++)
        {
            Entity e = entities.get(entitiesSeen);
            if (e instanceof EntityItem) out.println("dropped " + ((EntityItem) e).func_92059_d() + " at " + at(e));
        }

        List<EntityPlayer> players = new ArrayList<EntityPlayer>();
        for (Object p : game.server.func_71203_ab().field_72404_b) players.add((EntityPlayer) p);
        for (EntityPlayer p : players)
        {
            int seen = chatSeen.containsKey(p) ? chatSeen.get(p) : 0;
            for (; seen < p.chat.size(); seen++) out.println("chat to " + p.func_70023_ak() + ": " + p.chat.get(seen));
            chatSeen.put(p, seen);

            Map<String, Integer> items = count(p);
            Map<String, Integer> before = held.containsKey(p) ? held.get(p) : new HashMap<String, Integer>();
            for (Map.Entry<String, Integer> item : items.entrySet())
            {
                int was = before.containsKey(item.getKey()) ? before.get(item.getKey()) : 0;
                if (item.getValue() > was) out.println(p.func_70023_ak() + " is given " + (item.getValue() - was) + "x " + item.getKey());
            }
            held.put(p, items);

            String place = at(p);
            if (places.containsKey(p) && !place.equals(places.get(p))) out.println(p.func_70023_ak() + " is now at " + place);
            places.put(p, place);
        }

        List<String> played = game.mc.field_71416_A.played, missing = game.mc.field_71416_A.missing;
        for (; soundsSeen < played.size(); soundsSeen++) out.println("sound " + played.get(soundsSeen));
        for (; missingSoundsSeen < missing.size(); missingSoundsSeen++) out.println("missing sound " + missing.get(missingSoundsSeen));

        GuiScreen open = game.mc.field_71462_r;
        if (open != screen) out.println(open == null ? "screen closed" : "screen open: " + open.getClass().getSimpleName());
        screen = open;
    }

    private static String at(Entity e)
    {
        return String.format("%.2f %.2f %.2f", e.field_70165_t, e.field_70163_u, e.field_70161_v);
    }

    private static Map<String, Integer> count(EntityPlayer player)
    {
        Map<String, Integer> items = new HashMap<String, Integer>();
        for (ItemStack s : player.field_71071_by.field_70462_a)
        {
            if (s == null) continue;
            String key = s.func_77973_b().func_77658_a() + "@" + s.func_77960_j();
            items.put(key, (items.containsKey(key) ? items.get(key) : 0) + s.field_77994_a);
        }
        return items;
    }
}
