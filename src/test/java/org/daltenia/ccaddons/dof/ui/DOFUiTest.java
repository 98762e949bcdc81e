/*
 * Drives the design-time tools through a HeadlessSession on a temporary project folder. It covers
 * the tree over object type files with the object type editor, creating a type in a folder, the
 * property type editor's SQL valid values, the UI class generator, and comparing a type with a
 * table's columns. Files are written under the @TempDir root, which projectInfo passes as the
 * project folder with web as its web folder. Each test checks what lands on disk or what a tool
 * hands to its listener.
 */
package org.daltenia.ccaddons.dof.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.dof.DOFENUMDataClass;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.DOFTestTypes;
import org.daltenia.ccaddons.dof.pbc.DOFObjectEditorUI;
import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.ccaddons.dof.ui.tool.DOFToolLogic;
import org.daltenia.ccaddons.dof.util.DOFBeanUtil;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.ccaddons.dof.util.DOFValidValuesProviderByJdbcQuery;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DOFUiTest
{
    /**
     * JUnit injects a new temporary folder for each test, so files written in one test do not show
     * up in another.
     */
    @TempDir
    Path root;

    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    DOFProjectInfo projectInfo()
    {
        // root is the project folder and root/web receives the generated jsp (see
        // classGeneratorFillsTemplates).
        return new DOFProjectInfo(root.toString(), root.resolve("web").toString(), null);
    }

    static BasePopup lastPopup(HeadlessSession s)
    {
        List<Object> popups = s.getPopups();
        // The newest popup is last in the list; on an empty list this throws
        // IndexOutOfBoundsException.
        return (BasePopup) popups.get(popups.size() - 1);
    }

    /**
     * The design tool lists the type files as a tree; executing one opens the object
     * type editor, whose tenant persistence is saved into the file; the same file opens again.
     */
    @Test
    void designToolEditsObjectTypeFile() throws Exception
    {
        DOFProjectInfo dpi = projectInfo();
        DOFObjectType vekund = new DOFObjectType();
        vekund.setId("crm.VEKUND");
        // Type id crm.VEKUND is saved as crm/DOFObjectType.VEKUND.xml: the part before the dot
        // becomes the folder and the rest goes into the file name.
        DOFRepository.designTimeInstance(dpi).saveObjectType(vekund);
        File file = root.resolve("crm/DOFObjectType.VEKUND.xml").toFile();
        assertTrue(file.exists());
        assertEquals("crm.VEKUND", DOFToolLogic.getObjectTypeNameFromFile(dpi, file));

        DOFTool tool = (DOFTool) session.get("#{d.DOFTool}");
        tool.prepare(dpi, null);
        // Row 0 is the folder crm; executing it opens the folder, so the type file then appears as
        // row 1 under its short name VEKUND.
        DOFToolXMLTree.TreeNode crm = tool.getTreeUI().getTree().getRows().get(0);
        assertEquals("crm", crm.getText());
        crm.onRowExecute();
        DOFToolXMLTree.TreeNode node = tool.getTreeUI().getTree().getRows().get(1);
        assertEquals("VEKUND", node.getText());

        // Executing the file row opens the object type editor as the tool's detail UI.
        node.onRowExecute();
        DOFObjectEditorUI detail = tool.getDetailUI();
        DOFObjectTypeUI typeUI = (DOFObjectTypeUI) detail.getInstanceUI();
        typeUI.setJdbcTenant("MANDT");
        // The tenant column MANDT is applied to the type before the editor's OK saves it.
        typeUI.onOKJDBCTenantPersistence(null);
        detail.onOKAction(null);
        // OK closes the detail UI and writes the file, storing the persistor as a class name
        // followed by the tenant column in parentheses.
        assertNull(tool.getDetailUI());
        assertTrue(Files.readString(file.toPath()).contains(
            "<classNamePersistor>org.daltenia.ccaddons.dof.util.DOFJdbcPersistorWithTenant(MANDT)</classNamePersistor>"));

        // Opening the same row again after saving shows that the written file still loads.
        node.onRowExecute();
        assertNotNull(tool.getDetailUI());
    }

    /** A new object type created in a folder of the tree gets the folder as package. */
    @Test
    void newObjectTypeInFolder()
    {
        DOFProjectInfo dpi = projectInfo();
        DOFToolXMLTree tree = (DOFToolXMLTree) session.get("#{d.DOFToolXMLTree}");
        final List<String> created = new ArrayList<String>();
        // The listener only records created type ids; selection and execution are not needed here.
        tree.prepare(dpi, new DOFToolXMLTree.IListener()
        {
            public void reactOnXMLFileSelection(String filePath)
            {
            }

            public void reactOnXMLFileExecution(String filePath)
            {
            }

            public void reactOnObjectTypeCreation(String objectTypeId)
            {
                created.add(objectTypeId);
            }
        });
        tree.onNewAction(null);
        // onNewAction opens the create dialog as the newest popup.
        DOFToolXMLTreeNew ui = (DOFToolXMLTreeNew) lastPopup(session).getContent();
        // Folder /a/b and id Customer give type id a.b.Customer and the file
        // a/b/DOFObjectType.Customer.xml, following the same rule as crm.VEKUND.
        ui.setNewFolder("/a/b");
        ui.setNewId("Customer");
        ui.onCreateAction(null);
        assertEquals(List.of("a.b.Customer"), created);
        assertTrue(root.resolve("a/b/DOFObjectType.Customer.xml").toFile().exists());
    }

    /** The property type editor stores an SQL query as valid values provider. */
    @Test
    void propertyTypeEditorSetsSqlProvider()
    {
        DOFPropertyType pt = DOFTestTypes.property("p", DOFENUMDataClass.STRING);
        // The property type bean is wrapped as a DOFObject, edited through its detail UI and then
        // written back with updatePojo.
        DOFObject dob = DOFBeanUtil.createFromPojo(pt);
        DOFPropertyTypeUI ui = (DOFPropertyTypeUI) DOFUtil.createDetailUI(dob);
        ui.setVvsSQL("select a from t");
        ui.onVVSSQL(null);
        DOFBeanUtil.updatePojo(pt, dob);
        // The provider id is the provider class name followed by the query in parentheses, the
        // same pattern as the tenant persistor id.
        assertEquals(DOFValidValuesProviderByJdbcQuery.class.getName() + "(select a from t)", pt.getValidValuesProviderId());
    }

    /** The class generator fills the templates with class, package and page name. */
    @Test
    void classGeneratorFillsTemplates()
    {
        DOFObjectType t = new DOFObjectType();
        t.setId("VEKUND");
        t.getProperties().add(DOFTestTypes.property("name", DOFENUMDataClass.STRING));
        DOFUIClassCreator ui = (DOFUIClassCreator) session.get("#{d.DOFUIClassCreator}");
        // The generation info is built from type VEKUND with its single property name.
        ui.prepare(projectInfo(), DOFToolLogic.createClassGenerationInfoForDetailUIClass(t), null);
        // Values are set by expression, as a page form would set them, before onClassNameAction
        // builds the code from them.
        session.set("#{d.DOFUIClassCreator.className}", "X");
        session.set("#{d.DOFUIClassCreator.jspName}", "p/x");
        session.invoke("#{d.DOFUIClassCreator.onClassNameAction}");
        // The jsp name is given a leading slash.
        assertEquals("/p/x", ui.getJspName());
        assertTrue(ui.getJavaCode().contains("package managedbeans;"), ui.getJavaCode());
        assertTrue(ui.getJavaCode().contains("public class X extends DOFObjectUI"));
        // The layout binds each property through the generated bean name, here X with the property
        // name.
        assertTrue(ui.getLayoutXML().contains("#{d.X.puis['name']}"), ui.getLayoutXML());

        // Saving writes the class under its package below the project root and the jsp below the
        // web folder.
        session.invoke("#{d.DOFUIClassCreator.onSaveAction}");
        assertTrue(root.resolve("managedbeans/X.java").toFile().exists());
        assertTrue(root.resolve("web/p/x.jsp").toFile().exists());
    }

    /** Comparing with a table preselects the columns the type lacks and hands them over. */
    @Test
    void sqlCompareSelectsMissingColumns() throws Exception
    {
        // Named in-memory HSQLDB database used only by this test.
        String url = "jdbc:hsqldb:mem:dofcompare";
        // The table has to exist before the tool reads the metadata; HSQLDB keeps a mem database
        // after this connection closes, until it is shut down.
        try (Connection con = DriverManager.getConnection(url, "SA", ""); Statement st = con.createStatement())
        {
            st.execute("CREATE TABLE T20(ID INT PRIMARY KEY, NAME VARCHAR(20))");
        }
        DOFObjectType t = new DOFObjectType();
        t.setId("T20");
        // The type has only id, so of the columns ID and NAME, only NAME has no property.
        t.getProperties().add(DOFTestTypes.property("id", DOFENUMDataClass.INTEGER));
        DOFToolSQLCompare ui = (DOFToolSQLCompare) session.get("#{d.DOFToolSQLCompare}");
        final List<String> takenOver = new ArrayList<String>();
        ui.prepare(projectInfo(), t, new DOFToolSQLCompare.IListener()
        {
            public void reactOnTakeOver(List<DOFPropertyType> sqlSelectedProperties)
            {
                for (DOFPropertyType pt : sqlSelectedProperties)
                    takenOver.add(pt.getId());
            }

            public void reactOnCancel()
            {
            }
        });
        ui.setDriverClassName("org.hsqldb.jdbcDriver");
        ui.setConnectURL(url);
        ui.setSqlUser("SA");
        // Metadata is read for table T20, named like the type id, and one grid row is expected per
        // column.
        ui.onReadMetaDataAction(null);
        assertEquals(2, ui.getGrid().getItems().size());
        // The ID row is expected unselected, because it counts as covered by the type's id
        // property although the case differs; the NAME row is preselected and gets its own
        // background.
        assertFalse(ui.getGrid().getItems().get(0).getSqlSelected());
        assertTrue(ui.getGrid().getItems().get(1).getSqlSelected());
        assertEquals("#FF000020", ui.getGrid().getItems().get(1).getBackground());
        // Take over hands the selected columns to the listener as property types, here only NAME.
        ui.onTakeOverAction(null);
        assertEquals(List.of("NAME"), takenOver);
    }
}
