/*
 * Holds a fixed table of 100 FColor values, indexed 0 to 99, shared as one static array. Nothing
 * in this file picks or clamps an index, so callers must stay within that range. Each entry is
 * built from four float arguments, all between 0 and 1, and the fourth argument is 1.0 in every
 * entry. Read by position, the table runs in two legs. In the first leg, entries 0 to 64 keep the
 * first argument at 1.0 while the second rises. In the second leg, the second argument stays near
 * 0.9 while the first falls.
 */
package org.obbevel.core.setris.misc;

import org.obbevel.core.engine.ui_engine.misc.FColor;

/**
 * The class has no methods, only the static table. The array reference is final, but its slots and
 * the FColor objects in them are shared by every reader.
 */
public class RedGreenGradient {
    /**
     * The first argument stays 1.0 from index 0 to 64, then falls to between about 0.35 and 0.40
     * for the last dozen or so entries. The second argument rises from about 0.41 at index 0 to
     * about 0.94 near index 40, then stays between about 0.87 and 0.94 until it ends at 0.85. The
     * third argument falls from about 0.37 to under 0.08 near index 40 and climbs back to about
     * 0.40 by index 99. Steps between neighbours are small but not strictly monotonic, so the
     * sequence changes gradually but unevenly.
     */
    public static final FColor[] gradient = {new FColor(1.0F, 0.40784314F, 0.37254903F, 1.0F),
            new FColor(1.0F, 0.41960785F, 0.3647059F, 1.0F), new FColor(1.0F, 0.42352942F, 0.3647059F, 1.0F),
            new FColor(1.0F, 0.4392157F, 0.36078432F, 1.0F), new FColor(1.0F, 0.44705883F, 0.3529412F, 1.0F),
            new FColor(1.0F, 0.45490196F, 0.34901962F, 1.0F), new FColor(1.0F, 0.46666667F, 0.33333334F, 1.0F),
            new FColor(1.0F, 0.4862745F, 0.32156864F, 1.0F), new FColor(1.0F, 0.49411765F, 0.3254902F, 1.0F),
            new FColor(1.0F, 0.5058824F, 0.31764707F, 1.0F), new FColor(1.0F, 0.52156866F, 0.30588236F, 1.0F),
            new FColor(1.0F, 0.53333336F, 0.30588236F, 1.0F), new FColor(1.0F, 0.5529412F, 0.28627452F, 1.0F),
            new FColor(1.0F, 0.57254905F, 0.2901961F, 1.0F), new FColor(1.0F, 0.58431375F, 0.28235295F, 1.0F),
            new FColor(1.0F, 0.6039216F, 0.27058825F, 1.0F), new FColor(1.0F, 0.60784316F, 0.26666668F, 1.0F),
            new FColor(1.0F, 0.6156863F, 0.2627451F, 1.0F), new FColor(1.0F, 0.63529414F, 0.2509804F, 1.0F),
            new FColor(1.0F, 0.64705884F, 0.24313726F, 1.0F), new FColor(1.0F, 0.65882355F, 0.23921569F, 1.0F),
            new FColor(1.0F, 0.6745098F, 0.21960784F, 1.0F), new FColor(1.0F, 0.69803923F, 0.20392157F, 1.0F),
            new FColor(1.0F, 0.70980394F, 0.1882353F, 1.0F), new FColor(1.0F, 0.7254902F, 0.19215687F, 1.0F),
            new FColor(1.0F, 0.7411765F, 0.18431373F, 1.0F), new FColor(1.0F, 0.7529412F, 0.18431373F, 1.0F),
            new FColor(1.0F, 0.77254903F, 0.1764706F, 1.0F), new FColor(1.0F, 0.78039217F, 0.16862746F, 1.0F),
            new FColor(1.0F, 0.7882353F, 0.16470589F, 1.0F), new FColor(1.0F, 0.80784315F, 0.14509805F, 1.0F),
            new FColor(1.0F, 0.8235294F, 0.14901961F, 1.0F), new FColor(1.0F, 0.8352941F, 0.12941177F, 1.0F),
            new FColor(1.0F, 0.85882354F, 0.13333334F, 1.0F), new FColor(1.0F, 0.87058824F, 0.11372549F, 1.0F),
            new FColor(1.0F, 0.8784314F, 0.105882354F, 1.0F), new FColor(1.0F, 0.89411765F, 0.105882354F, 1.0F),
            new FColor(1.0F, 0.91764706F, 0.08627451F, 1.0F), new FColor(1.0F, 0.92941177F, 0.078431375F, 1.0F),
            new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F), new FColor(1.0F, 0.9411765F, 0.07450981F, 1.0F),
            new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F), new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F),
            new FColor(1.0F, 0.9372549F, 0.078431375F, 1.0F), new FColor(1.0F, 0.9372549F, 0.078431375F, 1.0F),
            new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F), new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F),
            new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F), new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F),
            new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F), new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F),
            new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F), new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F),
            new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F), new FColor(1.0F, 0.9372549F, 0.08235294F, 1.0F),
            new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F), new FColor(1.0F, 0.9372549F, 0.078431375F, 1.0F),
            new FColor(1.0F, 0.9372549F, 0.08235294F, 1.0F), new FColor(1.0F, 0.9411765F, 0.078431375F, 1.0F),
            new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F), new FColor(1.0F, 0.9372549F, 0.08627451F, 1.0F),
            new FColor(1.0F, 0.93333334F, 0.09019608F, 1.0F), new FColor(1.0F, 0.9254902F, 0.09019608F, 1.0F),
            new FColor(1.0F, 0.92156863F, 0.08627451F, 1.0F), new FColor(1.0F, 0.92156863F, 0.101960786F, 1.0F),
            new FColor(0.99607843F, 0.9254902F, 0.105882354F, 1.0F),
            new FColor(0.9764706F, 0.92156863F, 0.12941177F, 1.0F),
            new FColor(0.9607843F, 0.91764706F, 0.12156863F, 1.0F),
            new FColor(0.93333334F, 0.92156863F, 0.14117648F, 1.0F),
            new FColor(0.90588236F, 0.91764706F, 0.14117648F, 1.0F),
            new FColor(0.8784314F, 0.91764706F, 0.15686275F, 1.0F),
            new FColor(0.8627451F, 0.9137255F, 0.16862746F, 1.0F),
            new FColor(0.85490197F, 0.9098039F, 0.18039216F, 1.0F),
            new FColor(0.8235294F, 0.9137255F, 0.19607843F, 1.0F),
            new FColor(0.8039216F, 0.9137255F, 0.19607843F, 1.0F),
            new FColor(0.77254903F, 0.9137255F, 0.19215687F, 1.0F),
            new FColor(0.7529412F, 0.9137255F, 0.21960784F, 1.0F),
            new FColor(0.73333335F, 0.9019608F, 0.24313726F, 1.0F),
            new FColor(0.7019608F, 0.90588236F, 0.24705882F, 1.0F),
            new FColor(0.68235296F, 0.9019608F, 0.25490198F, 1.0F),
            new FColor(0.6666667F, 0.8980392F, 0.2627451F, 1.0F),
            new FColor(0.62352943F, 0.9098039F, 0.26666668F, 1.0F),
            new FColor(0.6039216F, 0.9019608F, 0.2784314F, 1.0F),
            new FColor(0.57254905F, 0.9098039F, 0.28235295F, 1.0F),
            new FColor(0.5294118F, 0.9137255F, 0.3019608F, 1.0F), new FColor(0.4627451F, 0.9254902F, 0.31764707F, 1.0F),
            new FColor(0.41568628F, 0.93333334F, 0.34509805F, 1.0F),
            new FColor(0.36078432F, 0.93333334F, 0.34509805F, 1.0F),
            new FColor(0.3529412F, 0.92941177F, 0.35686275F, 1.0F),
            new FColor(0.35686275F, 0.92156863F, 0.3529412F, 1.0F),
            new FColor(0.36078432F, 0.91764706F, 0.36078432F, 1.0F),
            new FColor(0.3764706F, 0.9098039F, 0.36862746F, 1.0F),
            new FColor(0.3764706F, 0.90588236F, 0.36078432F, 1.0F),
            new FColor(0.37254903F, 0.9019608F, 0.36078432F, 1.0F),
            new FColor(0.38039216F, 0.89411765F, 0.36862746F, 1.0F),
            new FColor(0.38039216F, 0.8862745F, 0.37254903F, 1.0F),
            new FColor(0.37254903F, 0.8862745F, 0.3764706F, 1.0F),
            new FColor(0.39607844F, 0.87058824F, 0.39215687F, 1.0F),
            new FColor(0.3882353F, 0.87058824F, 0.3882353F, 1.0F),
            new FColor(0.39607844F, 0.8509804F, 0.40392157F, 1.0F)};
}
