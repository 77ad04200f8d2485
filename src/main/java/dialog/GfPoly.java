/*
 * Stores polynomial coefficients with leading zeros stripped, so coefficients[0] is nonzero unless
 * the polynomial is zero.
 */
package dialog;

import app.galois.GaloisField;

import java.util.Arrays;

// A polynomial over a GaloisField; coefficients[0] is the highest degree
public final class GfPoly {
	public final GaloisField field;
	public final int[] coefficients;

	public GfPoly(GaloisField field, int[] coefficients) {
		this.field = field;
		int first = 0;
		// The loop stops at the last element so one coefficient always remains: {0,0,3,1} becomes
		// {3,1}, and {0,0} becomes {0}.
		while (first < coefficients.length - 1 && coefficients[first] == 0) {
			first++;
		}
		// With no leading zero, the caller's array itself is kept rather than a copy.
		this.coefficients = first == 0 ? coefficients : Arrays.copyOfRange(coefficients, first, coefficients.length);
	}
}
