// The stand-in host's game: starts the mod's entrypoints and the client, then runs one console line a tick; not the game's code.
package host;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.bettercombat.api.AttackHand;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.bettercombat.logic.WeaponRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

/**
 * Boots the mod the way a launcher would, on a small scale. It hands a fixed set of mod ids to
 * FabricLoader.init, adding bettercombat only when asked. It then makes the main, client and
 * modmenu entrypoints named in fabric.mod.json and builds the client over the mod's own resources
 * and the resourcepacks folder. It registers the client commands, reloads and prints "ready". run
 * then feeds it console lines one at a time: each line is handled, any failure is printed as
 * "error ...", and the client is ticked once.
 */
public final class Game {
    private final class_310 client;
    private final Object modMenuEntrypoint;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();

    private Game(Path gameDir, boolean betterCombat) throws Exception {
        Set<String> mods = new HashSet<>(List.of("minecraft", "fabricloader", "fabric-api", "yet_another_config_lib_v3", "modmenu", "clangor"));
        if (betterCombat) mods.add("bettercombat");
        FabricLoader.init(gameDir.toAbsolutePath(), mods);
        JsonObject entrypoints = readModJson().getAsJsonObject("entrypoints");
        ((ModInitializer) entrypoint(entrypoints, "main")).onInitialize();
        ((ClientModInitializer) entrypoint(entrypoints, "client")).onInitializeClient();
        modMenuEntrypoint = entrypoint(entrypoints, "modmenu");
        Path resourcePacks = gameDir.resolve("resourcepacks");
        Files.createDirectories(resourcePacks);
        client = new class_310(gameDir.toFile(), Game::addModResources, adder -> addResourcePacks(resourcePacks, adder));
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) callback.register(commands, new class_7157());
        client.method_1521();
        Host.print("ready");
    }

    public static void run(Path gameDir, boolean betterCombat, BufferedReader input, PrintStream out) throws Exception {
        Host.out = out;
        Game game = new Game(gameDir, betterCombat);
        String line;
        while ((line = input.readLine()) != null) {
            if (line.isBlank() || line.startsWith("#")) continue;
            try {
                game.handle(line.trim());
            } catch (Exception e) {
                Host.print("error " + e);
            }
            // The client advances one tick per console line, whether the line worked or failed,
            // rather than on the game's timed loop of twenty ticks a second.
            game.client.tick();
        }
    }

    private void handle(String line) throws Exception {
        String[] w = line.split(" +");
        class_746 player = client.field_1724;
        switch (w[0]) {
            case "item" -> registerItem(w);
            case "give" -> player.method_31548().main[Integer.parseInt(w[1])] = new class_1799(item(w[2]));
            case "slot" -> player.method_31548().field_7545 = Integer.parseInt(w[1]);
            case "swing" -> {
                client.field_1765 = new class_239(w.length > 1 && w[1].equals("block") ? class_239.class_240.field_1332 : class_239.class_240.field_1333);
                player.swingHand(class_1268.field_5808);
            }
            case "attack" -> client.method_1483().method_4873(new class_1109(class_3414.method_47908(
                    new class_2960("minecraft", "entity.player.attack." + w[1])), class_3419.field_15248, 1.0f, 1.0f));
            case "use" -> player.method_6047().method_7909().use(client.world, player, class_1268.field_5808);
            case "release" -> player.clearActiveItem();
            case "world" -> client.world.setTime(Long.parseLong(w[1]));
            case "wait" -> { for (int i = 1; i < Integer.parseInt(w[1]); i++) client.tick(); }
            case "key" -> {
                if (client.field_1755 != null) client.field_1755.method_25404(keyCode(w[1]), 0, 0);
                else class_304.onKeyPressed(keyCode(w[1]));
            }
            case "reload" -> client.method_1521();
            case "modmenu" -> client.method_1507(((ModMenuApi) modMenuEntrypoint).getModConfigScreenFactory().create(client.field_1755));
            case "screen" -> {
                if (client.field_1755 == null) { Host.print("screen none"); return; }
                Host.print("screen " + client.field_1755.field_22785.getString());
                client.field_1755.method_25394(new class_332(), -1, -1, 0f);
            }
            case "click" -> openScreen().method_25402(Double.parseDouble(w[1]), Double.parseDouble(w[2]), w.length > 3 && w[3].equals("right") ? 1 : 0);
            case "type" -> { for (char c : line.substring(5).toCharArray()) openScreen().method_25400(c, 0); }
            case "esc" -> openScreen().method_25404(256, 0, 0);
            case "scroll" -> openScreen().mouseScrolled(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "chatclick" -> { if (player.lastChatClick != null) class_156.method_668().method_672(new File(player.lastChatClick.value())); }
            case "bcweapon" -> WeaponRegistry.register(item(w[1]), new WeaponAttributes());
            case "bc" -> betterCombatAttack(player, Double.parseDouble(w[1]), Double.parseDouble(w[2]), w.length > 3 && w[3].equals("hit"));
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                if (!commands.hasRoot(w[0].substring(1))) { Host.print("chat Unknown command: " + line); return; }
                try {
                    commands.execute(line.substring(1), new FabricClientCommandSource(client));
                } catch (CommandSyntaxException e) {
                    Host.print("chat " + e.getMessage());
                }
            }
        }
    }

    private class_437 openScreen() {
        if (client.field_1755 == null) throw new IllegalStateException("no screen is open");
        return client.field_1755;
    }

    private static int keyCode(String name) {
        if (name.matches("\\d+")) return Integer.parseInt(name);
        if (name.matches("(?i)f\\d+")) return 289 + Integer.parseInt(name.substring(1));
        return Character.toUpperCase(name.charAt(0));
    }

    private static class_1792 item(String id) {
        class_2960 key = new class_2960(id);
        if (!class_7923.field_41178.method_10250(key)) throw new IllegalArgumentException("unknown item " + id);
        return class_7923.field_41178.method_10223(key);
    }

    /** item id kind [stack=N] [damage=D] [tag=ns:path ...]; kinds: item, sword, tool, trident, ranged, shield. */
    private static void registerItem(String[] w) {
        String kind = w.length > 2 ? w[2] : "item";
        int stack = kind.equals("item") ? 64 : 1;
        double damage = kind.equals("sword") || kind.equals("tool") || kind.equals("trident") ? 4 : 0;
        Set<class_2960> tags = new HashSet<>();
        for (int i = 3; i < w.length; i++) {
            String[] option = w[i].split("=", 2);
            switch (option[0]) {
                case "stack" -> stack = Integer.parseInt(option[1]);
                case "damage" -> damage = Double.parseDouble(option[1]);
                case "tag" -> tags.add(new class_2960(option[1]));
                default -> throw new IllegalArgumentException("unknown option " + w[i]);
            }
        }
        class_1792 item = switch (kind) {
            case "item" -> new class_1792(stack, damage, tags);
            case "sword" -> new class_1829(stack, damage, tags);
            case "tool" -> new class_1766(stack, damage, tags);
            case "trident" -> new class_1835(stack, damage, tags);
            case "ranged" -> new class_1811(stack, damage, tags);
            case "shield" -> new class_1819(stack, damage, tags);
            default -> throw new IllegalArgumentException("unknown item kind " + kind);
        };
        class_2378.method_10230(class_7923.field_41178, new class_2960(w[1]), item);
        Host.print("registered " + w[1] + " " + kind);
    }

    private void betterCombatAttack(class_746 player, double damageMultiplier, double angle, boolean hit) {
        if (!FabricLoader.getInstance().isModLoaded("bettercombat")) { Host.print("bettercombat is not loaded"); return; }
        AttackHand hand = new AttackHand(player.method_6047(), new WeaponAttributes.Attack(damageMultiplier, angle));
        for (BetterCombatClientEvents.PlayerAttackStart listener : BetterCombatClientEvents.ATTACK_START.listeners()) listener.onPlayerAttackStart(player, hand);
        List<class_1297> targets = hit ? List.of(new class_1309(client.world)) : List.of();
        for (BetterCombatClientEvents.PlayerAttackHit listener : BetterCombatClientEvents.ATTACK_HIT.listeners()) {
            listener.onPlayerAttackHit(player, hand, targets, hit ? targets.get(0) : null);
        }
    }

    private static JsonObject readModJson() throws IOException {
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private static Object entrypoint(JsonObject entrypoints, String name) throws Exception {
        // Only the first class of each entrypoint list is made, through its no-argument
        // constructor; Fabric Loader makes every listed entry and also accepts field and method
        // references.
        String className = entrypoints.getAsJsonArray(name).get(0).getAsString();
        return Class.forName(className, true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    /** The mod's own resources (assets/ beside fabric.mod.json), at the bottom. */
    private static void addModResources(Consumer<class_3288> adder) {
        try {
            Path root = Path.of(Game.class.getClassLoader().getResource("fabric.mod.json").toURI()).getParent();
            adder.accept(class_3288.method_45275("fabric", class_2561.method_43470("Mod Resources"), true,
                    name -> new ModResources(name, root), class_3264.field_14188, class_3288.class_3289.field_14281, class_5352.field_25348));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every folder and .zip file in the game's resourcepacks folder. */
    private static void addResourcePacks(Path folder, Consumer<class_3288> adder) {
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : files.sorted().toList()) {
                String name = "file/" + file.getFileName();
                class_3288.class_7680 factory = Files.isDirectory(file) ? n -> new class_3259(n, file, false)
                        : file.toString().endsWith(".zip") ? n -> new ZipPack(n, file) : null;
                class_3288 profile = factory == null ? null : class_3288.method_45275(name, class_2561.method_43470(name), false,
                        factory, class_3264.field_14188, class_3288.class_3289.field_14280, class_5352.field_25347);
                if (profile != null) adder.accept(profile);
            }
        } catch (IOException e) {
            Host.print("failed to list resource packs: " + e);
        }
    }

    /** The mod's resources: its assets, with the pack.mcmeta Fabric makes for a mod. */
    private static final class ModResources extends class_3259 {
        private final Path root;

        ModResources(String name, Path root) {
            super(name, root, true);
            this.root = root;
        }

        @Override public List<String> listFiles() {
            List<String> files = new ArrayList<>(new class_3259(getName(), root.resolve("assets"), true).listFiles().stream().map(f -> "assets/" + f).toList());
            files.add("pack.mcmeta");
            return files;
        }

        @Override public InputStream openFile(String path) throws IOException {
            if (!path.equals("pack.mcmeta")) return super.openFile(path);
            return new ByteArrayInputStream("{\"pack\":{\"pack_format\":15,\"description\":\"Mod resources\"}}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private record ZipPack(String getName, Path file) implements class_3262 {
        @Override public List<String> listFiles() {
            try (ZipFile zip = new ZipFile(file.toFile())) {
                return zip.stream().filter(e -> !e.isDirectory()).map(e -> e.getName()).sorted().toList();
            } catch (IOException e) {
                return Collections.emptyList();
            }
        }

        @Override public InputStream openFile(String path) throws IOException {
            // The zip is opened anew on each call, and the entry is copied into memory before it
            // closes, where the game's zip pack keeps one zip open; the copy keeps the returned
            // stream readable after the close.
            try (ZipFile zip = new ZipFile(file.toFile())) {
                var entry = zip.getEntry(path);
                if (entry == null) throw new IOException("no " + path + " in " + file);
                return new ByteArrayInputStream(zip.getInputStream(entry).readAllBytes());
            }
        }
    }
}
