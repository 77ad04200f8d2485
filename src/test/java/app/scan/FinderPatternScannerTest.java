/*
 * Builds blank 100 by 100 bitmaps holding START_PATTERN at two pixels a module and checks
 * FinderPatternScanner on them. It covers the four-corner search over the whole image, the
 * single-row scanPattern that returns the pattern's start and end columns, and the variance score
 * that accepts or rejects a run of eight bar widths. When nothing is found, findCorners gives an
 * array of four nulls, and scanPattern gives null.
 */
package app.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.zxing.common.BitMatrix;

import org.junit.Test;

import geometry.ScanPoint;

public class FinderPatternScannerTest {
	private static final int[] START = FinderPatternScanner.START_PATTERN;

	// the start pattern, two pixels a module, from column 10 on rows top..top+rows-1, then a codeword's bar
	private static BitMatrix symbol(int top, int rows) {
		BitMatrix image = new BitMatrix(100, 100);
		int x = 10;
		// x steps past every element at twice its module count, but only even indices, the bars,
		// are painted, so the odd ones stay white as spaces.
		for (int i = 0; i < START.length; x += 2 * START[i++])
			if (i % 2 == 0)
				image.setRegion(x, top, 2 * START[i], rows);
		image.setRegion(x, top, 4, rows);
		return image;
	}

	@Test
	public void findsTheCornersOfAStartPatternAndNoneOnABlankImage() {
		BitMatrix image = symbol(20, 30);
		ScanPoint[] corners = FinderPatternScanner.findCorners(image, 100, 100, 0, 0, START);
		// The corners run top-left, top-right, bottom-left, bottom-right. 44 is 10 plus 34 pixels,
		// the pattern's 17 modules at two pixels each. 49 is the last painted row, 20 + 30 - 1,
		// and the codeword bar at 44..47 lies outside.
		float[][] expected = { { 10, 20 }, { 44, 20 }, { 10, 49 }, { 44, 49 } };
		for (int i = 0; i < 4; i++)
			assertArrayEquals(expected[i], new float[] { corners[i].x, corners[i].y }, 0f);
		assertArrayEquals(new int[] { 10, 44 }, FinderPatternScanner.scanPattern(image, 0, 30, 100, START, new int[8]));
		// Row 60 is below the painted rows 20..49, so that scan finds no pattern.
		assertNull(FinderPatternScanner.scanPattern(image, 0, 60, 100, START, new int[8]));
		assertArrayEquals(new ScanPoint[4], FinderPatternScanner.findCorners(new BitMatrix(100, 100), 100, 100, 0, 0, START));
	}

	@Test
	public void varianceLimitsAndMinimumHeight() {
		assertEquals(0f, FinderPatternScanner.variance(new int[] { 24, 3, 3, 3, 3, 3, 3, 9 }, START), 0f);
		// ten pixels a module: each bar may be off by up to 8 pixels
		assertEquals(4f / 170, FinderPatternScanner.variance(new int[] { 82, 10, 10, 10, 10, 10, 10, 28 }, START), 1e-6f);
		// These widths sum to 170 pixels, 17 modules at ten pixels. The first bar is 8 over its
		// expected 80 and the last 8 under its 30, giving 16/170; in the line before, both are 2
		// off, giving 4/170. One pixel more, 9 off, makes the score infinite.
		assertEquals(16f / 170, FinderPatternScanner.variance(new int[] { 88, 10, 10, 10, 10, 10, 10, 22 }, START), 1e-6f);
		assertTrue(Float.isInfinite(FinderPatternScanner.variance(new int[] { 89, 10, 10, 10, 10, 10, 10, 21 }, START)));
		// fewer pixels than modules
		assertTrue(Float.isInfinite(FinderPatternScanner.variance(new int[] { 8, 1, 1, 1, 1, 1, 1, 2 }, START)));
		// a pattern nine rows high is no symbol
		assertArrayEquals(new ScanPoint[4], FinderPatternScanner.findCorners(symbol(20, 9), 100, 100, 0, 0, START));
	}
}
