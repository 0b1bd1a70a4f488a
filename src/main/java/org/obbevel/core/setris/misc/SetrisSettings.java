/*
 * Builds one shared SettingsManager on first use, backed by the file CONST.FILE_SETTINGS, and
 * registers the game's four settings, each with a default value and a validator. Callers reach the
 * settings only through get(), which performs this setup the first time it runs.
 */
package org.obbevel.core.setris.misc;

import java.nio.file.Path;

import org.obbevel.core.engine.tools.settings.SettingsManager;
import org.obbevel.core.engine.tools.settings.ValidateFunction;
import org.obbevel.core.setris.CONST;
import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;

public class SetrisSettings {

    /**
     * Null until the first get() call; after that, every call returns this same instance.
     */
    private static SettingsManager settingsManager;

    public static final String SETTING_MUTED  = "muted";
    public static final String SETTING_GAME_MODE   = "game_mode";
    public static final String SETTING_LEVEL   = "level";
    public static final String SETTING_HIGHSCORE_NAME = "highscore_name";

    public static SettingsManager get() {
        if (settingsManager == null
        ) {
            initConfigurationManager();
        }
        return settingsManager;
    }

    /**
     * Registers each key constant above once. Defaults are given as strings even for booleans and
     * enums; the enum defaults are produced with name().
     */
    private static void initConfigurationManager() {
        settingsManager = new SettingsManager(Path.of(CONST.FILE_SETTINGS));
      // Defaults to not muted, and only values that pass the manager's boolean check are accepted.
      settingsManager.addSetting(SETTING_MUTED, "false", new ValidateFunction() {
            @Override
            public boolean isValueValid(String value) {
                return SettingsManager.isValidBoolean(value);
            }
        });
        settingsManager.addSetting(SETTING_GAME_MODE, GAME_MODE.MARATHON.name(), new ValidateFunction() {
            @Override
            public boolean isValueValid(String value) {
                return SettingsManager.isValidEnum(value, GAME_MODE.class);
            }
        });
        settingsManager.addSetting(SETTING_LEVEL, LEVEL._1.name(), new ValidateFunction() {
            @Override
            public boolean isValueValid(String value) {
                return SettingsManager.isValidEnum(value, LEVEL.class);
            }
        });
        settingsManager.addSetting(SETTING_HIGHSCORE_NAME, "", new ValidateFunction() {
            @Override
            public boolean isValueValid(String value) {
                // Besides passing the string check, the high-score name must be at most 8
                // characters long.
                return SettingsManager.isValidString(value) && value.length() <= 8;
            }
        });
    }
}
