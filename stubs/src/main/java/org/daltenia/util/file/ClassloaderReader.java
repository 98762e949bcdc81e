// Stand-in for the framework's reader of class path resources.
package org.daltenia.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ClassloaderReader
{
    boolean m_withContextClassLoader;

    /** With true the thread's context class loader is asked, else the loader of this class. */
    public ClassloaderReader(boolean withContextClassLoader)
    {
        m_withContextClassLoader = withContextClassLoader;
    }

    /** The text of the resource (path with "/" separators); null if missing and no exception wanted. */
    public String readUTF8File(String resource, boolean withException)
    {
        ClassLoader loader = m_withContextClassLoader ? Thread.currentThread().getContextClassLoader() : ClassloaderReader.class.getClassLoader();
        if (resource.startsWith("/"))
            resource = resource.substring(1);
        try (InputStream in = loader.getResourceAsStream(resource))
        {
            if (in == null)
            {
                if (withException)
                    throw new IllegalStateException("Resource not found: " + resource);
                return null;
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            if (withException)
                throw new IllegalStateException("Could not read resource " + resource, ex);
            return null;
        }
    }
}
