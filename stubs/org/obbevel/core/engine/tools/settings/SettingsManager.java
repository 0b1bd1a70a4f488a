/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.tools.settings;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Properties;

/**
 * Keeps settings in a properties file. Each setting has a default and a validator; a missing or
 * invalid value reads as the default. A setting missing from the file is written with its default.
 */
public class SettingsManager {
    private final Path file;
    private final Properties properties = new Properties();
    private final HashMap<String, String> defaults = new HashMap<>();
    private final HashMap<String, ValidateFunction> validators = new HashMap<>();

    public SettingsManager(Path file) {
        this.file = file;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void addSetting(String name, String defaultValue, ValidateFunction validateFunction) {
        defaults.put(name, defaultValue);
        validators.put(name, validateFunction);
        if (!properties.containsKey(name)) setString(name, defaultValue);
    }

    public String getString(String name) {
        String value = properties.getProperty(name);
        return validators.get(name).isValueValid(value) ? value : defaults.get(name);
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(getString(name));
    }

    public void setString(String name, String value) {
        properties.setProperty(name, value);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static boolean isValidBoolean(String value) {
        return "true".equals(value) || "false".equals(value);
    }

    public static boolean isValidEnum(String value, Class<? extends Enum<?>> enumClass) {
        for (Enum<?> constant : enumClass.getEnumConstants()) {
            if (constant.name().equals(value)) return true;
        }
        return false;
    }

    public static boolean isValidString(String value) {
        return value != null;
    }
}
