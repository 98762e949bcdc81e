// Stand-in for the framework's reader of class path resources.
package org.daltenia.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class ClassloaderReader
{
    boolean m_useContextClassLoader;

    public ClassloaderReader(boolean useContextClassLoader)
    {
        m_useContextClassLoader = useContextClassLoader;
    }

    /** The resource's text; a missing resource gives null, or an error if exceptionIfNotExists. */
    public String readUTF8File(String resourceName, boolean exceptionIfNotExists)
    {
        ClassLoader cl = m_useContextClassLoader && Thread.currentThread().getContextClassLoader() != null
            ? Thread.currentThread().getContextClassLoader() : ClassloaderReader.class.getClassLoader();
        String name = resourceName.startsWith("/") ? resourceName.substring(1) : resourceName;
        try (InputStream in = cl.getResourceAsStream(name))
        {
            if (in == null)
            {
                if (exceptionIfNotExists)
                    throw new IOException("Resource not found: " + resourceName);
                return null;
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
