// Stand-in for the framework's class path reader: reads a resource of a class loader as text.
package org.daltenia.util.file;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClassloaderReader
{
    ClassLoader m_classLoader;

    public ClassloaderReader(ClassLoader classLoader)
    {
        m_classLoader = classLoader;
    }

    /** The resource's text; a leading "/" is ignored. A missing resource throws or gives null. */
    public String readUTF8File(String resource, boolean throwIfMissing)
    {
        if (resource.startsWith("/"))
            resource = resource.substring(1);
        try (InputStream is = m_classLoader.getResourceAsStream(resource))
        {
            if (is == null && throwIfMissing)
                throw new Error("Resource not found: " + resource);
            if (is == null)
                return null;
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (java.io.IOException e)
        {
            throw new Error(e);
        }
    }
}
