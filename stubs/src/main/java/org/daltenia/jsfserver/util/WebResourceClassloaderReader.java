// Stand-in for the host's reader of web resources: a resource path ("/a/b.png") is looked up on
// the class path, then as a file below the web root (HttpSessionAccess.getServletContext()).
package org.daltenia.jsfserver.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.daltenia.jsfserver.managedbean.HotDeployManager;

public class WebResourceClassloaderReader
{
    /** The resource's content, or null if there is none. */
    public static InputStream readFileIntoInputStream(String path)
    {
        String resource = path.startsWith("/") ? path.substring(1) : path;
        InputStream result = HotDeployManager.currentClassLoader().getResourceAsStream(resource);
        if (result != null)
            return result;
        File file = new File(HttpSessionAccess.getServletContext().getRealPath(path));
        try
        {
            return file.isFile() ? new FileInputStream(file) : null;
        }
        catch (IOException ex)
        {
            return null;
        }
    }

    /** The resource's UTF-8 text; null if there is none and no exception is wanted. */
    public static String readUTF8FileIntoString(String path, boolean withException)
    {
        try (InputStream in = readFileIntoInputStream(path))
        {
            if (in == null)
            {
                if (withException)
                    throw new IllegalArgumentException("Resource not found: " + path);
                return null;
            }
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Resource could not be read: " + path, ex);
        }
    }
}
