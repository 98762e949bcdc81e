// Stand-in for the framework's stream store: streams are files in a folder on this machine, named
// by the system property "daltenia.streamstore.dir" (default: "ccaddons-streamstore" in the
// temporary directory). A path such as "/a/b.xml" or "a/b.xml" is the file a/b.xml there. The
// boolean of each call (the host's choice of store area) makes no difference here. A stream that
// does not exist reads as null.
package org.daltenia.jsfserver.streamstore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StreamStore implements IStreamStoreWithBinary
{
    public static final String DIR_PROPERTY = "daltenia.streamstore.dir";

    File m_root;

    StreamStore(File root)
    {
        m_root = root;
    }

    /** The store on the folder that the system property names now. */
    public static IStreamStore getInstance()
    {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null)
            dir = new File(System.getProperty("java.io.tmpdir"), "ccaddons-streamstore").getPath();
        return new StreamStore(new File(dir));
    }

    File resolve(String path)
    {
        File root = m_root.getAbsoluteFile().toPath().normalize().toFile();
        File result = new File(root, path == null ? "" : path).toPath().normalize().toFile();
        if (!result.toPath().startsWith(root.toPath()))
            throw new IllegalArgumentException("Stream path outside the store: " + path);
        return result;
    }

    /** Names of the streams (not the folders) directly in the folder, sorted. */
    public List<String> getContainedStreams(String folder, boolean flag)
    {
        List<String> result = new ArrayList<String>();
        File[] files = resolve(folder).listFiles();
        if (files != null)
            for (File f : files)
                if (f.isFile())
                    result.add(f.getName());
        Collections.sort(result);
        return result;
    }

    public String readUTF8(String path, boolean flag)
    {
        File f = resolve(path);
        if (!f.isFile())
            return null;
        try
        {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Could not read stream " + path, ex);
        }
    }

    public void writeUTF8(String path, String content, boolean flag)
    {
        File f = resolve(path);
        try
        {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Could not write stream " + path, ex);
        }
    }

    /** The store shared by all tenants: the folder "crosstenant" of the store. */
    public static IStreamStore getCrossTenantInstance()
    {
        return new StreamStore(new File(((StreamStore) getInstance()).m_root, "crosstenant"));
    }

    /** The store on the same folder; the host's binary-capable store. */
    public static IStreamStoreWithBinary getInstanceWithBinary()
    {
        return (IStreamStoreWithBinary) getInstance();
    }

    /** Names of the folders directly in the folder, sorted. */
    public List<String> getContainedFolders(String folder, boolean flag)
    {
        List<String> result = new ArrayList<String>();
        File[] files = resolve(folder).listFiles();
        if (files != null)
            for (File f : files)
                if (f.isDirectory())
                    result.add(f.getName());
        Collections.sort(result);
        return result;
    }

    public boolean checkIfStreamExists(String path, boolean flag)
    {
        return resolve(path).isFile();
    }

    public void removeStream(String path, boolean flag)
    {
        resolve(path).delete();
    }

    public static IStreamStoreWithBinary getCrossTenantInstanceWithBinary()
    {
        return (IStreamStoreWithBinary) getCrossTenantInstance();
    }
}
