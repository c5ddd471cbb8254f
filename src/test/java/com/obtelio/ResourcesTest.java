/*
 * Reads packaged resources through the class loader and checks them: the mod id in mods.toml, the
 * pack format, that the mixin config lists exactly the top-level classes of its package, that
 * every item.obtelio key found in CatacombsMapItem's class file has an English translation, and
 * that the eye-removing loot modifier is registered and typed.
 */
package com.obtelio;

import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtelio.undergarden.item.CatacombsMapItem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Resources the real host reads: mods.toml, pack.mcmeta, the mixin config, the language keys and the loot modifier data. */
class ResourcesTest {
    static String read(String path) throws Exception {
        try (InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(path)) {
            // ISO-8859-1 turns each byte into one char, so the same helper can also read a binary
            // class file for the regex scan below; a resource that is not found leaves in null and
            // fails the test.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    static JsonObject json(String path) throws Exception {
        return JsonParser.parseString(read(path)).getAsJsonObject();
    }

    @Test
    void resourcesArePresentAndParse() throws Exception {
        Config mod = new TomlParser().parse(read("META-INF/mods.toml")).<List<Config>>get("mods").get(0);
        assertEquals(ObteLio.MODID, mod.get("modId"));
        assertEquals(15, json("pack.mcmeta").getAsJsonObject("pack").get("pack_format").getAsInt());

        JsonObject mixins = json("obtelio.mixins.json");
        Set<String> listed = new HashSet<>();
        for (String side : List.of("mixins", "client", "server")) {
            // Set.add returns false for a name listed twice across the sides, which fails the
            // assert.
            if (mixins.has(side)) mixins.getAsJsonArray(side).forEach(e -> assertTrue(listed.add(e.getAsString())));
        }
        Path pkg = Path.of(ResourcesTest.class.getResource("/" + mixins.get("package").getAsString().replace('.', '/')).toURI());
        try (var files = Files.list(pkg)) {
            // Names containing '$' are inner classes and are skipped, so the compiled top-level
            // classes and the listed names must match exactly, in both directions.
            assertEquals(files.map(f -> f.getFileName().toString().replace(".class", "")).filter(n -> !n.contains("$"))
                    .collect(Collectors.toSet()), listed);
        }

        JsonObject lang = json("assets/obtelio/lang/en_us.json");
        // Matches key literals straight from the compiled class bytes; the character class
        // includes '.', so dotted keys are taken whole.
        Matcher key = Pattern.compile("item\\.obtelio\\.[a-z_.]+").matcher(read(CatacombsMapItem.class.getName().replace('.', '/') + ".class"));
        Set<String> keys = new HashSet<>(Set.of("item.obtelio.catacombs_map"));
        while (key.find()) keys.add(key.group());
        // More than five keys shows the scan really found keys instead of only the seeded one.
        assertTrue(keys.size() > 5);
        keys.forEach(k -> assertTrue(lang.has(k), k));

        assertTrue(json("data/forge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries").toString().contains("\"obtelio:remove_eyes\""));
        assertEquals("obtelio:remove_eyes", json("data/obtelio/loot_modifiers/remove_eyes.json").get("type").getAsString());
    }
}
