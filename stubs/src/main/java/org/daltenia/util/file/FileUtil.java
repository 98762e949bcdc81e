// Stand-in for the framework's file name helpers.
package org.daltenia.util.file;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileUtil
{
    static final List<String> BROWSER_IMAGE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp", "svg");

    /** True for image files that a browser shows itself, judged by the extension. */
    public static boolean isBrowserRenderableImage(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && BROWSER_IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase());
    }
}
