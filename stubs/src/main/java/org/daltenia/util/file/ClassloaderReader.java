// Stand-in for the framework's class path reader: reads a resource of a class loader as text.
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

    /** The resource's text; null if it does not exist (an exception if exceptionIfNotFound). */
    public String readUTF8File(String path, boolean exceptionIfNotFound)
    {
        try (InputStream in = m_classLoader.getResourceAsStream(path))
        {
            if (in == null)
            {
                if (exceptionIfNotFound)
                    throw new IllegalStateException("Resource not found: " + path);
                return null;
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Could not read " + path, ex);
        }
    }
}
