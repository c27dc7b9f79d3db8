/*
 * Loads a single shared configuration on first use from a properties file in the Fabric config
 * directory, and keeps the armor durability display mode and custom HUD element positions in
 * memory. Each setter changes the in-memory state and then rewrites the whole file, so the file
 * always mirrors memory after any change. Read and write errors are swallowed, and defaults or the
 * in-memory values stay in use. Elements without a stored position are written as the literal
 * default value, and positioned ones as an "offset:x,y" pair.
 */
package dev.cyberio.hotbarextensions.client;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stores the mod's user configuration in a properties file in the config directory.
 */
public final class HotbarExtensionsConfig {
    private static final String FILE_NAME = "hotbar-extensions.properties";
    private static final String ARMOR_DURABILITY_DISPLAY_KEY = "armorDurabilityDisplay";
    private static final ArmorDurabilityDisplay DEFAULT_ARMOR_DURABILITY_DISPLAY = ArmorDurabilityDisplay.NUMBERS;
    private static final String DEFAULT_POSITION_VALUE = "default";

    /**
     * Created by the first get() call and reused afterwards, so every caller shares one set of
     * values.
     */
    private static HotbarExtensionsConfig instance;

    private final Path path;
    /**
     * Holds only elements with a custom position. An absent key means default placement, and
     * position() then returns null.
     */
    private final EnumMap<HotbarExtensionsHudElement, HudPosition> positions;
    private ArmorDurabilityDisplay armorDurabilityDisplay;

    private HotbarExtensionsConfig(Path path, ArmorDurabilityDisplay armorDurabilityDisplay, EnumMap<HotbarExtensionsHudElement, HudPosition> positions) {
        this.path = path;
        this.armorDurabilityDisplay = armorDurabilityDisplay;
        this.positions = positions;
    }

    public static HotbarExtensionsConfig get() {
        if (instance == null) instance = load();
        return instance;
    }

    public ArmorDurabilityDisplay armorDurabilityDisplay() {
        return this.armorDurabilityDisplay;
    }

    public void setArmorDurabilityDisplay(ArmorDurabilityDisplay display) {
        this.armorDurabilityDisplay = display;
        save();
    }

    public HudPosition position(HotbarExtensionsHudElement element) {
        return this.positions.get(element);
    }

    public void setPosition(HotbarExtensionsHudElement element, int x, int y) {
        this.positions.put(element, new HudPosition(x, y));
        save();
    }

    public void setPositions(Map<HotbarExtensionsHudElement, HudPosition> newPositions) {
        this.positions.putAll(newPositions);
        save();
    }

    public void resetPositions() {
        this.positions.clear();
        save();
    }

    /**
     * When the file is missing, a default file is written but the still-empty properties are
     * parsed, so every key falls back to its default. Positions that fail to parse are left out of
     * the map, as if they were default.
     */
    private static HotbarExtensionsConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        Properties properties = new Properties();
        if (Files.exists(path)) {
            try (InputStream input = Files.newInputStream(path)) {
                properties.load(input);
            } catch (IOException ignored) {
                // Keep defaults in memory if the file cannot be read.
            }
        } else {
            saveDefault(path);
        }

