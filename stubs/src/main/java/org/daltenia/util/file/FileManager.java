// Stand-in for the framework's file helpers: files and folders of the local file system.
package org.daltenia.util.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManager
{
    public static boolean checkIfFileExists(String fileName)
    {
        return new File(fileName).exists();
    }

    public static void ensureDirectoryForFileExists(String fileName)
    {
        File parent = new File(fileName).getAbsoluteFile().getParentFile();
        if (parent != null)
            parent.mkdirs();
    }

    public static void writeUTF8File(String fileName, String content, boolean overwrite)
    {
        File f = new File(fileName);
        if (f.exists() && !overwrite)
            throw new Error("File already exists: " + fileName);
        try
        {
            Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e)
        {
            throw new Error(e);
        }
    }

    /** The files (no folders) of the directory, sorted by name. */
    public static List<File> getFilesOfDirectory(String directory)
    {
        return list(directory, false);
    }

    /** The sub folders of the directory, sorted by name. */
    public static List<File> getDirectoriesOfDirectory(String directory)
    {
        return list(directory, true);
    }

    static List<File> list(String directory, boolean dirs)
    {
        List<File> result = new ArrayList<File>();
        File[] files = new File(directory).listFiles();
        if (files == null)
            return result;
        Arrays.sort(files);
        for (File f : files)
            if (f.isDirectory() == dirs)
                result.add(f);
        return result;
    }
}
