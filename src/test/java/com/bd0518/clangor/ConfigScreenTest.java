/*
 * Drives the settings screens through TestGame's text protocol. A screen line dumps what is drawn,
 * each element as a line with its quoted text and its position after "at", and the click helper
 * turns such a line into a click command. Tests open the screen with F12 or from the mapping
 * screen and click tabs, option values and buttons. They then check the dump, the emitted open and
 * chat lines, the saved config file, the sounds folder tree or an exported zip. Click positions
 * read from one dump are reused on later screens, so they hold only while those elements stay in
 * place.
 */
package com.bd0518.clangor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @TempDir Path dir;
    TestGame game;

    @BeforeEach
    void boot() {
        game = new TestGame(dir);
    }

    /** What the screen left by these lines draws. */
    private String screen(String... lines) throws Exception {
        // Appending screen makes the final dump describe the screen these lines leave open.
        // Cutting at the last newline before "screen" drops earlier dumps, and the leading newline
        // stays in the result.
        String out = game.run(Stream.concat(Stream.of(lines), Stream.of("screen")).toArray(String[]::new));
        return out.substring(out.lastIndexOf("\nscreen "));
    }

    /** A click on the first thing drawn with this text, at its own x (x < 0) or at x (an option's value). */
    private static String click(String screen, String text, int x) {
        // The lookahead picks the first line that contains the text anywhere, and the lazy match
        // then reads the first x,y after "at" on that line. A text missing from the dump fails the
        // assertion with the whole dump in the message.
        Matcher m = Pattern.compile("(?m)^(?=.*" + Pattern.quote(text) + ").*? at (\\d+),(\\d+)").matcher(screen);
        assertTrue(m.find(), text + " not drawn: " + screen);
        // Adding 3 lands just inside the element's top-left corner. A button drawn at 10,20 with x
        // -1 yields click 13 23, while x 415 yields click 415 23, keeping the row's height but
        // hitting the value column.
        return "click " + (x < 0 ? Integer.parseInt(m.group(1)) + 3 : x) + " " + (Integer.parseInt(m.group(2)) + 3);
    }

    private String zipText(ZipFile zip, String entry) throws Exception {
        // The bytes are decoded with the platform default charset; the entries read this way hold
        // JSON text.
        return new String(zip.getInputStream(zip.getEntry(entry)).readAllBytes());
    }

    @Test
    void f12AndModMenuOpenItsCategoriesAndClosingGoesBack() throws Exception {
        String swingTab = click(screen("key F12"), "button \"Swing Sounds\"", -1);
        String cooldown = click(screen("key F12", swingTab), "button \"Cooldown (ticks)\"", -1);
        // The dumps after cooldown and after esc show the settings screen and then none. The
        // modmenu line, sent on top of the mapping screen that key V opens, returns to that
        // mapping screen on esc rather than closing.
        String out = game.run("key F12", swingTab, cooldown, "screen", "esc", "screen", "key V", "modmenu", "screen", "esc", "screen");
        assertEquals(List.of("screen Clangor Settings", "screen none", "screen Clangor Settings", "screen Sound Mapping"), game.lines(out, "screen"));
        // Cuts out the first dump, taken with the Swing Sounds tab and the Cooldown option
        // selected.
        String shown = out.substring(out.indexOf("screen Clangor"), out.indexOf("screen none"));
        // Tab buttons are the ones drawn at y 20, and each label is the text between the first
        // pair of quotes.
        assertEquals(List.of("General", "Swing Sounds", "Hit Sounds", "Use Sounds", "Select Sounds", "Vanilla Sounds", "Export"),
                game.lines(shown, "button").stream().filter(l -> l.matches(".* at \\d+,20 .*")).map(l -> l.split("\"")[1]).toList());
        // Rows marked v come before rows marked >, in the order listed: the first nine are v and
        // the last ten are >.
        assertEquals(List.of("v Sword", "v Axe", "v Pickaxe", "v Shovel", "v Hoe", "v Empty Hand", "v Rods", "v Trident", "v Mace",
                        "> Club", "> Dagger", "> Gauntlet", "> Glaive", "> Katana", "> Scythe", "> Sickle", "> Spear", "> Staff", "> Whip"),
                game.lines(shown, "button").stream().filter(l -> l.matches("button \"[v>] .*")).map(l -> l.split("\"")[1]).toList());
        // Clicking the Cooldown label puts its description into the dump.
        assertTrue(shown.contains("text \"The least number of ticks between two plays of this sound (0: no limit).\""), shown);
    }

    @Test
    void savedSliderAndSwitchGoToTheFileAndTheGame() throws Exception {
        game.ogg("swing/sword/iron");
        String general = screen("key F12");
        // Save and General are located in the General tab's dump and reused while the Swing tab is
        // open, so they must sit at the same place on both tabs.
        String swingTab = click(general, "button \"Swing Sounds\"", -1), save = click(general, "button \"Save\"", -1);
        String plus = click(screen("key F12", swingTab), "button \"Volume\"", 415);
        // Three clicks on the Volume value take it to 1.3. After saving, the switch on Built-in
        // Sound Pack turns the pack off, and the second save plus reload makes the later swing
        // silent.
        String out = game.run("give 0 minecraft:iron_sword", "key F12", swingTab, plus, plus, plus, save,
                click(general, "button \"General\"", -1), click(general, "button \"Built-in Sound Pack\"", 335), save, "esc", "swing", "reload", "swing");
        // Only the first swing sounds; the pitch part is cut off before comparing.
        assertEquals(List.of("sound clangor:swing.sword.iron volume=1.3"), game.lines(out, "sound").stream().map(l -> l.split(" pitch")[0]).toList());
        // The file must hold both saves: the sword swing volume and the disabled built-in pack.
        JsonObject config = JsonParser.parseString(Files.readString(game.config("clangor_config.json"))).getAsJsonObject();
        assertEquals(1.3f, config.getAsJsonObject("swing").getAsJsonObject("sword").get("volume").getAsFloat());
        assertFalse(config.get("builtinPackEnabled").getAsBoolean());
    }

    @Test
    void openButtonsOpenTheirOwnFolderOrLink() throws Exception {
        String general = screen("key F12");
        List<String> lines = new ArrayList<>(List.of("key F12"));
        // Each button on the General tab is clicked at x 335, in its value column.
        for (String name : List.of("Sounds Folder", "Mapping File", "Wiki", "Discord")) lines.add(click(general, "button \"" + name + "\"", 335));
        // Each pair is a tab and its folder button. The third click on each tab hits the first
        // Sound Folder row, or Share Your Pack on the Export tab.
        for (String[] tab : new String[][]{{"Swing Sounds", "Swing Sounds Folder"}, {"Use Sounds", "Use Sounds Folder"}, {"Export", "Resource Packs Folder"}}) {
            String open = click(general, "button \"" + tab[0] + "\"", -1), shown = screen("key F12", open);
            lines.addAll(List.of(open, click(shown, "button \"" + tab[1] + "\"", 335), click(shown, tab[0].equals("Export") ? "Share Your Pack" : "Sound Folder", 335)));
        }
        // An empty path gives the sounds root itself.
        Path sounds = game.sounds("");
        // Opens come out in click order: the sounds root, the config file, two links, the swing
        // folder and its sword folder, the use folder and use/bow/charge, the resource packs
        // folder and the share link.
        assertEquals(Stream.of(sounds, game.config("clangor_config.json"), "https://docs.example/wiki", "https://chat.example/invite-community",
                        sounds.resolve("swing"), sounds.resolve("swing/sword"), sounds.resolve("use"), sounds.resolve("use/bow/charge"),
                        dir.resolve("resourcepacks"), "https://chat.example/invite-share").map(o -> "open " + o).toList(),
                game.lines(game.run(lines.toArray(String[]::new)), "open"));
    }

    @Test
    void cleanupRemovesUnusedEmptyCategoryAndMaterialFoldersOnly() throws Exception {
        // The mapped category in this config counts as used, so its swing and hit folders are in
        // the kept list.
        game.write(game.config("clangor_config.json"), "{\"weaponMappings\":{\"mymod:blade\":{\"category\":\"mapped\"}}}");
        List<String> gone = List.of("swing/unused", "hit/unused", "use/unused", "swing/sword/steel", "select/dagger/steel");
        List<String> kept = List.of("swing/audio", "swing/sword/mythril", "swing/sword/iron", "swing/mapped", "hit/mapped", "swing/dagger");
        // Every folder to remove first gets an empty sub folder, so a tree of only empty folders
        // still counts as empty.
        for (String folder : gone) Files.createDirectories(game.sounds(folder + "/sub"));
        // The two material folders then lose their sub folder and are left plainly empty.
        for (String folder : gone.subList(3, 5)) Files.delete(game.sounds(folder + "/sub"));
        // A nested ogg keeps swing/audio, and mythril keeps its folder the same way.
        game.ogg("swing/audio/sub");
        game.ogg("swing/sword/mythril");
        String out = game.run("key F12", click(screen("key F12"), "button \"Clean Up Unused Folders\"", 335), "screen");
        // The cleanup leaves the settings screen open.
        assertTrue(out.contains("screen Clangor Settings"), out);
        for (String folder : gone) assertFalse(Files.exists(game.sounds(folder)), folder);
        for (String folder : kept) assertTrue(Files.exists(game.sounds(folder)), folder);
    }

    @Test
    void exportWritesThePackWithTheMappingsAndSaysSoInChat() throws Exception {
        // The stick mapping and the bone blacklist are what the zip's weapon_mappings files must
        // carry.
        game.write(game.config("clangor_config.json"), "{\"weaponMappings\":{\"minecraft:stick\":{\"category\":\"rods\"}},\"blacklist\":[\"minecraft:bone\"]}");
        game.ogg("swing/sword/iron");
        String tab = click(screen("key F12"), "button \"Export\"", -1);
        String[] lines = {"key F12", tab, click(screen("key F12", tab), "button \"Export Sounds\"", 335), "chatclick"};
        String out = game.run(lines);
        Path packs = dir.resolve("resourcepacks");
        // The file name carries an eight-digit and a six-digit group. The chatclick line on that
        // message opens the resourcepacks folder right after it.
        Matcher m = Pattern.compile("chat Clangor sounds exported as a resource pack: (Clangor_Export_\\d{8}_\\d{6}\\.zip) .*\nopen " + Pattern.quote(packs.toString()) + "\n").matcher(out);
        assertTrue(m.find(), out);
        try (ZipFile zip = new ZipFile(packs.resolve(m.group(1)).toFile())) {
            for (String entry : List.of("pack.mcmeta", "assets/clangor/sounds.json", "assets/clangor/sounds/swing/sword/iron/sound.ogg", "README.txt")) {
                assertNotNull(zip.getEntry(entry), entry);
            }
            assertTrue(zipText(zip, "assets/clangor/weapon_mappings/mappings.json").contains("\"minecraft:stick\""));
            // Whitespace is stripped so that only the JSON content is compared, not its layout.
            assertEquals("[\"minecraft:bone\"]", zipText(zip, "assets/clangor/weapon_mappings/blacklist.json").replaceAll("\\s", ""));
        }
        // A symbolic link to a missing file inside the pack folder makes the second export fail,
        // and the failure is reported in chat.
        Files.createSymbolicLink(game.config("clangor/unreadable"), dir.resolve("missing"));
        assertTrue(game.run(lines).contains("chat Clangor: exporting the resource pack failed (see the log)"));
    }
}
