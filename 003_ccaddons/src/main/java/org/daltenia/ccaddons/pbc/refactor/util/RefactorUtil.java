/*
 * Helpers for renaming or moving a file inside a set of source directories: they check the target
 * path, find the files that belong to it, rewrite references in other files and move the file
 * itself. Paths of the form "/a/b/Foo.java" are relative to one of the directories. They are
 * turned into text variants: the path, "#{d.Foo}" style expressions and a dotted resource form.
 * updateFile replaces these pairwise from old to new. moveFile deletes the source before writing
 * the target, so a Java file's class and package names are rewritten in memory first. All methods
 * are static and share no state.
 */
package org.daltenia.ccaddons.pbc.refactor.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

public class RefactorUtil {

    /**
     * Returns the file's path relative to the first directory whose encoded form is a prefix of
     * the file's encoded absolute path, so the order of the list decides which directory wins. The
     * cut at length minus one keeps the directory's last character, so the result starts with "/"
     * when that directory ends in "/". Throws an Error when no directory matches.
     */
    public static String findPath(File file, List<String> directories) {
        String afn = ValueManager.encodeIntoValidFileName(file.getAbsolutePath(), false);
        for (String directory : directories) {
            directory = ValueManager.encodeIntoValidFileName(directory, true);
            if (afn.startsWith(directory)) {
                return afn.substring(directory.length() - 1);
            }
        }
        throw new Error("Could not find file in list of directories");
    }

    /**
     * Maps a dependent file to its name after the main file moves from fromPath to toPath. The
     * trailing fromDirPath is cut off the dependent file's directory and toDirPath is appended,
     * then every occurrence of the old base name in the file name is replaced. For example, with
     * the encoded directory "/root/web/a/b/", fromPath "/a/b/Foo.java" and toPath "/c/Bar.java",
     * the directory becomes "/root/web" + "/c/" and "Foo_de.properties" becomes
     * "Bar_de.properties". It relies on the dependent file lying under fromDirPath, as the files
     * from findDependentFiles do.
     */
    public static String findNewDependentFileName(File dependentFile, String fromPath, String toPath) {

        String dependentFileDirName = ValueManager.encodeIntoValidFileName(dependentFile.getParentFile().getAbsolutePath(), true);
        String fromDirPath = findDirectoryPath(fromPath);
        String toDirPath = findDirectoryPath(toPath);
        String fromFileNameWE = findFileNameWithoutExtension(fromPath);
        String toFileNameWE = findFileNameWithoutExtension(toPath);

        String newDirName = dependentFileDirName.substring(0, dependentFileDirName.length() - fromDirPath.length()) + toDirPath;
        String newFileName = dependentFile.getName().replace(fromFileNameWE, toFileNameWE);

        String result = ValueManager.encodeIntoValidFileName(newDirName + "/" + newFileName, false);

        return result;
    }

    /**
     * Collects from every directory the files next to filePath that share its base name. It then
     * drops the file itself, built from filePathDirectory plus filePath, so only companions such
     * as "Foo.jsp" or "Foo_de.properties" remain.
     */
    public static List<File> findDependentFiles(List<String> directories, String filePathDirectory, String filePath) {

        List<File> result = new ArrayList<File>();

        for (String directory : directories) {
            findAndAppendDependentFiles(result, directory, filePath);
        }

        // remove the file itself from the list
        String ownFileName = ValueManager.encodeIntoValidFileName(filePathDirectory + filePath, false);
        File ownFile = new File(ownFileName);
        // Walks backwards so that removing an entry does not shift the ones still to be checked;
        // every equal entry is removed, including copies found through a directory listed twice.
        for (int i = result.size() - 1; i >= 0; i--) {
            if (result.get(i).equals(ownFile)) {
                result.remove(i);
            }
        }

        return result;
    }

    /**
     * Returns null when the new path is acceptable, otherwise the message of the first failing
     * check. The checks are: blank, unchanged, missing leading "/", a ".java" source with a
     * non-".java" target, a message thrown by approveFileName, or a path that
     * convertStringIntoFilePath would change.
     */
    public static String checkToFilePath(String from, String to) {
        if (to == null || to.trim().length() == 0) {
            return "New file name is not defined.";
        }
        if (to.equals(from)) {
            return "New file name is the same as exsiting file name.";
        }
        if (!to.startsWith("/")) {
            return "New file name does not start with \"/\".";
        }
        if (from.endsWith(".java")) {
            if (!to.endsWith(".java")) {
                return "Extension \".java\" must be used for new file name.";
            }
        }
        try {
            ValueManager.approveFileName(to);
        } catch (Throwable t) {
            return t.getMessage();
        }
        String toConv = ValueManager.convertStringIntoFilePath(to, false);
        if (!toConv.equals(to)) {
            return "New file name contains invalid characters.";
        }
        return null;
    }

