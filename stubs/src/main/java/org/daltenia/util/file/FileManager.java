// Stand-in for the framework's file helpers on the local file system. The flag of the read and
// write methods asks for exceptions: with it a failure throws, without it a read gives null and a
// write is skipped.
package org.daltenia.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileManager
{
    public static String readUTF8File(String fileName, boolean withException)
    {
        byte[] bytes = readFile(fileName, withException);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static void writeUTF8File(String fileName, String content, boolean withException)
    {
        writeFile(fileName, content.getBytes(StandardCharsets.UTF_8), withException);
    }

    public static byte[] readFile(String fileName, boolean withException)
    {
        try
        {
            return Files.readAllBytes(new File(fileName).toPath());
        }
        catch (IOException ex)
        {
            if (withException)
                throw new IllegalStateException("Could not read " + fileName, ex);
            return null;
        }
    }

    public static void writeFile(String fileName, byte[] content, boolean withException)
    {
        try
        {
            Files.write(new File(fileName).toPath(), content);
        }
        catch (IOException ex)
        {
            if (withException)
                throw new IllegalStateException("Could not write " + fileName, ex);
        }
    }

    /** Replaces each pair's first text by its second, in this order. */
    public static void replaceInUTF8File(File file, List<String[]> fromTos, boolean withException)
    {
        String content = readUTF8File(file.getAbsolutePath(), withException);
        if (content == null)
            return;
        for (String[] fromTo : fromTos)
            content = content.replace(fromTo[0], fromTo[1]);
        writeUTF8File(file.getAbsolutePath(), content, withException);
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

    /** The files (not the directories) of the directory, sorted by name; none if it is missing. */
    public static List<File> getFilesOfDirectory(String directory)
    {
        return listDirectory(directory, false);
    }

    public static List<File> getDirectoriesOfDirectory(String directory)
    {
        return listDirectory(directory, true);
    }

    static List<File> listDirectory(String directory, boolean directories)
    {
        List<File> result = new ArrayList<File>();
        File[] files = new File(directory).listFiles();
        if (files == null)
            return result;
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (File f : files)
            if (f.isDirectory() == directories)
                result.add(f);
        return result;
    }

    public static boolean checkIfFileExists(String fileName)
    {
        return new File(fileName).exists();
    }

    /** Deletes the directory with all its content; a missing directory is no error. */
    public static void deleteDirectory(String directory)
    {
        if (directory != null)
            deleteTree(new File(directory));
    }

    static void deleteTree(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                deleteTree(c);
        f.delete();
    }

    public static void createDirectory(String directory)
    {
        new File(directory).mkdirs();
    }

    /** The flag asks for an exception when the name is empty. */
    public static boolean checkIfFileExists(String fileName, boolean withException)
    {
        if (fileName == null || fileName.isEmpty())
        {
            if (withException)
                throw new IllegalArgumentException("No file name");
            return false;
        }
        return checkIfFileExists(fileName);
    }
}
