// Stand-in for the framework's reader of class path resources.
package org.daltenia.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClassloaderReader
{
    ClassLoader m_classLoader;

    public ClassloaderReader(ClassLoader classLoader)
    {
        m_classLoader = classLoader;
    }

    /**
     * The resource as UTF-8 text. A missing resource throws an IllegalArgumentException with
     * exceptionIfNotFound, else gives null.
     */
    public String readUTF8File(String path, boolean exceptionIfNotFound)
    {
        if (path.startsWith("/"))
            path = path.substring(1);
        try (InputStream in = m_classLoader.getResourceAsStream(path))
        {
            if (in == null)
            {
                if (exceptionIfNotFound)
                    throw new IllegalArgumentException("Resource not found: " + path);
                return null;
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Resource could not be read: " + path, ex);
        }
    }

    /** A reader of the class path of the running program. */
    public ClassloaderReader(boolean useContextClassLoader)
    {
        m_classLoader = Thread.currentThread().getContextClassLoader();
    }
}