        // A missing or unrecognised value yields NUMBERS.
        ArmorDurabilityDisplay display = ArmorDurabilityDisplay.fromConfigValue(properties.getProperty(ARMOR_DURABILITY_DISPLAY_KEY));
        EnumMap<HotbarExtensionsHudElement, HudPosition> positions = new EnumMap<>(HotbarExtensionsHudElement.class);
        for (HotbarExtensionsHudElement element : HotbarExtensionsHudElement.values()) {
            HudPosition position = HudPosition.fromConfigValue(properties.getProperty(positionKey(element)));
            if (position != null) positions.put(element, position);
        }
        return new HotbarExtensionsConfig(path, display, positions);
    }

    /**
     * Passes an empty map, so writeConfig writes the default value for every element.
     */
    private static void saveDefault(Path path) {
        try {
            Files.createDirectories(path.getParent());
            writeConfig(path, DEFAULT_ARMOR_DURABILITY_DISPLAY, Map.of());
        } catch (IOException ignored) {
            // Write failures are ignored.
        }
    }

    /**
     * Rewrites the file from the current fields. A failed write still leaves the change in memory.
     */
    private void save() {
        try {
            Files.createDirectories(this.path.getParent());
            writeConfig(this.path, this.armorDurabilityDisplay, this.positions);
        } catch (IOException ignored) {
            // Write failures are ignored.
        }
    }

    /**
     * Writes the display line first and then one line per element in enum order, so the file
     * always lists every element even when the map is partial. A position of (3,-5) is written as
     * the element's key plus "Position=offset:3,-5".
     */
    private static void writeConfig(Path path, ArmorDurabilityDisplay display, Map<HotbarExtensionsHudElement, HudPosition> positions) throws IOException {
        try (BufferedWriter writer = Files.newBufferedWriter(path)) {
            writer.write(ARMOR_DURABILITY_DISPLAY_KEY + "=" + display.configValue());
            writer.newLine();

            for (HotbarExtensionsHudElement element : HotbarExtensionsHudElement.values()) {
                HudPosition position = positions.get(element);
                writer.write(positionKey(element) + "=" + (position == null ? DEFAULT_POSITION_VALUE : position.configValue()));
                writer.newLine();
            }
        }
    }

    private static String positionKey(HotbarExtensionsHudElement element) {
        return element.configKey() + "Position";
    }

    public enum ArmorDurabilityDisplay {
        NUMBERS("numbers"),
        PERCENTAGE("percentage"),
        BAR("bar");

        private final String configValue;

        ArmorDurabilityDisplay(String configValue) {
            this.configValue = configValue;
        }

        public String configValue() {
            return this.configValue;
        }

        /**
         * Cycles NUMBERS to PERCENTAGE to BAR and back to NUMBERS. The config screen's armor
         * button steps through the modes with it.
         */
        public ArmorDurabilityDisplay next() {
            return switch (this) {
                case NUMBERS -> PERCENTAGE;
                case PERCENTAGE -> BAR;
                case BAR -> NUMBERS;
            };
        }

        public static ArmorDurabilityDisplay fromConfigValue(String value) {
            if (value == null) return DEFAULT_ARMOR_DURABILITY_DISPLAY;
            // Trimming and lowercasing let " BAR " match "bar".
            String normalized = value.trim().toLowerCase(Locale.ROOT);
            for (ArmorDurabilityDisplay display : values()) {
                if (display.configValue.equals(normalized)) return display;
            }
            return DEFAULT_ARMOR_DURABILITY_DISPLAY;
        }
    }

    public record HudPosition(int x, int y) {
        private static final String OFFSET_PREFIX = "offset:";

        /**
         * Returns null for a missing value, "default", a missing "offset:" prefix, no comma, or
         * non-integer parts. For example, "Offset: 4, -2" matches the prefix case-insensitively,
         * splits into " 4" and " -2", and gives (4,-2). With a limit of 2, "offset:1,2,3" splits
         * into "1" and "2,3", parseInt fails, and the result is null.
         */
        private static HudPosition fromConfigValue(String value) {
            if (value == null || value.trim().equalsIgnoreCase(DEFAULT_POSITION_VALUE)) return null;
            String trimmedValue = value.trim();
            if (!trimmedValue.regionMatches(true, 0, OFFSET_PREFIX, 0, OFFSET_PREFIX.length())) return null;
            String[] parts = trimmedValue.substring(OFFSET_PREFIX.length()).split(",", 2);
            if (parts.length != 2) return null;
            try {
                return new HudPosition(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        /**
         * Produces the exact form fromConfigValue accepts, so written positions read back
         * unchanged.
         */
        private String configValue() {
            return OFFSET_PREFIX + this.x + "," + this.y;
        }
    }
}
