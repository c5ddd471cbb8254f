// Stand-in for Forge's ForgeConfigSpec: typed config values backed by a night-config TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile CommentedConfig data;
    private volatile Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() { return data != null; }

    /** Loads values from the file (writing defaults if missing); invalid or missing entries are reset and the file rewritten. */
    public synchronized void load(Path file) {
        try {
            UnmodifiableConfig parsed = null;
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file)) {
                    parsed = TomlFormat.instance().createParser().parse(r);
                } catch (ParsingException e) { // unreadable file: keep a backup, start from defaults
                    Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            this.file = file;
            if (accept(parsed)) save();
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to load config " + file, e);
        }
    }

    /** Takes the values of a config already read, as Forge's setConfig does; a corrected file config is saved back. */
    public synchronized void setConfig(CommentedConfig config) {
        // The given config is only read and its values go into a new internal copy, whereas Forge
        // keeps and corrects the passed config itself.
        if (accept(config) && config instanceof FileConfig f) {
            this.file = f.getNioPath();
            save();
        }
    }

    /** Keeps the valid values of parsed (null: none) and the defaults for the rest; true when anything was corrected. */
    private boolean accept(UnmodifiableConfig parsed) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        boolean changed = parsed == null;
        for (ConfigValue<?> v : values) {
            Object raw = parsed == null ? null : raw(parsed, v.path);
            Object ok = raw == null ? null : v.check.apply(raw);
            if (ok == null || !ok.equals(raw)) changed = true;
            out.set(v.path, ok != null ? ok : v.check.apply(v.def));
            if (v.comment != null) out.setComment(v.path, v.comment);
        }
        sectionComments.forEach((p, c) -> { if (out.contains(p)) out.setComment(p, c); });
        if (parsed != null && !sameKeys(parsed, out)) changed = true; // unknown keys get dropped
        this.data = out;
        return changed;
    }

    private synchronized void save() {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) { TomlFormat.instance().createWriter().write(data, w); }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to save config " + file, e);
        }
    }

    private static Object raw(UnmodifiableConfig c, List<String> path) {
        Object o = c;
        for (String key : path) {
            if (!(o instanceof UnmodifiableConfig cfg)) return null;
            o = cfg.valueMap().get(key);
        }
        return o instanceof UnmodifiableConfig ? null : o;
    }

    private static boolean sameKeys(UnmodifiableConfig a, UnmodifiableConfig b) {
        if (!a.valueMap().keySet().equals(b.valueMap().keySet())) return false;
        for (Map.Entry<String, Object> e : a.valueMap().entrySet()) {
            Object other = b.valueMap().get(e.getKey());
            if (e.getValue() instanceof UnmodifiableConfig x && other instanceof UnmodifiableConfig y && !sameKeys(x, y)) return false;
        }
        return true;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new HashMap<>();
        private final Set<List<String>> paths = new HashSet<>();
        private final Deque<List<String>> stack = new ArrayDeque<>();
        private final List<String> current = new ArrayList<>();
        private String pendingComment;

        public Builder comment(String comment) { pendingComment = comment; return this; }

        public Builder comment(String... lines) { pendingComment = String.join("\n", lines); return this; }

        public Builder push(String path) {
            List<String> parts = split(path);
            current.addAll(parts);
            stack.push(parts);
            if (pendingComment != null) sectionComments.put(List.copyOf(current), pendingComment);
            pendingComment = null;
            return this;
        }

        public Builder pop() {
            if (stack.isEmpty()) throw new IllegalStateException("pop() without matching push()");
            List<String> parts = stack.pop();
            current.subList(current.size() - parts.size(), current.size()).clear();
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, pendingComment));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Objects.requireNonNull(defaultValue, "defaultValue");
            Class<?> type = defaultValue.getClass();
            Function<Object, T> check = defaultValue instanceof Integer
                    ? o -> (T) toInt(o, Integer.MIN_VALUE, Integer.MAX_VALUE)
                    : o -> type.isInstance(o) ? (T) o : null;
            return add(new ConfigValue<>(fullPath(path), defaultValue, check, pendingComment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (min > max || defaultValue < min || defaultValue > max)
                throw new IllegalArgumentException("Default " + defaultValue + " outside range [" + min + ", " + max + "] for " + path);
            // Always min ~ max here; Forge's range comment reads > min or < max when a bound is
            // the int extreme.
            String range = "Range: " + min + " ~ " + max;
            return add(new IntValue(fullPath(path), defaultValue, min, max, pendingComment == null ? range : pendingComment + "\n" + range));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            Function<Object, List<? extends T>> check = o -> {
                if (!(o instanceof List<?> list)) return null;
                // One bad element rejects the whole list, so the default is used; Forge's
                // correction drops only the bad elements.
                for (Object e : list) if (e == null || !elementValidator.test(e)) return null;
                @SuppressWarnings("unchecked") List<? extends T> copy = (List<? extends T>) List.copyOf(list);
                return copy;
            };
            if (check.apply(defaultValue) == null) throw new IllegalArgumentException("Default list fails validator for " + path);
            return add(new ConfigValue<>(fullPath(path), defaultValue, check, pendingComment));
        }

        public ForgeConfigSpec build() {
            if (!stack.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: still inside " + current);
            return new ForgeConfigSpec(values, sectionComments);
        }

        private List<String> fullPath(String path) {
            List<String> p = new ArrayList<>(current);
            p.addAll(split(path));
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (!paths.add(value.getPath())) throw new IllegalArgumentException("Duplicate config path " + String.join(".", value.getPath()));
            values.add(value);
            pendingComment = null;
            return value;
        }

        private static List<String> split(String path) {
            List<String> parts = Arrays.asList(path.split("\\."));
            if (path.isEmpty() || parts.contains("")) throw new IllegalArgumentException("Bad config path: '" + path + "'");
            return parts;
        }
    }

    private static Integer toInt(Object o, int min, int max) {
        if (!(o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte)) return null;
        long v = ((Number) o).longValue();
        return v >= min && v <= max ? (int) v : null;
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private final Function<Object, T> check;
        private final String comment;
        private ForgeConfigSpec spec;

        private ConfigValue(List<String> path, T def, Function<Object, T> check, String comment) {
            this.path = path; this.def = def; this.check = check; this.comment = comment;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            CommentedConfig d = spec == null ? null : spec.data;
            if (d == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) d.get(path);
        }

        public T getDefault() { return def; }

        public List<String> getPath() { return path; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, o -> o instanceof Boolean b ? b : null, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private IntValue(List<String> path, int def, int min, int max, String comment) {
            super(path, def, o -> toInt(o, min, max), comment);
        }
    }
}
