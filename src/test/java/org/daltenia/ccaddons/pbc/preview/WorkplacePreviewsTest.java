package org.daltenia.ccaddons.pbc.preview;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.daltenia.ccaddons.pbc.CCWorkplaceFileTreeEditor;
import org.daltenia.ccaddons.pbc.CCWorkplaceTreeEditor;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;
import org.junit.jupiter.api.Test;

class WorkplacePreviewsTest
{
    /** The file both previews name; outside Windows it is a file of that name in the working directory. */
    static final Path PREVIEW_FILE = Path.of("C:\\devhome\\git\\eclnt_demos\\WebContent\\eclntjsfserver\\config\\ccworkplace\\functiontrees\\components.xml");

    @Test
    void workplaceTreeEditorPreviewsShowTheirFunctionTreeFile() throws Exception
    {
        WorkplaceFunctionTreeInfoNode root = new WorkplaceFunctionTreeInfoNode();
        for (String text : new String[] { "A", "B" })
        {
            WorkplaceFunctionTreeInfoNode node = new WorkplaceFunctionTreeInfoNode();
            node.setText(text);
            root.getSubNodes().add(node);
        }
        Files.writeString(PREVIEW_FILE, JAXBUtil.marshalSimpleObject(root));
        try
        {
            HeadlessSession preview = new HeadlessSession(Dispatcher.class, true);
            CCWorkplaceTreeEditor treeEditor = (CCWorkplaceTreeEditor) preview.get("#{d.CCWorkplaceTreeEditor}");
            assertEquals(2, treeEditor.getTreeUI().getTree().getRows().size());
            CCWorkplaceFileTreeEditor fileEditor = (CCWorkplaceFileTreeEditor) preview.get("#{d.CCWorkplaceFileTreeEditor}");
            assertEquals("B", fileEditor.getEditorUI().getTreeUI().getTree().getRows().get(1).getText());
        }
        finally
        {
            Files.deleteIfExists(PREVIEW_FILE);
        }
    }
}
