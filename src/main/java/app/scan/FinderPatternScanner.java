/*
 * Finds the four corners of a bar pattern in a BitMatrix region. findCorners steps down every
 * fifth row until scanPattern finds the pattern, climbs to the first row that still holds it for
 * the top corners, then follows it row by row until more than 25 consecutive rows miss, which
 * gives the bottom corners. scanPattern slides a window of run widths along one row and accepts it
 * when the variance against the pattern's module widths is under 0.42. A result spanning fewer
 * than ten rows becomes four nulls.
 */
package app.scan;

import geometry.ScanPoint;

import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

public abstract class FinderPatternScanner {
	public static final int[] ROTATION_ANGLES = new int[] { 0, 180, 270, 90 };

	private static final int ROW_WALKING_STEP = 1;

	private static final int ROW_WALKING_STEP_BIG_SEARCH = 5;
	public static final int ORDER_A[] = { 0, 4, 1, 5 };

	public static final int ORDER_B[] = { 6, 2, 7, 3 };

	/**
	 * Each entry is the width in modules of one run, starting with a set pixel run and
	 * alternating; the eight start-pattern runs total 17 modules.
	 */
	public static final int START_PATTERN[] = { 8, 1, 1, 1, 1, 1, 1, 3 };

	public static final int STOP_PATTERN[] = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

	public static ScanPoint[] findCorners(BitMatrix image, int frame_height,
			int frame_width, int row_offset, int col_offset, int[] pattern) {
		int current_row;
		ScanPoint[] corner_points = new ScanPoint[4];

		boolean top_border_found = false;

		// Scratch counters, one per pattern run, reused and reset by every scanPattern call.
		int patterns[] = new int[pattern.length];
		int ph_location[];

		for (current_row = row_offset; current_row < frame_height; current_row += ROW_WALKING_STEP_BIG_SEARCH) {
			ph_location = scanPattern(image, col_offset, current_row,
					frame_width, pattern, patterns);
			if (ph_location != null) {

				// walk upwards while the pattern is still found
				for (; current_row > 0; current_row--) {
					int[] pattern_before_row = scanPattern(image, col_offset,
							current_row - 1, frame_width, pattern, patterns);
					if (pattern_before_row == null)
						break;
					ph_location = pattern_before_row;
				}

				corner_points[0] = new ScanPoint(ph_location[0], current_row);
				corner_points[1] = new ScanPoint(ph_location[1], current_row);
				top_border_found = true;
				break;
			}
		}
		int last_correct_row = current_row;
		current_row++;

		if (top_border_found) {
			ph_location = new int[] { (int) corner_points[0].x,
					(int) corner_points[1].x };

			int[] bottom_pattern = null;
			int blank_rows_count = 0;
			for (; current_row < frame_height; current_row += ROW_WALKING_STEP) {
				// Each row is scanned from the last found left edge, and a hit counts only if both
				// edges moved fewer than 5 columns, so the walk follows one pattern down the
				// image.
				bottom_pattern = scanPattern(image, ph_location[0],
						current_row, frame_width, pattern, patterns);
				if (bottom_pattern != null
						&& Math.abs(ph_location[0] - bottom_pattern[0]) < 5
						&& Math.abs(ph_location[1] - bottom_pattern[1]) < 5) {
					ph_location = bottom_pattern;
					blank_rows_count = 0;
				} else {
					// Any hit resets the count, so up to 26 consecutive misses are tolerated and
					// the 27th ends the walk.
					if (blank_rows_count > 25) {
						break;
					}
					blank_rows_count++;
				}
			}

			// Steps back over the trailing misses to the last matching row: last hit on row 173,
			// misses on rows 174 to 199, break at 200 with count 26, and 200 - 27 = 173.
			current_row -= blank_rows_count + 1;
			corner_points[2] = new ScanPoint(ph_location[0], current_row);
			corner_points[3] = new ScanPoint(ph_location[1], current_row);
		}

		// Without a top border the difference is 1; with one, a height under ten rows is dropped
		// too, so callers get either four corners or four nulls.
		if (current_row - last_correct_row < 10) {
			Arrays.fill(corner_points, (Object) null);
		}

		return corner_points;
	}

	/**
	 * Mean absolute deviation, per pixel, of the run widths from the pattern scaled to their
	 * total; counters {2,2} against pattern {1,1} give module size 2 and result 0. Infinity means
	 * reject.
	 */
	public static float variance(int counters[], int pattern[]) {
		int total_modules = 0;
		int total_pattern_size = 0;

		for (int counter_index = 0; counter_index < counters.length; counter_index++) {
			total_modules += counters[counter_index];
			total_pattern_size += pattern[counter_index];
		}

		// Fewer pixels than modules would mean under one pixel per module, so the window is
		// rejected.
		if (total_modules < total_pattern_size)
			return (1.0f / 0.0f);

		float avg_module_size = (float) total_modules
				/ (float) total_pattern_size;
		float max_individual_variance = 0.8f * avg_module_size;
		float total_variance = 0;

		for (int counter_index = 0; counter_index < counters.length; counter_index++) {
			int counter = counters[counter_index];
			float scaled_pattern = (float) pattern[counter_index]
					* avg_module_size;
			float absolute_difference = counter > scaled_pattern ? counter
					- scaled_pattern : scaled_pattern - counter;
			// A single run off by more than 0.8 of a module rejects the whole window, however well
			// the others fit.
			if (absolute_difference > max_individual_variance)
				return (1.0f / 0.0f);
			total_variance += absolute_difference;
		}

		return total_variance / (float) total_modules;
	}

	public static int[] scanPattern(BitMatrix image, int col_start,
			int row_index, int frame_width, int pattern[],
			int temporal_patterns[]) {
		Arrays.fill(temporal_patterns, 0, temporal_patterns.length, 0);
		int leading_whitespace = 0;

		// While the start pixel is set, col_start moves left, at most three columns, so a bar
		// beginning just before col_start is not cut short.
		for (; image.get(col_start, row_index) && col_start > 0; leading_whitespace++) {
			if (leading_whitespace >= 3)
				break;
			col_start--;
		}

		int pattern_length = pattern.length;
		int pattern_start = col_start;
		boolean is_white = false;
		int pattern_index = 0;

		// A pixel of the expected colour lengthens the current run, and a change closes it. Once
		// all runs are filled and the window fails the variance limit, the first two runs are
		// dropped, the rest shift left and pattern_start moves past them, so the window slides two
		// runs at a time and always begins on a set run.
		for (; col_start < frame_width; col_start++)
			if (image.get(col_start, row_index) != is_white) {
				temporal_patterns[pattern_index]++;
			} else {
				if (pattern_index == pattern_length - 1) {
					if (variance(temporal_patterns, pattern) < 0.42f)
						return (new int[] { pattern_start, col_start });
					pattern_start += temporal_patterns[0]
							+ temporal_patterns[1];
					System.arraycopy(temporal_patterns, 2, temporal_patterns,
							0, pattern_index - 1);
					temporal_patterns[pattern_index - 1] = 0;
					temporal_patterns[pattern_index] = 0;
					pattern_index--;
				} else {
					pattern_index++;
				}
				temporal_patterns[pattern_index] = 1;
				is_white = !is_white;
			}

		// A match that reaches the frame edge is still tested, with its right edge on the last
		// column scanned.
		if (pattern_index == pattern_length - 1
				&& variance(temporal_patterns, pattern) < 0.42f)
			return (new int[] { pattern_start, col_start - 1 });
		return null;
	}
}
