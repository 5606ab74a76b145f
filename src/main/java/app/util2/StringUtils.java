/*
 * Collects static, stateless helpers: string building by concatenation or StringBuilder appends, a
 * linear formula, a current-time reader and a SharedPreferences string write. Methods taking a
 * StringBuilder mutate the caller's builder. Those that return a string return the builder's whole
 * content, including anything it held before, not just the newly appended text. Plain
 * concatenation writes a null argument as "null".
 */
package app.util2;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.Fragment;




import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    /**
     * Computes (value - start) * size + total. For example, value 5, start 2, size 3 and total 1
     * gives 3 * 3 + 1 = 10.
     */
    public static float linearScale(float value, float start, float size, float total) {
            return (value - start) * size + total;
    }

    public static int lengthWithOffset(String value, int offset) {
            // A null String resolves to String.valueOf(Object) and becomes "null", so (null, 1)
            // gives 4 + 1 = 5, the same as ("abc", 2).
            return String.valueOf(value).length() + offset;
    }

    public static long nowMillis() {
            // Reads wall-clock milliseconds since the epoch, so the result can jump if the device
            // clock is changed.
            return new Date().getTime();
    }

    public static String buildWithCapacity(int capacity, String value, int arg) {
            // The capacity only presizes the builder. For example, (16, "id=", 7) gives "id=7".
            return new StringBuilder(capacity).append(value).append(arg).toString();
    }

    /**
     * The class's simple name is written twice. For example, Integer.class with "/" and "!"
     * appends "Integer/Integer!" after whatever b already held.
     */
    public static String appendSimpleNames(Class a, StringBuilder b, String v1, String v2) {
            b.append(a.getSimpleName());
            b.append(v1);
            b.append(a.getSimpleName());
            b.append(v2);
            return b.toString();
    }

    public static String concatLong(String a, long b) {
            return a + b;
    }

    public static String concatUri(String a, Uri b) {
            return a + b;
    }

    /**
     * The fragment is written through its toString.
     */
    public static String concatFragment(String a, Fragment b, String c) {
            return a + b + c;
    }

    public static String concat(String a, String b) {
            return a + b;
    }

    public static String concatThree(String a, String b, String c) {
            return a + b + c;
    }

    public static String appendIntAndString(StringBuilder a, int b, String v) {
            a.append(b);
            a.append(v);
            return a.toString();
    }

    public static String appendTwo(StringBuilder a, String b, String v) {
            a.append(b);
            a.append(v);
            return a.toString();
    }

    public static String appendThree(StringBuilder a, String b, String v1, String v2) {
            a.append(b);
            a.append(v1);
            a.append(v2);
            return a.toString();
    }

    /**
     * Prepends the parser's current position text, which is useful in parse error messages.
     */
    public static String appendPositionDescription(XmlPullParser a, StringBuilder b, String v) {
            b.append(a.getPositionDescription());
            b.append(v);
            return b.toString();
    }

    public static StringBuilder newBuilderFromChar(char value) {
            return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilder(String value) {
            return new StringBuilder().append(value);
    }

    /**
     * For example, ("page ", 2, "/") gives a builder holding "page 2/".
     */
    public static StringBuilder newBuilderWithInt(String a, int b, String c) {
            return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderWithInts(String a, int b, String c, int d, String e) {
            return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder newBuilderFromStrings(String a, String b, String c, String d, String e) {
            return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. It
     * reports no failure, unlike commit.
     */
    public static void putStringPreference(SharedPreferences a, String b, String c) {
            SharedPreferences.Editor editor = a.edit();
            editor.putString(b, c);
            editor.apply();
    }

    /**
     * Returns nothing, so the caller reads the result from its own builder.
     */
    public static void appendFourStrings(StringBuilder a, String b, String v1, String v2, String v3) {
            a.append(b);
            a.append(v1);
            a.append(v2);
            a.append(v3);
    }

    public static String concatInt(String value, int arg) {
            // For example, ("n", 3) gives "n3".
            return value + arg;
    }

    public static StringBuilder newBuilderConcat(String a, String b) {
            return new StringBuilder().append(a).append(b);
    }
}
