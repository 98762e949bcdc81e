// Stand-in for the framework's stream store: named texts kept as files in a folder (system
// property "cc.streamstore.dir", default a "ccstreamstore" folder in the temp directory).
package org.daltenia.jsfserver.streamstore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StreamStore
{
    static StreamStore s_instance = new StreamStore();

    public static StreamStore getInstance()
    {
        return s_instance;
    }

    File findFile(String name)
    {
        String dir = System.getProperty("cc.streamstore.dir", System.getProperty("java.io.tmpdir") + "/ccstreamstore");
        return new File(dir, name.startsWith("/") ? name.substring(1) : name);
    }

    /** The text, or null if nothing was stored under the name. */
    public String readUTF8(String name, boolean global)
    {
        File f = findFile(name);
        try
        {
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        }
        catch (Exception e)
        {
            throw new Error(e);
        }
    }

    public void writeUTF8(String name, String value, boolean global)
    {
        File f = findFile(name);
        try
        {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), value.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            throw new Error(e);
        }
    }
}
