/*
 * Exercises the refactor tool and its path helpers on a temporary directory tree. Renaming a class
 * through the detail page must move it and its same-named sibling file, rewrite package, class and
 * constructor names, and update a page that refers to it.
 */
package org.daltenia.ccaddons.pbc.refactor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.refactor.util.RefactorUtil;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RefactorTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void renameMovesTheClassAndUpdatesReferences(@TempDir Path root) throws Exception
    {
        Path foo = root.resolve("a/b/Foo.java");
        Files.createDirectories(foo.getParent());
        Files.writeString(foo, "package a.b;\n\npublic class Foo\n{\n    public Foo()\n    {\n    }\n}\n");
        Files.writeString(root.resolve("a/b/Foo.xml"), "<page/>");
        Files.createDirectories(root.resolve("web"));
        Files.writeString(root.resolve("web/page.xml"), "<x value=\"#{d.Foo.text}\"/>");

        CCRefactorTool tool = (CCRefactorTool) session.get("#{d.CCRefactorTool}");
        List<String> dirs = new ArrayList<String>(List.of(root.toString()));
        tool.prepare(dirs, null);
        tool.selectFile(foo.toFile());
        CCRefactorFile detail = tool.getDetailUI();
        // Paths are shown relative to the prepared root and start with a slash.
        assertEquals("/a/b/Foo.java", detail.getFilePath());
        // impact tree: the referencing page and the sibling file
        assertTrue(detail.getTree().getRootNode().getChildNodes().size() >= 2);

        // The new path is set first, then all listed impacts are selected before the update runs.
        session.set(detail.pbx("newFilePath"), "/a/c/Bar.java");
        session.invoke(detail.pbx("onSelectAllAction"));
        session.invoke(detail.pbx("onUpdateAction"));
        String moved = Files.readString(root.resolve("a/c/Bar.java"));
        assertTrue(moved.contains("package a.c;") && moved.contains("public class Bar\n") && moved.contains(" Bar()"), moved);
        assertFalse(Files.exists(foo));
        assertTrue(Files.exists(root.resolve("a/c/Bar.xml")));
        // The expression reference Foo.text becomes Bar.text, and the rest of the page stays
        // unchanged.
        assertEquals("<x value=\"#{d.Bar.text}\"/>", Files.readString(root.resolve("web/page.xml")));
        assertTrue(detail.getProtocol().contains("Moved   file:"));
    }

    @Test
    void searchVariantsAndTargetChecks()
    {
        // For /a/b/Foo.java the variants are the path itself, two expression forms of the class
        // name, one closed and one with a trailing dot, and the package path joined by dots.
        assertEquals(List.of("/a/b/Foo.java", "#{d.Foo}", "#{d.Foo.", "/a.b.Foo."), RefactorUtil.findSearchTextVariants("/a/b/Foo.java"));
        // A .java file must keep its extension, while a .jsp may become .java, as the null for
        // that case shows; a missing leading slash and a space are each rejected with their own
        // message.
        assertEquals("Extension \".java\" must be used for new file name.", RefactorUtil.checkToFilePath("/a/X.java", "/a/Y.jsp"));
        assertEquals("New file name does not start with \"/\".", RefactorUtil.checkToFilePath("/a/X.java", "a/Y.java"));
        assertEquals("New file name contains invalid characters.", RefactorUtil.checkToFilePath("/a/X.jsp", "/a/Y z.jsp"));
        assertNull(RefactorUtil.checkToFilePath("/a/X.jsp", "/a/Y.java"));
    }

    @Test
    void referencesOfAnotherKindOfFileAreRenamedAsPaths(@TempDir Path root) throws Exception
    {
        Path page = root.resolve("p.xml");
        Files.writeString(page, "include /a/X.jsp and /a.X.");
        // Both the slash path and its dotted form /a.X. are rewritten, and the extension follows
        // the new name.
        RefactorUtil.updateFile(page.toFile(), "/a/X.jsp", "/a/Y.java");
        assertEquals("include /a/Y.java and /a.Y.", Files.readString(page));
        Files.writeString(page, "see /a/X.txt");
        // A target without an extension replaces the old path as a whole.
        RefactorUtil.updateFile(page.toFile(), "/a/X.txt", "/a/Y");
        assertEquals("see /a/Y", Files.readString(page));
    }
}
