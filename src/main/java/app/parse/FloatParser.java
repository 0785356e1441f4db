/*
 * Parses a decimal float with optional sign, fraction and exponent from a slice of a string,
 * returning NaN instead of throwing on malformed or out-of-range input. Mantissa digits are
 * gathered into one long with a power-of-ten scale. The float is then built by multiplying by an
 * entry of POSITIVE_POWERS or NEGATIVE_POWERS. The pos field is shared state: after a successful
 * parse it points just past the last character consumed, so calls on one instance must not
 * overlap.
 */
package app.parse;

public class FloatParser {

   public int pos;

   public float parseFloat(String input, int start, int end) {
      pos = start;
      // An empty slice gives NaN with pos left at start.
      if (start >= end)
         return Float.NaN;

      float num;
      boolean isNegative = false;

      int digitStart, afterDecimalPoint, asDigits, decimalPlacesPlus;
      int numDigits;
      long digits;
      boolean exponentNegative = false;
      boolean hasDecimalPart;

      // --- Sign ---
      char c = input.charAt(start);
      if (c == '+') {
         ++pos;
      } else if (c == '-') {
         isNegative = true;
         ++pos;
      }

      // digitStart marks the first character after any sign; afterDecimalPoint is measured from
      // it.
      digitStart = afterDecimalPoint = pos;
      hasDecimalPart = false;
      digits = 0;
      numDigits = 0;
      decimalPlacesPlus = 0;
      int leadingZeros = 0;

      // --- Mantissa ---
      // Zeros after the first significant digit are held back in decimalPlacesPlus
      // until another non-zero digit follows.
      done:
      while (pos < end) {
         switch (c = input.charAt(pos)) {
            case '0':
               if (numDigits == 0) {
                  leadingZeros++;
               } else {
                  decimalPlacesPlus++;
               }
               break;
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
               // Held zeros are folded in only when a non-zero digit follows, so trailing zeros
               // never enter digits: for "100", digits stays 1 and decimalPlacesPlus ends at 2.
               asDigits = numDigits + decimalPlacesPlus;
               while (decimalPlacesPlus > 0) {
                  // 922337203685477580 is Long.MAX_VALUE / 10, so multiplying by ten stays in
                  // range. The digits < 0 test catches the added digit wrapping past the maximum.
                  if (digits > 922337203685477580L) {
                     return Float.NaN;
                  }
                  digits *= 10;
                  --decimalPlacesPlus;
               }
               if (digits > 922337203685477580L) {
                  return Float.NaN;
               }
               digits = (digits * 10) + (c - '0');
               numDigits = asDigits + 1;
               if (digits < 0) {
                  return Float.NaN;
               }
               break;
            case '.':
               // a second decimal point ends the number
               if (hasDecimalPart) {
                  break done;
               }
               hasDecimalPart = true;
               // Counts the characters, leading zeros included, that came before the point.
               afterDecimalPoint = pos - digitStart;
               break;
            default:
               break done;
         }
         ++pos;
      }
      // A point with no character after it gives NaN: for "1.", pos - digitStart is 2 and
      // afterDecimalPoint is 1.
      if (hasDecimalPart && pos - digitStart == afterDecimalPoint + 1) {
         return Float.NaN;
      }
      // A mantissa of only zeros, as in "0.00", counts as one digit with value 0; no digits at all
      // gives NaN.
      if (numDigits == 0) {
         if (leadingZeros == 0) {
            return Float.NaN;
         }
         numDigits = 1;
      }
      if (hasDecimalPart) {
         // For "12.5": afterDecimalPoint 2, no leading zeros and numDigits 3 give -1, so the
         // result is 125 × 1e-1. This replaces any held trailing zeros, so "1.50" becomes 15 ×
         // 1e-1.
         decimalPlacesPlus = afterDecimalPoint - leadingZeros - numDigits;
      }

      // --- Exponent ---
      if (pos < end) {
         c = input.charAt(pos);
         if (c == 'E' || c == 'e') {
            if (++pos == end) {
               return Float.NaN;
            }
            boolean parseExponent = true;
            switch (c = input.charAt(pos)) {
               // '-' falls through to '+', so both consume the sign character.
               case '-':
                  exponentNegative = true;
               case '+':
                  ++pos;
                  break;
               case '0':
               case '1':
               case '2':
               case '3':
               case '4':
               case '5':
               case '6':
               case '7':
               case '8':
               case '9':
                  break;
               default:
                  // Not an exponent: leave the 'E' unconsumed
                  --pos;
                  parseExponent = false;
                  break;
            }

            if (parseExponent) {
               asDigits = 0;
               digitStart = pos;
               done2:
               while (pos < end) {
                  char digit = input.charAt(pos);
                  switch (digit) {
                     case '0':
                     case '1':
                     case '2':
                     case '3':
                     case '4':
                     case '5':
                     case '6':
                     case '7':
                     case '8':
                     case '9':
                        // Keeps asDigits * 10 + 9 within int range; longer exponents give NaN.
                        if (asDigits > (Integer.MAX_VALUE - 9) / 10) {
                           return Float.NaN;
                        }
                        asDigits = (asDigits * 10) + (digit - '0');
                        break;
                     default:
                        break done2;
                  }
                  ++pos;
               }
               // A sign with no exponent digits, as in "1e-", gives NaN.
               if (digitStart == pos) {
                  return Float.NaN;
               }
               if (exponentNegative) {
                  decimalPlacesPlus -= asDigits;
               } else {
                  decimalPlacesPlus += asDigits;
               }
            }
         }
      }

      // Out-of-range exponents give NaN
      int exponent = numDigits + decimalPlacesPlus;
      if (exponent <= 39 && exponent >= -44) {   // Allow for subnormals
         if (digits != 0) {
            num = (float) digits;
            // With numDigits at least 1 and exponent at most 39, decimalPlacesPlus is at most 38,
            // inside POSITIVE_POWERS.
            if (decimalPlacesPlus > 0) {
               num *= POSITIVE_POWERS[decimalPlacesPlus];
            }
            else if (decimalPlacesPlus < 0) {
               while (decimalPlacesPlus < -38) {
                  // NEGATIVE_POWERS ends at 1e-38, so larger scales are split. For -45, this
                  // multiplies by 1e-20, then by 1e-25; for -59, by 1e-20 twice, then by 1e-19.
                  num *= 1.0e-20;   // Fix for float subnormals
                  decimalPlacesPlus += 20;
               }
               num *= NEGATIVE_POWERS[-decimalPlacesPlus];
            }
         }
         else {
            // A zero mantissa yields 0, and a leading '-' then gives -0.0.
            num = digits;
         }
      }
      else {
         return Float.NaN;
      }

      // Handle sign if it is negative
      if (isNegative) {
         return -num;
      }
      return num;
   }

