// Stand-in for the framework's temporary files: one directory per session below the system's
// temporary directory (property "ccaddons.tempdir" overrides it).
package org.daltenia.jsfserver.util.tempfile;

import java.io.File;

public class TempFileManager
{
    public static String calculateDirectoryPath(String sessionId)
    {
        String root = System.getProperty("ccaddons.tempdir", System.getProperty("java.io.tmpdir"));
        return new File(root, "ccaddons_" + sessionId).getAbsolutePath().replace('\\', '/') + "/";
    }

    /** A file in the session's temporary directory. */
    public static String calculateFilePath(String sessionId, String fileName)
    {
        return calculateDirectoryPath(sessionId) + fileName;
    }
}
