/*
 * Writes each hex signature in turn into one temp file and checks the extension detectExtension
 * returns for it. It then empties the file and finally deletes it; both of those must still give
 * "bin".
 */
package app.tasks;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;

import org.junit.Test;

public class FileTypeDetectorTest {

	// The type from a file's first bytes (some at an offset); anything else, a short or empty file, or none: "bin".
	@Test
	public void tellsTheTypeFromTheFirstBytes() throws Exception {
		String[][] cases = { { "89504E470D0A1A0A", "png" }, { "FFD8FFE0", "jpg" }, { "524946462400000057454250", "webp" },
				{ "524946462400000057415645", "bin" }, { "000000186674797069736F6D", "mp4" }, { "25504446", "pdf" },
				{ "FFFB90", "mp3" }, { "3C68746D6C3E", "bin" }, { "FF", "bin" } };
		File file = File.createTempFile("type", null);
		for (String[] c : cases) {
			// The leading "1" makes the hex digit count odd, so BigInteger keeps leading zero
			// bytes such as the mp4 signature's. toByteArray then starts with one extra 0x01 byte,
			// which copyOfRange drops.
			byte[] bytes = new BigInteger("1" + c[0], 16).toByteArray();
			Files.write(file.toPath(), java.util.Arrays.copyOfRange(bytes, 1, bytes.length));
			assertEquals(c[0], c[1], FileTypeDetector.detectExtension(file));
		}
		Files.write(file.toPath(), new byte[0]);
		assertEquals("bin", FileTypeDetector.detectExtension(file));
		file.delete();
		assertEquals("bin", FileTypeDetector.detectExtension(file));
	}
}
