/*
 * Builds both file paths once, at class load, by joining the user.home system property with one
 * folder, so the high-score and settings files always sit side by side.
 */
package org.obbevel.core.setris;

/**
 * Paths of the files the game keeps, in a folder under the user's home.
 */
public class CONST {
    private static final String FOLDER = System.getProperty("user.home") + "/.setris/";
    public static final String FILE_HIGHSCORE = FOLDER + "highscores.dat";
    public static final String FILE_SETTINGS = FOLDER + "settings.properties";
}
