// Stand-in for the Bukkit server API (no registry serves it): a plug-in's settings, read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> values;

    private FileConfiguration(Map<String, Object> values) {
        this.values = values == null ? new HashMap<>() : values;
    }

    /** The settings in the file; none when it is missing. */
    public static FileConfiguration load(File file) {
        if (!file.exists()) {
            return new FileConfiguration(null);
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + file, e);
        }
    }

    /** Null when the key is missing. */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    /** False when the key is missing or not a boolean. */
    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean value && value;
    }

    /** 0 when the key is missing or not a number. */
    public int getInt(String path) {
        return values.get(path) instanceof Number value ? value.intValue() : 0;
    }

    /** Empty when the key is missing or not a list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List<?> value) {
            value.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }
}
