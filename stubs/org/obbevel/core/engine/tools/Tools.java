/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.tools;

import com.badlogic.gdx.math.MathUtils;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.Locale;

import org.obbevel.core.engine.ui_engine.misc.FColor;

public class Tools {

    public static class Colors {
        public static final FColor TRANSPARENT = new FColor(0f, 0f, 0f, 0f);

        /**
         * Reads "#RRGGBB" or "RRGGBB" into an opaque colour.
         */
        public static FColor createFromHex(String hex) {
            int rgb = Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
            return new FColor(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f, 1f);
        }
    }

    public static class Text {
        /**
         * Splits a text into its lines.
         */
        public static String[] toArray(String text) {
            return text.split("\n", -1);
        }

        /**
         * Groups the digits by thousands with dots: 1234567 gives "1.234.567".
         */
        public static String formatNumber(long number) {
            return NumberFormat.getNumberInstance(Locale.GERMAN).format(number);
        }
    }

    public static class Calc {
        public static int lowerBounds(int value, int lower) {
            return Math.max(value, lower);
        }

        public static int inBounds(int value, int lower, int upper) {
            return Math.min(Math.max(value, lower), upper);
        }

        /**
         * True with the given probability, 0 to 1.
         */
        public static boolean chance(float probability) {
            return MathUtils.random() < probability;
        }
    }

    public static class File {
        public static Object readObjectFromFile(Path file) throws Exception {
            try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
                return in.readObject();
            }
        }

        /**
         * Writes the object, making the file's folder first where it is missing.
         */
        public static void writeObjectToFile(Object object, Path file) throws Exception {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
                out.writeObject(object);
            }
        }
    }
}
