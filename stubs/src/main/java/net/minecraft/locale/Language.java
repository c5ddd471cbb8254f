// Stand-in for Minecraft's Language: en_us translations read from the mods' assets/<modid>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> table = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    /** Loads assets/<namespace>/lang/en_us.json from the class path, if present. */
    public void load(String namespace) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            o.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception e) {
            throw new IllegalStateException("Bad language file for " + namespace, e);
        }
    }

    public boolean has(String key) { return table.containsKey(key); }

    /** Vanilla's own item and entity names are not shipped here: "item.minecraft.iron_ingot" reads "Iron Ingot". */
    public String getOrDefault(String key) {
        String v = table.get(key);
        if (v != null) return v;
        // Unlike Minecraft, which returns any missing key unchanged, the stub builds a name from
        // the last part of three-part item, entity and block keys.
        String[] parts = key.split("\\.");
        if (parts.length == 3 && (parts[0].equals("item") || parts[0].equals("entity") || parts[0].equals("block"))) {
            return Arrays.stream(parts[2].split("_"))
                    .map(w -> w.isEmpty() ? w : w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1))
                    .collect(Collectors.joining(" "));
        }
        return key;
    }
}
