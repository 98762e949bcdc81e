// Stand-in for the framework's file helpers: reading, writing and listing files of this machine.
package org.daltenia.util.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManager
{
    /** The file's text; a missing file gives null, or an error if exceptionIfNotExists. */
    public static String readUTF8File(String fileName, boolean exceptionIfNotExists)
    {
        File f = new File(fileName);
        if (!f.exists() && !exceptionIfNotExists)
            return null;
        try
        {
            return Files.readString(f.toPath(), StandardCharsets.UTF_8);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public static void writeUTF8File(String fileName, String content, boolean createDirectory)
    {
        writeFile(fileName, content.getBytes(StandardCharsets.UTF_8), createDirectory);
    }

    public static void writeFile(String fileName, byte[] content, boolean createDirectory)
    {
        try
        {
            if (createDirectory)
                ensureDirectoryForFileExists(fileName);
            Files.write(new File(fileName).toPath(), content);
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public static void ensureDirectoryForFileExists(String fileName)
    {
        File parent = new File(fileName).getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
    }

    public static void deleteFile(String fileName)
    {
        new File(fileName).delete();
    }

    public static List<File> getFilesOfDirectory(String directory)
    {
        return list(directory, false);
    }

    public static List<File> getDirectoriesOfDirectory(String directory)
    {
        return list(directory, true);
    }

    static List<File> list(String directory, boolean directories)
    {
        List<File> result = new ArrayList<File>();
        File[] fs = new File(directory).listFiles();
        if (fs != null)
        {
            Arrays.sort(fs);
            for (File f : fs)
                if (f.isDirectory() == directories)
                    result.add(f);
        }
        return result;
    }
}
