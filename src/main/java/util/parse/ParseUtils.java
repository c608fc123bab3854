/*
 * Small parsing helpers: a shared UTC TimeZone, a bounds-aware character test and a parser for the
 * unsigned decimal digits in a substring.
 */
package util.parse;

import java.util.TimeZone;

public abstract class ParseUtils {
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public static boolean matchesCharAt(String s, int i, char c) {
        // Returns false past the end of the string; a negative index still reaches charAt and
        // throws.
        return i < s.length() && s.charAt(i) == c;
    }

    // Parses the decimal digits in [start, end); the value is accumulated negatively and negated at the end.
    public static int parseNegativeInt(int start, int end, String str) {
        // Bad bounds throw NumberFormatException carrying the whole string, and an empty range
        // returns 0.
        if (start >= 0 && end <= str.length() && start <= end) {
            int result = 0;
            int index = start;
            if (index < end) {
                int next = index + 1;
                int digit = Character.digit(str.charAt(index), 10);
                if (digit < 0) {
                    throw new NumberFormatException("Invalid number: " + str.substring(start, end));
                }
                result = -digit;
                index = next;
            }
            while (index < end) {
                int next = index + 1;
                int digit = Character.digit(str.charAt(index), 10);
                if (digit >= 0) {
                    // For "123" the result runs -1, -12, -123 and is returned as 123; any
                    // non-digit, including a sign, throws.
                    result = (result * 10) - digit;
                    index = next;
                } else {
                    throw new NumberFormatException("Invalid number: " + str.substring(start, end));
                }
            }
            return -result;
        }
        throw new NumberFormatException(str);
    }
}