    /**
     * Returns a new list of the same three patterns for every path; filePath does not affect the
     * result.
     */
    public static List<String> findSearchExtensions(String filePath) {
        List<String> result = new ArrayList<String>();

        result.add("*.java");
        result.add("*.jsp");
        result.add("*.xml");

        return result;
    }

    /**
     * For "/a/b/Foo.java" this yields "/a/b/Foo.java", "#{d.Foo}", "#{d.Foo." and "/a.b.Foo.".
     * Other paths yield only the path and, when it contains a dot, its resource loader variant.
     */
    public static List<String> findSearchTextVariants(String path) {
        List<String> result = new ArrayList<String>();
        result.add(path);
        if (path.endsWith(".java")) {
            String fileName = findFileNameFromPath(path);
            // Cuts off the five characters of ".java".
            String fileNameNoExtension = fileName.substring(0, fileName.length() - 5);
            result.add("#{d." + fileNameNoExtension + "}");
            result.add("#{d." + fileNameNoExtension + ".");
        } else if (path.endsWith(".jsp")) {

        } else if (path.endsWith(".xml")) {

        }
        String rlv = createResourceLoaderVariant(path);
        if (rlv != null) {
            result.add(rlv);
        }
        return result;
    }

    /**
     * Rewrites, in one file, each text variant of the old path to the matching variant of the new
     * path.
     */
    public static void updateFile(File file, String filePath, String newFilePath) {

        List<String> froms = findSearchTextVariants(filePath);
        List<String> tos = findSearchTextVariants(newFilePath);

        int maxi = froms.size();
        if (tos.size() > maxi) {
            maxi = tos.size();
        }
        List<String[]> fromTos = new ArrayList<String[]>();
        // Pairs the variants by position where both paths produce lists of the same shape, e.g.
        // both ending in ".java"; otherwise only the paths and the resource loader variants.
        for (int i = 0; i < froms.size(); i++) {
            if (froms.size() == tos.size() || i == 0)
                fromTos.add(new String[] { froms.get(i), tos.get(i) });
        }
        String fromRlv = createResourceLoaderVariant(filePath);
        String toRlv = createResourceLoaderVariant(newFilePath);
        // When the lists differ in length, the positional loop above kept only the first pair, so
        // the resource loader variants are paired here. Example: from "/a/Foo.xml" (2 entries) to
        // "/a/Foo.java" (4 entries) gives the path pair and "/a.Foo." to "/a.Foo.".
        if (froms.size() != tos.size() && fromRlv != null && toRlv != null)
            fromTos.add(new String[] { fromRlv, toRlv });

        FileManager.replaceInUTF8File(file, fromTos, true);

    }

