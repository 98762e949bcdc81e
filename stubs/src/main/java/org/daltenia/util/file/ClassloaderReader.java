// Stand-in for the framework's class path reader: reads resources through the context class loader.
package org.daltenia.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClassloaderReader
{
    boolean m_useContextClassLoader;

    public ClassloaderReader(boolean useContextClassLoader)
    {
        m_useContextClassLoader = useContextClassLoader;
    }

    /** The resource's text (a leading "/" is allowed); with throwError a missing resource is an error, else null. */
    public String readUTF8File(String resource, boolean throwError)
    {
        String name = resource.startsWith("/") ? resource.substring(1) : resource;
        ClassLoader loader = m_useContextClassLoader ? Thread.currentThread().getContextClassLoader() : ClassloaderReader.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(name))
        {
            if (in == null)
            {
                if (throwError)
                    throw new Error("Resource not found: " + resource);
                return null;
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            if (throwError)
                throw new Error("Could not read resource " + resource, ex);
            return null;
        }
    }
}
