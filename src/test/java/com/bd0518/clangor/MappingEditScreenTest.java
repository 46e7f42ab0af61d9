/*
 * Drives the mapping editor that key V opens, clicking rows, fields and buttons found in
 * TestGame's screen dumps. It then checks the statuses drawn, the weaponMappings and blacklist
 * saved in the config file, and the swing sounds that follow. ITEMS registers three sword items
 * and puts them in slots 0 to 2, so one dump's click positions serve every item's editor.
 * Positions for controls that appear only after earlier clicks are found by replaying those steps
 * up to a new dump.
 */
package com.bd0518.clangor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MappingEditScreenTest {
    /**
     * Status texts in the order the first test expects them: an automatic weapon, an unknown item,
     * a mapped one and a blacklisted one.
     */
    private static final List<String> STATUSES = List.of("Recognized automatically", "Not recognized", "Manual mapping", "Blacklisted");
    private static final String[] ITEMS = {"item mymod:a sword", "item mymod:b sword", "item mymod:c sword", "give 0 mymod:a", "give 1 mymod:b", "give 2 mymod:c"};
    @TempDir Path dir;
    TestGame game;

    @BeforeEach
    void boot() {
        game = new TestGame(dir);
    }

    /**
     * Returns first followed by more as a new array and leaves first untouched, so shared step
     * lists can be extended per test.
     */
    private static String[] with(String[] first, String... more) {
        return Stream.concat(Stream.of(first), Stream.of(more)).toArray(String[]::new);
    }

    /** What the screen left by these lines draws. */
    private String screen(String... lines) throws Exception {
        String out = game.run(with(lines, "screen"));
        // Keeps only the last dump, which starts at its leading newline.
        return out.substring(out.lastIndexOf("\nscreen "));
    }

    /** A click just inside the first thing drawn with this text. */
    private static String click(String screen, String text) {
        Matcher m = Pattern.compile("(?m)^(?=.*" + Pattern.quote(text) + ").*? at (\\d+),(\\d+)").matcher(screen);
        assertTrue(m.find(), text + " not drawn: " + screen);
        // Adds 3 to both coordinates to land inside the element, so one drawn at 40,60 gives click
        // 43 63.
        return "click " + (Integer.parseInt(m.group(1)) + 3) + " " + (Integer.parseInt(m.group(2)) + 3);
    }

    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(game.config("clangor_config.json"))).getAsJsonObject();
    }

    private String mapping(String id) throws Exception {
        // Yields the mapping as compact JSON, or the text null when the id has no mapping.
        return String.valueOf(config().getAsJsonObject("weaponMappings").get(id));
    }

    private List<String> statuses(String out) {
        // Takes the quoted text of every text line and keeps those equal to a status, in drawing
        // order.
        return game.lines(out, "text").stream().map(l -> l.split("\"")[1]).filter(STATUSES::contains).toList();
    }

    private List<String> swings(String out) {
        // The second space-separated field of a sound line is its id, and non-swing ids are
        // dropped.
        return game.lines(out, "sound").stream().map(l -> l.split(" ")[1]).filter(s -> s.startsWith("clangor:swing.")).toList();
    }

    @Test
    void vOpensOnTheHeldItemWithItsStatusAndMaterial() throws Exception {
        game.write(game.config("clangor_config.json"), "{\"weaponMappings\":{\"minecraft:stick\":{\"category\":\"rods\"}},\"blacklist\":[\"minecraft:bone\"]}");
        // Four items are opened with key V in turn. The iron sword is recognised on its own, the
        // apple is unknown, the stick has the config mapping and the bone is blacklisted.
        String out = game.run("give 0 minecraft:iron_sword", "give 1 minecraft:apple", "give 2 minecraft:stick", "give 3 minecraft:bone",
                "key V", "screen", "esc", "slot 1", "key V", "screen", "esc", "slot 2", "key V", "screen", "esc", "slot 3", "key V", "screen");
        // Opening the editor copies the held id to the clipboard, and the first copy is the iron
        // sword's.
        assertEquals("clipboard minecraft:iron_sword", game.lines(out, "clipboard").get(0));
        assertTrue(out.contains("\nfield \"minecraft:iron_sword\" at "), out);
        assertEquals(STATUSES, statuses(out));
        // Only the iron sword's screen shows a material, and its value is iron.
        assertEquals(1, game.lines(out, "text").stream().filter(l -> l.startsWith("text \"Material: \"")).count());
        assertTrue(out.contains("\ntext \"iron\" at "), out);
    }

    @Test
    void presetRowsStoreTheirCategoryWithMaterialForcedOnlyForTools() throws Exception {
        game.ogg("swing/axe/general");
        game.ogg("swing/trident");
        // The row and Save positions come from mymod:a's editor and are reused for mymod:b's.
        String shown = screen(with(ITEMS, "key V")), save = click(shown, "button \"Save\"");
        String out = game.run(with(ITEMS, "key V", click(shown, "row \"axe\""), save, "slot 1", "key V", click(shown, "row \"trident\""), save,
                "slot 0", "swing", "slot 1", "swing"));
        // The axe row stores materialEnabled true and the trident row false. mymod:a's swing falls
        // back to axe/general.
        assertEquals("{\"category\":\"axe\",\"materialEnabled\":true}", mapping("mymod:a"));
        assertEquals("{\"category\":\"trident\",\"materialEnabled\":false}", mapping("mymod:b"));
        assertEquals(List.of("clangor:swing.axe.general", "clangor:swing.trident"), swings(out));
    }

    @Test
    void customRowStoresASanitizedCategoryWithOrWithoutMaterial() throws Exception {
        game.ogg("swing/mymod_a");
        game.ogg("swing/blade/steel_x");
        String[] open = with(ITEMS, "slot 2", "key V");
        String shown = screen(open), custom = click(shown, "row \"[Custom category]\""), save = click(shown, "button \"Save\"");
        // Each position is read from a dump taken after the steps that make its control appear:
        // the name field after the custom row, the material toggle after a typed name, then the
        // custom material field.
        String name = click(screen(with(open, custom)), "placeholder \"Category name");
        String material = click(screen(with(open, custom, name, "type Blade")), "\"Material sounds\"");
        String customMaterial = click(screen(with(open, custom, name, "type Blade", material)), "\"Custom material\"");
        String materialName = click(screen(with(open, custom, name, "type Blade", material, customMaterial)), "field \"\"");
        // Saving with an empty name uses the id, so mymod:a becomes mymod_a. My Blade! becomes
        // my_blade_, and Blade with custom material Steel X becomes blade and steel_x.
        String out = game.run(with(ITEMS, "key V", custom, save, "slot 1", "key V", custom, name, "type My Blade!", save,
                "slot 2", "key V", custom, name, "type Blade", material, customMaterial, materialName, "type Steel X", save, "slot 0", "swing", "slot 2", "swing"));
        assertEquals("{\"category\":\"mymod_a\",\"materialEnabled\":false}", mapping("mymod:a"));
        assertEquals("{\"category\":\"my_blade_\",\"materialEnabled\":false}", mapping("mymod:b"));
        assertEquals("{\"category\":\"blade\",\"materialEnabled\":true,\"materialName\":\"steel_x\"}", mapping("mymod:c"));
        // Turning material sounds on for a custom category adds that category to
        // materialCategories.
        assertEquals("[\"blade\"]", config().get("materialCategories").toString());
        assertEquals(List.of("clangor:swing.mymod_a", "clangor:swing.blade.steel_x"), swings(out));
    }

    @Test
    void blacklistRowBlacklistsAndDeleteRemovesTheEntryOrMapping() throws Exception {
        game.ogg("swing/sword/iron");
        String shown = screen("give 0 minecraft:iron_sword", "key V"), save = click(shown, "button \"Save\""), delete = click(shown, "button \"Delete\"");
        // Blacklisting then saving silences the swing, and delete clears the entry so the swing
        // plays. A plain save then stores a manual mapping, which the second delete removes.
        String out = game.run("give 0 minecraft:iron_sword", "key V", click(shown, "row \"[Blacklist"), save, "swing", "key V", "screen", delete,
                "swing", "key V", save, "key V", "screen", delete);
        assertEquals(List.of("clangor:swing.sword.iron"), swings(out));
        assertEquals(List.of("Blacklisted", "Manual mapping"), statuses(out));
        // Both lists end empty, so deleting a blacklist entry or a mapping removes it from the
        // file.
        assertEquals("{}[]", config().get("weaponMappings").toString() + config().get("blacklist"));
    }

    @Test
    void saveNeedsAnIdAndACustomMaterialAndAnotherIdLoadsItsState() throws Exception {
        game.write(game.config("clangor_config.json"), "{\"weaponMappings\":{\"minecraft:stick\":{\"category\":\"rods\"}}}");
        // Selecting Custom material with no name typed is the first state whose Save button should
        // be inactive.
        String[] customMaterial = {"give 0 minecraft:iron_sword", "key V", click(screen("give 0 minecraft:iron_sword", "key V"), "\"Custom material\""), "screen"};
        // A right click on the id field is the step that empties it.
        String[] idCleared = with(customMaterial, click(screen(customMaterial), "field \"minecraft:iron_sword\"") + " right");
        // Picking the sword row with no id gives the second inactive Save button.
        String[] cleared = with(idCleared, click(screen(idCleared), "row \"sword\""), "screen");
        // Typing minecraft:stick into the empty id field loads the stick's saved rods mapping and
        // makes Save active. The last typing must not draw any error line.
        String out = game.run(with(cleared, click(screen(cleared), "placeholder \"e.g."), "type minecraft:stick", "screen", "type !Sword"));
        List<String> saves = game.lines(out, "button").stream().filter(l -> l.startsWith("button \"Save\"")).toList();
        // The Save buttons in the three dumps are inactive, inactive, then active.
        assertEquals(List.of(true, true, false), saves.stream().map(l -> l.endsWith(" inactive")).toList());
        assertTrue(out.matches("(?s).*\nrow \"rods\" at \\d+,\\d+ selected\n.*"), out);
        assertEquals(List.of("Recognized automatically", "Not recognized", "Manual mapping"), statuses(out));
        assertEquals(List.of(), game.lines(out, "error"));
    }
}
