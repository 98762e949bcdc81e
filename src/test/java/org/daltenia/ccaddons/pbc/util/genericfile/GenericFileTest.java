/*
 * Checks the file-system generic file manager on a JUnit temporary directory that holds one text
 * file and one subdirectory. The root's absolute name is fed back into readDirectory. The result
 * must list the directory and the file apart, give the extension without its dot, and return the
 * file's bytes through readFile.
 */
package org.daltenia.ccaddons.pbc.util.genericfile;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.daltenia.ccaddons.pbc.util.genericfile.impl.GFMFileBased;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericFileTest
{
    @Test
    void fileBasedManagerListsDirectoriesAndFiles(@TempDir Path dir) throws Exception
    {
        Files.writeString(dir.resolve("a.txt"), "hello");
        Files.createDirectory(dir.resolve("sub"));
        GFMFileBased gfm = new GFMFileBased(dir.toString());
        IGenericFileManager.DirectoryResult r = gfm.readDirectory(gfm.getRootDirectory().getAbsoluteName());
        assertEquals(1, r.directories.size());
        assertEquals("sub", r.directories.get(0).getName());
        assertEquals(1, r.files.size());
        assertEquals("txt", r.files.get(0).getExtension());
        assertEquals("hello", new String(gfm.readFile(r.files.get(0).getAbsoluteName()).readAllBytes()));
    }
}
