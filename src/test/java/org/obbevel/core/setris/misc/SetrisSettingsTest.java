/*
 * Checks SetrisSettings through its shared instance from get(). The test writes values, reads the
 * settings file back as plain properties, and then writes invalid values to check that each one
 * reads back as its default. Because setString writes through to the file and every caller shares
 * the instance, the values changed here are set back after each test.
 */
package org.obbevel.core.setris.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.obbevel.core.setris.CONST;

class SetrisSettingsTest {

    /**
     * Restores the values this test changes, since they would otherwise stay in the file and in
     * the shared instance for later tests. The restored values match the defaults asserted below.
     */
    @AfterEach
    void defaults() {
        SetrisSettings.get().setString(SetrisSettings.SETTING_LEVEL, "_1");
        SetrisSettings.get().setString(SetrisSettings.SETTING_HIGHSCORE_NAME, "");
        SetrisSettings.get().setString(SetrisSettings.SETTING_MUTED, "false");
    }

    @Test
    void valuesAreKeptInTheFileAndAnInvalidOneReadsAsItsDefault() throws Exception {
        SetrisSettings.get().setString(SetrisSettings.SETTING_LEVEL, "_4");
        SetrisSettings.get().setString(SetrisSettings.SETTING_HIGHSCORE_NAME, "ABCDEFGH");
        // Reads the file without SetrisSettings to show that setString has already stored the
        // level, under the key "level".
        Properties file = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(CONST.FILE_SETTINGS))) {
            file.load(reader);
        }
        assertEquals("_4", file.getProperty("level"));
        // An eight-character name is accepted, while the nine-character one below is not.
        assertEquals("ABCDEFGH", SetrisSettings.get().getString(SetrisSettings.SETTING_HIGHSCORE_NAME));

        SetrisSettings.get().setString(SetrisSettings.SETTING_LEVEL, "_9");
        SetrisSettings.get().setString(SetrisSettings.SETTING_HIGHSCORE_NAME, "ABCDEFGHI");
        SetrisSettings.get().setString(SetrisSettings.SETTING_MUTED, "yes");
        // Each invalid value reads back as its default: "_9" gives "_1", the nine-character name
        // gives "", and "yes" is not a boolean, so muted reads false.
        assertEquals("_1", SetrisSettings.get().getString(SetrisSettings.SETTING_LEVEL));
        assertEquals("", SetrisSettings.get().getString(SetrisSettings.SETTING_HIGHSCORE_NAME));
        assertFalse(SetrisSettings.get().getBoolean(SetrisSettings.SETTING_MUTED));
        // The game mode is never set in this test and reads as MARATHON.
        assertEquals("MARATHON", SetrisSettings.get().getString(SetrisSettings.SETTING_GAME_MODE));
    }
}
