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
}