    /**
     * Moves the content from fromFile to toFile; fromPath and toPath are the relative forms from
     * which a Java file's class and package names are derived.
     */
    public static void moveFile(String fromFile, String fromPath, String toFile, String toPath) {

        // read from file
        String content = FileManager.readUTF8File(fromFile, true);

        // in case of java file: update package and class name
        if (toFile.endsWith(".java")) {
            content = updateJavaFileContentDuringMoving(content, fromPath, toPath);
        }

        // delete from file
        FileManager.deleteFile(fromFile);

        // create to file
        FileManager.ensureDirectoryForFileExists(toFile);
        // The source is already deleted at this point. If writing the target fails, the content is
        // written back to the source path and the error is passed on.
        try {
            FileManager.writeUTF8File(toFile, content, true);
        } catch (Throwable t) {
            // If this second write also throws, its exception replaces the original one.
            FileManager.writeUTF8File(fromFile, content, true);
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof Error) {
                throw (Error) t;
            }
            // Checked throwables are wrapped, since the method declares none.
            throw new RuntimeException(t);
        }

    }

    /**
     * Both paths must end in ".java", as five characters are cut from each file name. The class
     * name is replaced only after "public class" when a newline, carriage return or space follows,
     * and where a space precedes it and "(" follows, which covers constructors. Other uses of the
     * name stay as they are.
     */
    private static String updateJavaFileContentDuringMoving(String content, String fromPath, String toPath) {

        // replace class names
        String fromClass = findFileNameFromPath(fromPath);
        fromClass = fromClass.substring(0, fromClass.length() - 5);
        String toClass = findFileNameFromPath(toPath);
        toClass = toClass.substring(0, toClass.length() - 5);
        if (!fromClass.equals(toClass)) {
            content = content.replace("public class " + fromClass + "\n", "public class " + toClass + "\n");
            content = content.replace("public class " + fromClass + "\r", "public class " + toClass + "\r");
            content = content.replace("public class " + fromClass + " ", "public class " + toClass + " ");
            content = content.replace(" " + fromClass + "(", " " + toClass + "(");
        }

        // replace package name
        String fromPackage = findDirectoryPath(fromPath);
        // "/a/b/" becomes "a/b/", then "a.b." and then "a.b"; a file at the root gives an empty
        // package.
        fromPackage = fromPackage.substring(1).replace("/", ".");
        if (fromPackage.endsWith(".")) {
            fromPackage = fromPackage.substring(0, fromPackage.length() - 1);
        }
        String toPackage = findDirectoryPath(toPath);
        toPackage = toPackage.substring(1).replace("/", ".");
        if (toPackage.endsWith(".")) {
            toPackage = toPackage.substring(0, toPackage.length() - 1);
        }
        if (!fromPackage.equals(toPackage)) {
            content = content.replace("package " + fromPackage, "package " + toPackage);
        }

        return content;
    }

    /**
     * Turns "/a/b/Foo.java" into "/a.b.Foo.": the first character is dropped, the text up to and
     * including the last dot is kept and slashes become dots. Returns null when the path has no
     * dot.
     */
    private static String createResourceLoaderVariant(String path) {
        int lastDot = path.lastIndexOf(".");
        if (lastDot < 0) {
            return null;
        }
        return "/" + path.substring(1, lastDot + 1).replace("/", ".");
    }

    private static String findFileNameFromPath(String path) {
        File f = new File(path);
        return f.getName();
    }

    /**
     * Encodes the absolute path and takes the name after its last "/".
     */
    private static String findFileNameWithoutExtension(File file) {
        String s = ValueManager.encodeIntoValidFileName(file.getAbsolutePath(), false);
        return findFileNameWithoutExtension(s);
    }

    /**
     * For "a/b/Foo.Bar.java" this gives "Foo.Bar"; a name without a dot is returned whole.
     */
    private static String findFileNameWithoutExtension(String filePath) {
        int slashIndex = filePath.lastIndexOf('/');
        if (slashIndex >= 0) {
            filePath = filePath.substring(slashIndex + 1);
        }
        int dotIndex = filePath.lastIndexOf('.');
        if (dotIndex >= 0) {
            return filePath.substring(0, dotIndex);
        } else {
            return filePath;
        }
    }

    /**
     * Lists the directory found at the file's relative directory under the given root. It keeps
     * names starting with the base name plus ".", and names starting with the base name plus "_"
     * that end in ".properties". For base "Foo", "Foo.jsp" and "Foo_en.properties" match, but
     * "FooBar.java" and "Foo_x.txt" do not.
     */
    private static void findAndAppendDependentFiles(List<File> result, String directory, String filePath) {
        String filePathDirPart = findDirectoryPath(filePath);
        String directoryToSearch = ValueManager.encodeIntoValidFileName(directory + filePathDirPart, true);
        List<File> files = FileManager.getFilesOfDirectory(directoryToSearch);
        String fileNameBase = findFileNameWithoutExtension(filePath);
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.startsWith(fileNameBase + ".")) {
                result.add(file);
            } else if (fileName.startsWith(fileNameBase + "_") && fileName.endsWith(".properties")) {
                result.add(file);
            }
        }
    }

    /**
     * Returns the encoded path up to and including its last "/", e.g. "/a/b/" for an encoded
     * "/a/b/Foo.java", or an empty string when it has no slash.
     */
    private static String findDirectoryPath(String filePath) {
        filePath = ValueManager.encodeIntoValidFileName(filePath, false);
        int index = filePath.lastIndexOf('/');
        return filePath.substring(0, index + 1);
    }

}