   /**
    * Index n holds 10 to the power n, for n from 0 to 38. parseFloat indexes with the absolute
    * value of the scale.
    */
   public static final float[] POSITIVE_POWERS = new float[]{1f, 1e1f, 1e2f, 1e3f, 1e4f, 1e5f, 1e6f, 1e7f, 1e8f, 1e9f, 1e10f,
                                                      1e11f, 1e12f, 1e13f, 1e14f, 1e15f, 1e16f, 1e17f, 1e18f, 1e19f,
                                                      1e20f, 1e21f, 1e22f, 1e23f, 1e24f, 1e25f, 1e26f, 1e27f, 1e28f,
                                                      1e29f, 1e30f, 1e31f, 1e32f, 1e33f, 1e34f, 1e35f, 1e36f, 1e37f, 1e38f};
   public static final float[] NEGATIVE_POWERS = new float[]{1f, 1e-1f, 1e-2f, 1e-3f, 1e-4f, 1e-5f, 1e-6f, 1e-7f, 1e-8f, 1e-9f,
                                                      1e-10f, 1e-11f, 1e-12f, 1e-13f, 1e-14f, 1e-15f, 1e-16f, 1e-17f,
                                                      1e-18f, 1e-19f, 1e-20f, 1e-21f, 1e-22f, 1e-23f, 1e-24f, 1e-25f,
                                                      1e-26f, 1e-27f, 1e-28f, 1e-29f, 1e-30f, 1e-31f, 1e-32f, 1e-33f,
                                                      1e-34f, 1e-35f, 1e-36f, 1e-37f, 1e-38f};

}
