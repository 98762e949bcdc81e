// Stand-in for the framework's data URL helper: the image bytes as a base64 data URL, its media
// type read from the bytes' signature.
package org.daltenia.util.image;

import java.util.Base64;

public class DataURLUtil
{
    public static String toDataUrl(byte[] bytes)
    {
        return "data:" + guessMediaType(bytes) + ";base64," + Base64.getEncoder().encodeToString(bytes);
    }

    static String guessMediaType(byte[] b)
    {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
            return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
            return "image/jpeg";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
            return "image/gif";
        if (b.length > 1 && b[0] == 'B' && b[1] == 'M')
            return "image/bmp";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P')
            return "image/webp";
        return "image/svg+xml";
    }
}
