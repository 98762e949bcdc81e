// Stand-in for the framework's file helpers (java.nio underneath). The boolean argument says
// whether a failure is thrown as an Error (true) or answered with null/false.
package org.daltenia.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManager
{
    /** Deletes the directory with all its content; a missing directory is no error. */
    public static void deleteDirectory(String directory)
    {
        if (directory == null)
            return;
        delete(new File(directory));
    }

    static void delete(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }

    /** The plain files of the directory, sorted by name; empty when the directory does not exist. */
    public static List<File> getFilesOfDirectory(String directory)
    {
        List<File> result = new ArrayList<File>();
        File[] files = directory == null ? null : new File(directory).listFiles();
        if (files != null)
        {
            Arrays.sort(files);
            for (File f : files)
                if (f.isFile())
                    result.add(f);
        }
        return result;
    }

    public static byte[] readFile(String fileName, boolean throwError)
    {
        try
        {
            return Files.readAllBytes(new File(fileName).toPath());
        }
        catch (IOException ex)
        {
            if (throwError)
                throw new Error("Could not read file " + fileName, ex);
            return null;
        }
    }
}
