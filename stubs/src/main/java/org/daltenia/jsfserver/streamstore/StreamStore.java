// Stand-in for the framework's stream store: streams are files in a folder of this machine,
// set by the system property "ccaddons.streamstore.dir" (default: a folder in java.io.tmpdir).
// The tenant-wide and the cross-tenant store are subfolders.
package org.daltenia.jsfserver.streamstore;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StreamStore implements IStreamStoreWithBinary
{
    Path m_root;

    StreamStore(String area)
    {
        m_root = Paths.get(System.getProperty("ccaddons.streamstore.dir", System.getProperty("java.io.tmpdir") + "/ccaddons-streamstore"), area);
    }

    public static IStreamStore getInstance()
    {
        return new StreamStore("tenant");
    }

    public static IStreamStore getCrossTenantInstance()
    {
        return new StreamStore("crosstenant");
    }

    Path file(String name)
    {
        return m_root.resolve(name.startsWith("/") ? name.substring(1) : name);
    }

    public String readUTF8(String name, boolean exceptionIfNotExists)
    {
        Path f = file(name);
        try
        {
            if (!Files.exists(f))
            {
                if (exceptionIfNotExists)
                    throw new IOException("Stream not found: " + name);
                return null;
            }
            return Files.readString(f, StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public void writeUTF8(String name, String content, boolean overwrite)
    {
        Path f = file(name);
        try
        {
            if (Files.exists(f) && !overwrite)
                throw new IOException("Stream exists: " + name);
            Files.createDirectories(f.getParent());
            Files.writeString(f, content, StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
