/*
 * Reads JVM system properties as strings or as range-checked long and int values.
 * getSystemProperty returns null when the property is absent or a SecurityException blocks access.
 * getSystemPropertyLong parses the text as a signed decimal and returns the default when the
 * property is missing. It throws IllegalStateException on unparseable text or on a value outside
 * first..last. The $default methods fill omitted bounds from a bit mask before delegating.
 */
package app.util.sysprop;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SystemProperties {
    @Nullable
    public static final String getSystemProperty(@NotNull String name) {
        try {
            return System.getProperty(name);
        } catch (SecurityException unused) {
            return null;
        }
    }

    /**
     * Bit 4 of the mask replaces first with 1 and bit 8 replaces last with Integer.MAX_VALUE; name
     * and default are always passed through. For example, mask 12 gives bounds 1..2147483647.
     */
    public static int getSystemPropertyInt$default(String str, int i, int i2, int i3, int i4, Object obj) {
        if ((i4 & 4) != 0) {
            i2 = 1;
        }
        if ((i4 & 8) != 0) {
            i3 = 2147483647;
        }
        return getSystemPropertyInt(str, i, i2, i3);
    }

    public static final int getSystemPropertyInt(@NotNull String name, int defaultValue, int first, int last) {
        // The range check runs on the long, and int bounds keep any accepted value inside int
        // range, so the narrowing cast does not change it.
        return (int) getSystemPropertyLong(name, defaultValue, first, last);
    }

    /**
     * Same mask rules as the int variant, except that bit 8 sets last to Long.MAX_VALUE.
     */
    public static long getSystemPropertyLong$default(String str, long j, long j2, long j3, int i, Object obj) {
        if ((i & 4) != 0) {
            j2 = 1;
        }
        if ((i & 8) != 0) {
            j3 = Long.MAX_VALUE;
        }
        return getSystemPropertyLong(str, j, j2, j3);
    }

    public static final long getSystemPropertyLong(@NotNull String name, long defaultValue, long first, long last) {
        String systemProperty = getSystemProperty(name);
        // When the property is missing, the default is returned without the range check.
        long longValue = defaultValue;
        if (systemProperty != null) {
            Long longOrNull;
            // Decimal parse that accumulates negatively so that Long.MIN_VALUE fits.
            int length = systemProperty.length();
            parsed:
            {
                invalid:
                {
                    // An empty string skips parsing and is reported as an unrecognized value.
                    if (length != 0) {
                        char firstChar = systemProperty.charAt(0);
                        int comparison = v4.g_2.g(firstChar, 48);
                        long limit = -9223372036854775807L;
                        int isNegative;
                        int index;
                        // A leading non-digit is accepted only as '-' or '+', and a lone sign with
                        // nothing after it is invalid.
                        if (comparison < 0) {
                            if (length == 1) {
                                break invalid;
                            }
                            if (firstChar != '-') {
                                if (firstChar != '+') {
                                    break invalid;
                                }
                                isNegative = 0;
                                index = 1;
                            } else {
                                // Digits are subtracted from a negative total, so a negative
                                // number may reach Long.MIN_VALUE, while a positive one is held to
                                // -Long.MAX_VALUE and negated at the end.
                                limit = Long.MIN_VALUE;
                                index = 1;
                                isNegative = index;
                            }
                        } else {
                            index = 0;
                            isNegative = index;
                        }
                        long result = 0L;
                        // A loose first guard: once the total drops below it, the guard is
                        // tightened once to limit / 10. Passing that as well means multiplying by
                        // 10 would overflow, so parsing stops.
                        long limitBeforeMultiply = -256204778801521550L;
                        while (true) {
                            // A negative input keeps the accumulated total as is; a positive one
                            // negates it, which cannot overflow because its limit is
                            // -Long.MAX_VALUE.
                            if (index >= length) {
                                if (isNegative != 0) {
                                    longOrNull = result;
                                    break parsed;
                                }
                                longOrNull = -result;
                                break parsed;
                            }
                            // Character.digit with radix 10 also accepts non-ASCII Unicode decimal
                            // digits; any other character ends parsing as invalid.
                            int digit = Character.digit((int) systemProperty.charAt(index), 10);
                            if (digit < 0) {
                                break;
                            }
                            if (result < limitBeforeMultiply) {
                                if (limitBeforeMultiply != -256204778801521550L) {
                                    break;
                                }
                                limitBeforeMultiply = limit / 10;
                                if (result < limitBeforeMultiply) {
                                    break;
                                }
                            }
                            long multiplied = result * 10;
                            long digitValue = digit;
                            // The overflow test is written as multiplied < limit + digit to avoid
                            // overflowing the subtraction. For "-9223372036854775808", the last
                            // step has multiplied -9223372036854775800 and limit + 8 equal to that
                            // value, so it passes and gives Long.MIN_VALUE. The same digits
                            // without a sign fail, because limit + 8 is -9223372036854775799.
                            if (multiplied < limit + digitValue) {
                                break;
                            }
                            result = multiplied - digitValue;
                            index++;
                        }
                    }
                }
                // Reached by every break out of the digit loop or out of the invalid block.
                longOrNull = null;
            }
            if (longOrNull == null) {
                throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + systemProperty + "'").toString());
            }
            longValue = longOrNull.longValue();
            // Both bounds are inclusive, so a value equal to first or last is accepted.
            if (!((first > longValue || longValue > last) ? false : true)) {
                throw new IllegalStateException(("System property '" + name + "' should be in range " + first + ".." + last + ", but is '" + longValue + '\'').toString());
            }
        }
        return longValue;
    }
}
