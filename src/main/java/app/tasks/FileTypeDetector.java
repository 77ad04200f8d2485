/*
 * Works out a file's extension from its magic bytes. It reads up to 12 bytes, turns them into an
 * uppercase hex string, and checks known signatures in order; the first match wins, and anything
 * unreadable or unknown gives "bin".
 */
package app.tasks;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;

// Tells a file's type (its extension, without the dot) from its first bytes.
public final class FileTypeDetector {
    public final Activity activity;

    public FileTypeDetector(Activity activity) {
        this.activity = activity;
    }

    public static String detectExtension(File file) {
        // Twelve bytes cover the longest check: WebP needs bytes 8 to 11.
        byte[] head = new byte[12];
        int n;
        try (FileInputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (Exception e) {
            // An unreadable file is treated like an unknown one.
            return "bin";
        }
        StringBuilder hex = new StringBuilder();
        // When the file is empty, read returns -1, the loop does nothing, and the empty hex string
        // falls through to "bin".
        for (int i = 0; i < n; i++)
            hex.append(String.format("%02X", head[i]));
        String h = hex.toString();
        if (h.startsWith("89504E47")) return "png";
        if (h.startsWith("FFD8FF")) return "jpg";
        if (h.startsWith("47494638")) return "gif";
        if (h.startsWith("424D")) return "bmp";
        // Hex offset 16 is byte 8: RIFF at byte 0 and WEBP at byte 8 must both match, so other
        // RIFF files such as WAV skip this check.
        if (h.startsWith("52494646") && h.startsWith("57454250", 16)) return "webp";
        if (h.startsWith("25504446")) return "pdf";
        if (h.startsWith("504B0304")) return "zip";
        if (h.startsWith("52617221")) return "rar";
        if (h.startsWith("377ABCAF271C")) return "7z";
        if (h.startsWith("1F8B")) return "gz";
        // Hex offset 8 is byte 4, where the ftyp box tag sits, whatever the 4-byte box size before
        // it.
        if (h.startsWith("66747970", 8)) return "mp4";
        if (h.startsWith("494433") || h.startsWith("FFFB")) return "mp3";
        return "bin";
    }
}
