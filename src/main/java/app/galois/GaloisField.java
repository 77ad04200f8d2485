/*
 * Fills a power table and a log table for base 3 modulo the prime 929 so that multiply and inverse
 * are table lookups, and holds a shared instance plus zero and one polynomials over itself.
 */
package app.galois;

import dialog.GfPoly;

// exponent and log tables for the integers modulo 929, generator 3
public final class GaloisField {
   public static final GaloisField MOD_929_FIELD = new GaloisField();
   public final int[] LOG_TABLE;
   public final GfPoly one;
   public final int[] POW_TABLE;
   public final GfPoly zero;

   public GaloisField() {
      this.POW_TABLE = new int[929];
      this.LOG_TABLE = new int[929];
      int power = 1;

      int exponent;
      for(exponent = 0; exponent < 929; ++exponent) {
         this.POW_TABLE[exponent] = power;
         power = power * 3 % 929;
      }

      // Only exponents 0 to 927 are logged, since 3^928 wraps back to 1 and would overwrite
      // LOG_TABLE[1] with 928.
      for(exponent = 0; exponent < 928; ++exponent) {
         this.LOG_TABLE[this.POW_TABLE[exponent]] = exponent;
      }

      this.zero = new GfPoly(this, new int[]{0});
      this.one = new GfPoly(this, new int[]{1});
   }

   public final int add(int a, int b) {
      return (a + b) % 929;
   }

   public final int inverse(int value) {
      if(value == 0) {
         throw new ArithmeticException();
      } else {
         // Uses 1/a = 3^(928 - log a); value 3 has log 1, giving POW_TABLE[927], and 3 times 3^927
         // is 3^928 = 1.
         return this.POW_TABLE[928 - this.LOG_TABLE[value]];
      }
   }

   public final int multiply(int a, int b) {
      return a != 0 && b != 0?this.POW_TABLE[(this.LOG_TABLE[a] + this.LOG_TABLE[b]) % 928]:0;
   }
}
