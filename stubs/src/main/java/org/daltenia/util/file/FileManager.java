// Stand-in for the framework's file helpers: UTF-8 text files and directory listings on the
// local file system.
package org.daltenia.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManager
{
    /** The text of the file; null if it cannot be read and no exception is wanted. */
    public static String readUTF8File(String fileName, boolean withException)
    {
        try
        {
            return new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            if (withException)
                throw new IllegalStateException("Could not read file " + fileName, ex);
            return null;
        }
    }

    public static void writeUTF8File(String fileName, String text, boolean withException)
    {
        try
        {
            Files.write(new File(fileName).toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException ex)
        {
            if (withException)
                throw new IllegalStateException("Could not write file " + fileName, ex);
        }
    }

    /** The files (not the sub-directories) of the directory; empty if it does not exist. */
    public static List<File> getFilesOfDirectory(String directory)
    {
        List<File> result = new ArrayList<File>();
        File[] files = new File(directory).listFiles();
        if (files != null)
            for (File f : Arrays.asList(files))
                if (f.isFile())
                    result.add(f);
        return result;
    }

    public static void deleteFile(String fileName)
    {
        new File(fileName).delete();
    }

    public static void ensureDirectoryForFileExists(String fileName)
    {
        File parent = new File(fileName).getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
    }
}
