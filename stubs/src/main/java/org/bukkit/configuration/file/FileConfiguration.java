package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YAML configuration: values on dotted paths, read through
 * snakeyaml, with a key missing here taken from the defaults.
 */
public class FileConfiguration {
    private final Map<String, Object> values;
    private final FileConfiguration defaults;

    /** Reads the YAML at url (none when url is null); throws when it is not a YAML mapping. */
    @SuppressWarnings("unchecked")
    public FileConfiguration(URL url, FileConfiguration defaults) {
        this.defaults = defaults;
        if (url == null) {
            values = new LinkedHashMap<>();
            return;
        }
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            values = data == null ? new LinkedHashMap<>() : (Map<String, Object>) data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return get(path) instanceof Number value ? value.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> value) {
            value.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }
}
