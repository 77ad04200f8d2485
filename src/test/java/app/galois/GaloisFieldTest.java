/*
 * Checks the shared MOD_929_FIELD against plain integer arithmetic modulo 929. It also covers the
 * field's zero and one polynomials and the ArithmeticException thrown when zero is inverted.
 */
package app.galois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class GaloisFieldTest {
	private final GaloisField field = GaloisField.MOD_929_FIELD;

	@Test
	public void computesModulo929WithItsZeroAndOnePolynomials() {
		assertEquals(0, field.add(928, 1));
		// 3 * 310 = 930 = 929 + 1, so 310 is the inverse of 3, which the next assertion expects
		// inverse to return.
		assertEquals(1, field.multiply(3, 310));
		assertEquals(310, field.inverse(3));
		assertSame(field, field.zero.field);
		assertArrayEquals(new int[] { 0 }, field.zero.coefficients);
		assertArrayEquals(new int[] { 1 }, field.one.coefficients);
	}

	@Test
	public void arithmeticAgreesWithIntegersModulo929AndZeroHasNoInverse() {
		for (int a = 0; a < 929; a++) {
			for (int b = 0; b < 929; b++) {
				assertEquals((a + b) % 929, field.add(a, b));
				// Every pair of residues is tried; the largest product, 928 * 928 = 861184, fits
				// in an int, so the expected value cannot overflow.
				assertEquals(a * b % 929, field.multiply(a, b));
			}
			if (a != 0)
				assertEquals(1, a * field.inverse(a) % 929);
		}
		assertThrows(ArithmeticException.class, () -> field.inverse(0));
	}
}
