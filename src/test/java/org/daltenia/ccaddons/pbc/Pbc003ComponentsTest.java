/*
 * Drives the add-on page beans without a browser. A HeadlessSession built on the Dispatcher class
 * resolves beans by expression, sets their properties, invokes their actions and collects the
 * popups they open. Each test takes a component from the session or builds one, prepares it with
 * data and a listener, and then asserts the state, listener calls, popups or generated content
 * that result. Nested helper classes supply attribute metadata, a loaded id/text list and a plain
 * bean with one property for the components to work on.
 */
package org.daltenia.ccaddons.pbc;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.daltenia.ccaddons.pbc.combo.CCTileSelection;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentAttributes;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentType;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentValue;
import org.daltenia.ccaddons.pbc.util.attributeassignment.IAttributeAssignmentMetaData;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.LogicByLoadedList;
import org.daltenia.ccaddons.pbc.util.filewriteprotocol.FileWriteProtocol;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.impl.DemoScheduleDisplayListener;
import org.daltenia.ccaddons.pbc.util.timeline.TimeLineItem;
import org.daltenia.ccaddons.pbc.util.objectmap.DOObjectMap;
import org.daltenia.ccaddons.pbc.util.objectmap.DOObjectMapItem;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventValidate;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Pbc003ComponentsTest
{
    /**
     * JUnit Jupiter creates a new instance for each test method by default, so every test starts
     * with its own session, and neither popups nor bean state carry over between tests.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * Returns the CCDiagramBoxText bean of the session as the parent bean when a test opens a
     * component as a popup.
     */
    IPageBean opener()
    {
        return (IPageBean) session.get("#{d.CCDiagramBoxText}");
    }

    /**
     * Metadata held in memory: one type "T" with three values A, B and C, whose texts are a, b and
     * c. The list order sets the order of the value lines that the assignment UI shows.
     */
    static class MetaData implements IAttributeAssignmentMetaData
    {
        List<AttributeAssignmentType> types = new ArrayList<AttributeAssignmentType>(List.of(new AttributeAssignmentType("T", "Type")));
        List<AttributeAssignmentValue> values = new ArrayList<AttributeAssignmentValue>(List.of(new AttributeAssignmentValue("T", "A", "a"),
            new AttributeAssignmentValue("T", "B", "b"), new AttributeAssignmentValue("T", "C", "c")));
        /**
         * Gets one entry per update call in the form "<types> types, <values> values", so a test
         * can check what a save passed on.
         */
        List<String> updates = new ArrayList<String>();

        public List<AttributeAssignmentType> getTypes()
        {
            return types;
        }

        public List<AttributeAssignmentValue> getValues()
        {
            return values;
        }

        public void update(List<AttributeAssignmentType> t, List<AttributeAssignmentValue> v)
        {
            // Only the sizes are recorded and the passed lists are not kept. After a save, types
            // still holds its single original entry, and the save test asserts exactly that.
            updates.add(t.size() + " types, " + v.size() + " values");
        }
    }

    @Test
    void attributeAssignmentSelectsValuesAndEditsTypes()
    {
        MetaData md = new MetaData();
        AttributeAssignmentAttributes attrs = new AttributeAssignmentAttributes();
        CCAttributeAssignment aa = (CCAttributeAssignment) session.get("#{d.CCAttributeAssignment}");
        // The flags and the trailing null are passed as given. Checking a line later writes
        // straight into attrs, which the next assertion shows.
        aa.prepare(md, attrs, true, true, null);
        // Line index 1 is value B of type T, reached through the bean's property path as a page
        // would reach it.
        session.set("#{d.CCAttributeAssignment.types[0].typeBean.lines[1].selected}", "true");
        assertTrue(attrs.checkIfAssigned("T", "B"));
        // a line dropped on the lower half of another line moves behind it
        CCAttributeAssignmentTypeDetail detail = aa.getTypes().get(0).getTypeBean();
        // The drag payload of the first line (text "a") is dropped onto the third line. The order
        // a, b, c turns into b, c, a, so "b" comes first and "a" comes last.
        String dragsend = detail.getLines().get(0).getDragsend();
        detail.getLines().get(2).onFieldAction(new BaseActionEventDrop(new UIComponent(), dragsend, 50, 70));
        assertEquals("b", detail.getLines().get(0).getText());
        assertEquals("a", detail.getLines().get(2).getText());
        // editing works on a copy: cancel drops a new type, save hands the lists to the original
        session.invoke("#{d.CCAttributeAssignment.onSwitchToEditMode}");
        session.invoke("#{d.CCAttributeAssignment.onNewAttributeTypeAction}");
        // The new type shows up in the list the bean exposes while edit mode is active.
        assertEquals(2, aa.getTypes().size());
        // After the cancel, the bean shows the single type again and the added one is gone.
        session.invoke("#{d.CCAttributeAssignment.onBackFromEditoModeWithCancel}");
        assertEquals(1, aa.getTypes().size());
        session.invoke("#{d.CCAttributeAssignment.onSwitchToEditMode}");
        session.invoke("#{d.CCAttributeAssignment.onNewAttributeTypeAction}");
        session.invoke("#{d.CCAttributeAssignment.onBackFromEditoModeWithSave}");
        // A save calls update once, with the two edited types and the three values unchanged.
        // Because MetaData.update ignores the lists, md.types keeps its size of one.
        assertEquals(List.of("2 types, 3 values"), md.updates);
        assertEquals(1, md.types.size());
    }

    @Test
    void attributeAssignmentTreeIsTriState()
    {
        AttributeAssignmentAttributes attrs = new AttributeAssignmentAttributes();
        // Only one of the three values of T is assigned before the tree is built, which gives the
        // type node a mixed state.
        attrs.assign("T", "A");
        CCAttributeAssignmentTree tree = (CCAttributeAssignmentTree) session.get("#{d.CCAttributeAssignmentTree}");
        tree.prepare(new MetaData(), attrs, true, null);
        // The first child of the root is the node for type T. Its children are the value nodes A,
        // B and C.
        CCAttributeAssignmentTree.TreeNode type = (CCAttributeAssignmentTree.TreeNode) tree.getTree().getRootNode().getChildNodes().get(0);
        assertEquals(3, type.getChildNodes().size());
        // When some of the values of a type are assigned and others are not, the selection state
        // of the type is null.
        assertNull(type.getAttSelected());
        // Setting the type node to true assigns all of its values, including C, which was
        // unassigned before.
        type.setAttSelected(true);
        assertTrue(type.getAttSelected());
        assertTrue(attrs.checkIfAssigned("T", "C"));
        type.setAttSelected(false);
        assertFalse(type.getAttSelected());
    }

    @Test
    void boxWithSideCommentTakesTagAttributes()
    {
        CCBoxWithSideComment box = (CCBoxWithSideComment) session.get("#{d.CCBoxWithSideComment}");
        // Only commentText is passed in the attribute map, so commentWidth and width keep their
        // defaults of "150" and "100%".
        box.initializePageBean(Map.of("commentText", "Hello"), null);
        assertEquals("Hello", session.get("#{d.CCBoxWithSideComment.commentText}"));
        assertEquals("150", session.get("#{d.CCBoxWithSideComment.commentWidth}"));
        assertEquals("100%", session.get("#{d.CCBoxWithSideComment.width}"));
    }

    @Test
    void csvStringEditsItsListInAPopup()
    {
        // The string starts as "Hallo;Welt!" and the list editor splits it at the semicolons.
        assertEquals("Hallo;Welt!", session.get("#{d.CCCSVString.csvString}"));
        session.invoke("#{d.CCCSVString.onValueHelpAction}", new BaseActionEventValueHelp(new UIComponent()));
        // The value help action opens a popup, and its content is the CCStringList that holds the
        // split items.
        CCStringList list = (CCStringList) ((BasePopup) session.getPopups().get(0)).getContent();
        assertEquals(List.of("Hallo", "Welt!"), list.getStringList());
        list.getGrid().getItems().get(1).setText("Welt");
        // OK closes the popup and joins the edited items with ';' again, so "Hallo" and "Welt"
        // become "Hallo;Welt".
        list.onOKAction(null);
        assertTrue(session.getPopups().isEmpty());
        assertEquals("Hallo;Welt", session.get("#{d.CCCSVString.csvString}"));
    }

    @Test
    void colorDotsRenderPanesOnlyWhenTheValueChanges()
    {
        CCColorDots dots = (CCColorDots) session.get("#{d.CCColorDots}");
        dots.onBeforeRendering();
        List<ComponentNode> nodes = dots.getDynContent().getContentNodes();
        // The default value produces three pane nodes, and each one carries background and width
        // attributes.
        assertEquals(3, nodes.size());
        assertEquals("#800000", nodes.get(0).getAttributeValue("background"));
        assertEquals("7", String.valueOf(nodes.get(0).getAttributeValue("width")));
        dots.onBeforeRendering();
        // assertSame shows that a second render with the same value keeps the node list it built
        // before.
        assertSame(nodes, dots.getDynContent().getContentNodes());

        CCColorDotsSequence seq = (CCColorDotsSequence) session.get("#{d.CCColorDotsSequence}");
        seq.onBeforeRendering();
        List<ComponentNode> groups = seq.getDynContent().getContentNodes();
        // The default sequence gives two groups. Each group is a tpbc:colordots tag with its own
        // color and value attributes.
        assertEquals(2, groups.size());
        assertEquals("tpbc:colordots", groups.get(1).getTagName());
        assertEquals("#000080", groups.get(1).getAttributeValue("color"));
        assertEquals("2", groups.get(1).getAttributeValue("value"));
        // an odd number of items leaves the content as it was
        seq.initializePageBean(Map.of("value", "#008000;3;#000080"), null);
        seq.onBeforeRendering();
        assertSame(groups, seq.getDynContent().getContentNodes());
    }

    /**
     * An id/text list loaded with two entries, de/Germany and fr/France. The id is a plain field
     * with no default, so it stays null until something sets it.
     */
    static class Countries extends LogicByLoadedList
    {
        String id;

        Countries()
        {
            addObject("de", "Germany");
            addObject("fr", "France");
        }

        public String getId()
        {
            return id;
        }

        public void setId(String value)
        {
            id = value;
        }
    }

    @Test
    void comboFieldIdTextFindsTheIdOfTheTypedText()
    {
        CCComboFieldIdText field = new CCComboFieldIdText(new Countries());
        // The page expression has the form "#{...}". Cutting the first two characters and the last
        // one leaves the inner path, so "#{abc}" becomes "abc", and property names can then be
        // added to it.
        String x = field.getExpressionUsedInPage().substring(2, field.getExpressionUsedInPage().length() - 1);
        // "erm" occurs only in "Germany", so the validate event resolves the id to "de" and
        // replaces the typed fragment with the full text.
        session.set("#{" + x + ".controlText}", "erm");
        session.invoke("#{" + x + ".onAction}", new BaseActionEventValidate(new UIComponent()));
        assertEquals("de", field.getId());
        assertEquals("Germany", field.getControlText());
        // A null background paint means the text was resolved without error.
        assertNull(field.getBgpaint());
        // The ${id} and ${text} placeholders of the format turn the shown text for id "de" into
        // "de - Germany".
        field.initializePageBean(Map.of("idtextformat", "${id} - ${text}"));
        assertEquals("de - Germany", field.getControlText());
        // a text that matches several entries is an error
        field.setControlText("an");
        field.onAction(new BaseActionEventValidate(new UIComponent()));
        assertEquals("error()", field.getBgpaint());
        // the value help lists the matches; picking one sets the id
        field.setControlText("fra");
        field.onAction(new BaseActionEventValueHelp(new UIComponent()));
        IdTextSelection idts = (IdTextSelection) ((BasePopup) session.getPopups().get(0)).getContent();
        assertEquals(1, idts.getLines().size());
        // Choosing an id in the selection popup writes it back to the field and clears the error
        // paint left by the earlier ambiguous text.
        idts.select("fr");
        assertEquals("fr", field.getId());
        assertNull(field.getBgpaint());
    }

    @Test
    void dateRangeButtonTakesTheRangeOfItsPopup()
    {
        List<String> calls = new ArrayList<String>();
        CCDateRangeSelectorButton button = (CCDateRangeSelectorButton) session.get("#{d.CCDateRangeSelectorButton}");
        // The callback records the millisecond values of the range it gets. The initial range runs
        // from 1 to 2 milliseconds, with "UTC" passed as the time zone.
        button.prepare((f, t) -> calls.add(f.getTime() + "-" + t.getTime()), new Date(1), new Date(2), "UTC");
        session.invoke("#{d.CCDateRangeSelectorButton.onButtonAction}");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        assertEquals(Boolean.TRUE, popup.getFlag("undecorated"));
        CCDateRangeSelector selector = (CCDateRangeSelector) popup.getContent();
        // The selector starts with the button's current from value.
        assertEquals(1L, selector.getFrom().getTime());
        selector.setFrom(new Date(10));
        selector.setTo(new Date(20));
        // OK calls the callback once with 10 and 20, stores the new end in the button and closes
        // the popup.
        selector.onOKAction(null);
        assertEquals(List.of("10-20"), calls);
        assertEquals(20L, button.getTo().getTime());
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void diagramBoxesTellTheirListeners()
    {
        List<CCDiagramBox> selected = new ArrayList<CCDiagramBox>();
        CCDiagramBoxTitleAndText box = (CCDiagramBoxTitleAndText) session.get("#{d.CCDiagramBoxTitleAndText}");
        // Each listener call adds the notified box, so the list shows who was passed and how many
        // times.
        box.addListener(selected::add);
        session.invoke("#{d.CCDiagramBoxTitleAndText.onClickAction}");
        assertEquals(List.of(box), selected);
        // No image is rendered until an image name is set.
        assertFalse(box.getImageRendered());
        box.setImage("x.png");
        assertTrue(box.getImageRendered());
    }

    @Test
    void fileWriteProtocolOverridesAProblemFile(@TempDir Path dir) throws Exception
    {
        // The protocol is rooted in the temporary directory, and the grid shows file names
        // relative to that root.
        FileWriteProtocol fwp = new FileWriteProtocol(dir.toString());
        fwp.addSuccess(dir + "/b.txt", "b".getBytes());
        // A problem entry holds the bytes to write and a comment. It is the only kind of row the
        // grid offers for overriding.
        fwp.addProblem(dir + "/a/x.txt", "new a".getBytes(), "exists");
        BasePopup popup = CCFileWriteProtocol.openAsPopup(opener(), fwp, 400, 300);
        assertEquals("File write protocol", popup.getTitle());
        CCFileWriteProtocol ui = (CCFileWriteProtocol) popup.getContent();
        List<CCFileWriteProtocol.GridItem> rows = ui.getGrid().getItems();
        // The file "a/x.txt" is shown without the root directory prefix, and its problem comment
        // "exists" stays next to it.
        assertEquals("a/x.txt", rows.get(0).getFileName());
        assertEquals("exists", rows.get(0).getComment());
        assertEquals("OK", rows.get(1).getComment());
        assertTrue(rows.get(0).getAvailableOverride());
        assertFalse(rows.get(1).getAvailableOverride());
        // Overriding first asks for confirmation. The question popup is the last one on the
        // session's popup list.
        rows.get(0).onOverrideAction(null);
        YESNOPopup question = (YESNOPopup) session.getPopups().get(session.getPopups().size() - 1);
        question.onYesAction(null);
        // The temporary directory starts empty, so confirming has to create the subdirectory "a"
        // before it writes the held bytes.
        assertEquals("new a", Files.readString(dir.resolve("a/x.txt")));
        // Once it is written, the row reads "OK" and can no longer be overridden.
        assertEquals("OK", rows.get(0).getComment());
        assertFalse(rows.get(0).getAvailableOverride());
    }

    @Test
    void gridPagerScrollsThePages()
    {
        FIXGRIDListBinding<FIXGRIDItem> grid = new FIXGRIDListBinding<FIXGRIDItem>();
        for (int i = 0; i < 25; i++)
            grid.getItems().add(new FIXGRIDItem());
        CCGridPager pager = (CCGridPager) session.get("#{d.CCGridPager}");
        // The grid is handed over as the "grid" entry of the second map, wrapped in a delegation
        // whose setter does nothing because the pager only reads it.
        pager.initializePageBean(null, Map.of("grid", new org.daltenia.jsfserver.util.valuemgmt.IValueDelegation<Object>()
        {
            public Object getValue()
            {
                return grid;
            }

            public void setValue(Object value)
            {
            }
        }));
        // With 25 rows and ten rows per page there are 3 pages: rows 0-9, 10-19 and 20-24.
        assertEquals("1 / 3", session.get("#{d.CCGridPager.pageText}"));
        session.invoke("#{d.CCGridPager.onNextAction}");
        // sbvalue is the index of the first visible row, so the second page starts at 10.
        assertEquals(10, grid.getSbvalue());
        session.invoke("#{d.CCGridPager.onLastAction}");
        // Paging next from the last page stays at the last page's start of 20 and does not run
        // past the rows.
        session.invoke("#{d.CCGridPager.onNextAction}");
        assertEquals("3 / 3", session.get("#{d.CCGridPager.pageText}"));
        assertEquals(20, grid.getSbvalue());
        session.invoke("#{d.CCGridPager.onFirstAction}");
        // Paging back from the first page keeps the start at 0.
        session.invoke("#{d.CCGridPager.onPreviousAction}");
        assertEquals(0, grid.getSbvalue());
    }

    @Test
    void multiValueSelectionFiltersSelectsAndInverts()
    {
        List<Set<String>> updates = new ArrayList<Set<String>>();
        CCMultiValueSelection mvs = CCMultiValueSelection.openAsPopup(opener(), 300, 400);
        // Each selection change appends a sorted copy of the ids, so the assertions can compare
        // the recorded calls.
        mvs.prepare(ids -> updates.add(new TreeSet<String>(ids)));
        mvs.addValue("1", "Apple");
        mvs.addValue("2", "Banana");
        mvs.addValue("3", "Cherry");
        mvs.setSelectedIds(new TreeSet<String>(Set.of("3")));
        mvs.setSelectedValuesAtTop(true);
        mvs.sortGridItems();
        // With selected values at the top, Cherry (id 3) comes first and the unselected values
        // follow in the order they were added.
        assertEquals(List.of("Cherry", "Apple", "Banana"), texts(mvs));
        mvs.onInvertSelection(null);
        // Inverting turns the selection {3} into {1, 2}, and the listener is notified once with
        // that set.
        assertEquals(Set.of("1", "2"), mvs.getSelectedIds());
        assertEquals(List.of(Set.of("1", "2")), updates);
        // a search text puts the matches first
        mvs.setSearchText("NAN");
        mvs.onSearchTextAction(null);
        assertEquals("Banana", texts(mvs).get(0));
    }

    /**
     * Collects the text of each grid row in display order, so that the sort and search results can
     * be compared as plain lists.
     */
    static List<String> texts(CCMultiValueSelection mvs)
    {
        List<String> result = new ArrayList<String>();
        for (CCMultiValueSelection.GridItem gi : mvs.getGrid().getItems())
            result.add(gi.getText());
        return result;
    }

    @Test
    void objectListValueHelpClosesOnExecute()
    {
        List<Object> executed = new ArrayList<Object>();
        // The helper returns both the popup and its bean, so the test can check popup flags and
        // fill the list.
        CCObjectListWithImage.ModelessPopupReturn r = CCObjectListWithImage.openValueHelpPopup(opener(), 300, 200);
        assertEquals(Boolean.TRUE, r.getPopup().getFlag("closeonclickoutside"));
        CCObjectListWithImage list = r.getBean();
        list.setListener(new ICCObjectList.DefaultCCObjectListListener<CCObjectListWithImage>()
        {
            public void reactOnItemExecute(Object item)
            {
                executed.add(item);
            }
        });
        // The fields are image, title, an unused null and the object passed to listeners; "X" gets
        // object "x" and "Y" gets object "y".
        list.addItem(new CCObjectListWithImage.ListItemData("x.png", "X", null, "x"));
        list.addItem(new CCObjectListWithImage.ListItemData("y.png", "Y", null, "y"));
        // Index 1 selects the second added item, "Y".
        list.preselectItem(1);
        assertEquals("Y", list.getGrid().getSelectedItem().getTitle());
        // Executing a row passes its object to reactOnItemExecute and closes the value help popup.
        list.getGrid().getSelectedItem().onRowExecute();
        assertEquals(List.of("y"), executed);
        assertTrue(session.getPopups().isEmpty());
        // init values of the page replace the defaults
        list.initializePageBean(Map.of("paneStyleVariant", "dark"));
        assertEquals("dark", list.getPaneStyleVariant());
    }

    /**
     * A bean with one readable and writable property, firstName. The generic detail form below
     * refers to that property by name.
     */
    public static class Person
    {
        String firstName;

        public String getFirstName()
        {
            return firstName;
        }

        public void setFirstName(String value)
        {
            firstName = value;
        }
    }

    @Test
    void genericDetailFormBindsFieldsToTheObject()
    {
        CCObjectDetailEditorGeneric ui = (CCObjectDetailEditorGeneric) session.get("#{d.CCObjectDetailEditorGeneric}");
        CCObjectDetailEditorGeneric.Config config = new CCObjectDetailEditorGeneric.Config();
        CCObjectDetailEditorGeneric.ConfigItem item = new CCObjectDetailEditorGeneric.ConfigItem();
        item.setFieldName("firstName");
        item.setFieldText("Vorname");
        // One config item binds the field "firstName" to the label "Vorname", so the form gets one
        // row.
        config.getItems().add(item);
        ui.setConfig(config);
        // initialize builds the form from the config, so the config has to be set before this
        // call.
        ui.initialize();
        Person p = new Person();
        p.setFirstName("Ada");
        ui.setObject(p);
        // The first content node holds the rows. In each row, the first sub node is the label and
        // the second shows the field value.
        ComponentNode row = ui.getDynContent().getContentNodes().get(0).getSubNodes().get(0);
        assertEquals("Vorname", row.getSubNodes().get(0).getAttributeValue("text"));
        assertEquals("Ada", row.getSubNodes().get(1).getAttributeValue("text"));
        List<Object> saved = new ArrayList<Object>();
        ui.setListener(new ICCObjectDetail.DefaultCCObjectDetailListener<CCObjectDetailEditorGeneric>()
        {
            public void reactOnSave(Object o)
            {
                saved.add(o);
            }
        });
        // The save action passes the edited object itself to reactOnSave.
        session.invoke("#{d.CCObjectDetailEditorGeneric.onSaveAction}");
        assertEquals(List.of(p), saved);
    }

    @Test
    void scheduleDaysPageAndSwitchToDayView()
    {
        CCScheduleDays days = (CCScheduleDays) session.get("#{d.CCScheduleDays}");
        // The demo listener supplies the schedule content, and the given day becomes the first
        // displayed day.
        days.prepare(LocalDate.of(2020, 8, 10), new DemoScheduleDisplayListener());
        session.invoke("#{d.CCScheduleDays.onBeforeRenderAction}");
        // Before the day view is chosen, a render shows seven days.
        assertEquals(7, days.getDays().size());
        session.invoke("#{d.CCScheduleDays.onNextAction}");
        // The next action moves the start forward by the seven days shown.
        assertEquals(LocalDate.of(2020, 8, 17), days.getStartDay());
        session.invoke("#{d.CCScheduleDays.onDayviewAction}");
        session.invoke("#{d.CCScheduleDays.onBeforeRenderAction}");
        // In day view, a render shows one day only.
        assertEquals(1, days.getDays().size());

        CCScheduleDay day = days.getDays().get(0).getScheduleDay();
        day.setDayEnd(LocalTime.of(18, 0));
        day.setDayBegin(LocalTime.of(8, 0));
        // The draw commands are in percent of the area. The assertion message prints all of them
        // when it fails.
        assertTrue(day.getDrawCommands().startsWith("rectangle(0,0,100%,14.28"), day.getDrawCommands());
        assertTrue(day.getDrawCommands().contains("rectangle(0,85.71"), day.getDrawCommands());
    }

    @Test
    void textDiffMarksDeletionsAndInsertions()
    {
        CCTextDiffControl diff = (CCTextDiffControl) session.get("#{d.CCTextDiffControl}");
        // Short bracket markers keep the expected output readable in place of markup.
        diff.setInsOpen("[+");
        diff.setInsClose("]");
        diff.setDelOpen("[-");
        diff.setDelClose("]");
        diff.prepareTexts("abc", "abd");
        diff.onBeforeRendering();
        // "abc" and "abd" share "ab". The deleted "c" comes first with delete markers, then the
        // inserted "d" with insert markers.
        assertEquals("ab[-c][+d]", session.get("#{d.CCTextDiffControl.comparisonHTML}"));
        // The event carries "invoke()" and the parameter "3". After it, the right side of the view
        // reports itself visible.
        session.invoke("#{d.CCTextDiffControl.onUpdateView}", new BaseActionEvent(new UIComponent(), "invoke()", "3"));
        assertEquals(true, session.get("#{d.CCTextDiffControl.visibleRight}"));
        // the HTML comparison marks whole words
        diff.prepareTexts("<p>old text</p>", "<p>new text</p>", true);
        diff.onBeforeRendering();
        String html = diff.getComparisonHTML();
        assertTrue(html.contains("background-color:#FFE0E0\">old</span>"), html);
        assertTrue(html.contains("background-color:#E0FFE0\">new</span>"), html);
    }

    @Test
    void timeLineColoursTheEndsOfItsLine()
    {
        CCTimeLineVertical tl = (CCTimeLineVertical) session.get("#{d.CCTimeLineVertical}");
        for (int i = 0; i < 3; i++)
            tl.addItem(new TimeLineItem("t" + i, null, null));
        tl.onBeforeRendering();
        // Each of the three items gets one wrapper.
        assertEquals(3, tl.getWrappers().size());
        // Only the top line of the first wrapper and the bottom line of the last wrapper get
        // "#00000000". The inner line ends get the configured line color.
        assertEquals("#00000000", session.get("#{d.CCTimeLineVertical.wrappers[0].topLineColor}"));
        assertEquals(tl.getLineColor(), session.get("#{d.CCTimeLineVertical.wrappers[1].topLineColor}"));
        assertEquals("#00000000", session.get("#{d.CCTimeLineVertical.wrappers[2].bottomLineColor}"));
        // Writing the bean to an object stream checks that it, and everything it holds, is
        // serializable.
        assertDoesNotThrow(() -> new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(tl));
    }

    @Test
    void touchDateLimitsTheDayToTheMonth()
    {
        CCTouchDate td = (CCTouchDate) session.get("#{d.CCTouchDate}");
        // The year and the day are set before the month action runs, so the limit is checked
        // against them.
        session.set("#{d.CCTouchDate.year}", "2024");
        session.set("#{d.CCTouchDate.day}", "31");
        session.set("#{d.CCTouchDate.month}", "1");
        session.invoke("#{d.CCTouchDate.onMonthAction}");
        // The month value "1" is February, which shows that month values start at zero. In the
        // leap year 2024 a day of 31 is cut down to 29.
        assertEquals(29, td.getDay());
        int n = 0;
        for (var it = td.getDayVVS().getValidValues(); it.hasNext(); it.next())
            n++;
        // The day list is rebuilt for the chosen month and holds exactly 29 entries.
        assertEquals(29, n);
        assertEquals("Feb", td.getMonthVVS().getValidValueByValue("1").getText());
        // a date set from outside limits the day list to its month
        td.setDate(java.sql.Date.valueOf("2023-02-10"), null);
        // 2023 is not a leap year, so the day list stops at 28.
        assertNull(td.getDayVVS().getValidValueByValue("29"));
    }

    @Test
    void objectMapOrdersItemsAndCreatesDroppedOnes()
    {
        DOObjectMap map = new DOObjectMap();
        for (int z : new int[] { 0, 1, 4 })
        {
            DOObjectMapItem item = new DOObjectMapItem();
            item.setId("i" + z);
            item.setZ(z);
            map.getItems().add(item);
        }
        List<DOObjectMap> changes = new ArrayList<DOObjectMap>();
        CCObjectMap om = (CCObjectMap) session.get("#{d.CCObjectMap}");
        // The listener builds a CCDiagramBoxText for each map item and records every change
        // notification.
        om.prepare(map, new CCObjectMap.DefaultListener()
        {
            public IPageBean createItemBean(DOObjectMap objectMap, DOObjectMapItem item, CCObjectMap.IItemUI itemUI)
            {
                return new CCDiagramBoxText();
            }

            public void reactOnObjectMapChanged(DOObjectMap objectMap)
            {
                changes.add(objectMap);
            }
        });
        // One object bean is created for each of the three map items.
        assertEquals(3, om.getObjectList().size());
        session.set("#{d.CCObjectMap.objectList[0].bounds}", "10;20;30;40");
        // Setting four semicolon-separated numbers and reading them back gives five parts, with
        // ";0" added at the end.
        assertEquals("10;20;30;40;0", session.get("#{d.CCObjectMap.objectList[0].bounds}"));
        om.pushToBack(om.getObjectList().get(2));
        // Pushing the item with z 4 to the back gives it 0. The others are renumbered 1 and 2 with
        // no gap, so z values 0, 1, 4 become 1, 2, 0.
        assertEquals(List.of(1, 2, 0), List.of(map.getItems().get(0).getZ(), map.getItems().get(1).getZ(), map.getItems().get(2).getZ()));
        // The payload prefix marks a new item, and the id "abc" follows the colon. The numbers are
        // the drop position and offset arguments of the event.
        session.invoke("#{d.CCObjectMap.onPaintAreaAction}", new BaseActionEventDrop(new UIComponent(), "CC_OBJECTMAPITEM_NEW:abc", 0, 0, 50, 60, 5, 5));
        DOObjectMapItem created = map.getItems().get(3);
        assertEquals("abc", created.getId());
        assertEquals(55, created.getX());
        assertEquals(100, created.getWidth());
        assertEquals(60, created.getHeight());
        // Creating the item from the drop also adds a fourth object bean and tells the listener
        // that the map changed.
        assertEquals(4, om.getObjectList().size());
        assertFalse(changes.isEmpty());
        // the layout editor's preview shows the sample map
        HeadlessSession preview = new HeadlessSession(Dispatcher.class, true);
        assertEquals(3, ((CCObjectMap) preview.get("#{d.CCObjectMap}")).getObjectList().size());
    }

    @Test
    void darkWorkplaceFunctionsUseTheDarkVariants()
    {
        WorkplaceFunctionTreeInfoNode root = new WorkplaceFunctionTreeInfoNode();
        WorkplaceFunctionTreeInfoNode bar = new WorkplaceFunctionTreeInfoNode();
        bar.setText("Sales");
        root.getSubNodes().add(bar);
        // The dark variant is built directly on the session's workpage dispatcher, not looked up
        // by expression.
        CCWorkplaceFunctionsDark dark = new CCWorkplaceFunctionsDark((IWorkpageDispatcher) session.get("#{d}"));
        dark.prepare(root, new CCWorkplaceFunctions.DefaultListener());
        assertEquals("ccaddons_wp_dark", dark.getStylevariantOutlookBar());
        assertEquals("riscbutton", dark.getStylevariantOutlookBarContent());
        // Each top-level function node gets its own tree UI, and here the single "Sales" node
        // gives index 0.
        assertEquals("ccaddons_wp_dark", dark.getWorkplaceFunctionTreeUIs().get(0).getStylevariantGrid());
        assertEquals("ccaddons_wp_dark", dark.getWorkplaceFunctionTreeUIs().get(0).getStylevariantTreeNode());
    }

    @Test
    void dataTreeTotalsPerKeyAndSorts()
    {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        data.add(Map.of("k", "B", "v", new java.math.BigDecimal(5)));
        data.add(Map.of("k", "A", "v", new java.math.BigDecimal(1)));
        data.add(Map.of("k", "A", "v", new java.math.BigDecimal(2)));
        CCDataTree tree = (CCDataTree) session.get("#{d.CCDataTree}");
        tree.prepareData(data, new CCDataTree.DefaultListener());
        // Both columns read "v". TOTAL adds up the values and COUNT counts the rows, and "dec2"
        // and "dec0" are the format names.
        CCDataTree.DataColumnInfo total = new CCDataTree.DataColumnInfo("v", "Total", CCDataTree.EnumCalculation.TOTAL, "dec2");
        CCDataTree.DataColumnInfo count = new CCDataTree.DataColumnInfo("v", "Count", CCDataTree.EnumCalculation.COUNT, "dec0");
        tree.prepareView(List.of("k"), List.of(total, count), "Key");
        List<FIXGRIDTreeItem> top = tree.getTree().getRootNode().getChildNodes();
        // Key nodes come out sorted by key, so A comes before B even though B's row is first in
        // the data.
        assertEquals("A", top.get(0).getText());
        // Key A totals 1 + 2 = 3 over 2 rows. Key B totals 5.
        assertEquals(3, ((CCDataTree.TreeNode) top.get(0)).getFigures().get(0).intValue());
        assertEquals(2, ((CCDataTree.TreeNode) top.get(0)).getFigures().get(1).intValue());
        assertEquals(5, ((CCDataTree.TreeNode) top.get(1)).getFigures().get(0).intValue());
        // Sorting by total in descending order puts B (5) in front of A (3).
        tree.sortByDataColumn(total, false);
        assertEquals("B", tree.getTree().getRootNode().getChildNodes().get(0).getText());
        // an item without a first key keeps its sub node; 0.00 counts as zero
        tree.prepareData(List.of(Map.of("k2", "Z", "v", new java.math.BigDecimal("0.00"))), new CCDataTree.DefaultListener());
        tree.prepareView(List.of("k", "k2"), List.of(new CCDataTree.DataColumnInfo("v", "Not0", CCDataTree.EnumCalculation.COUNTNOT0, "dec0")), "Key");
        // The row has no "k" value, yet it still forms the first top-level node.
        CCDataTree.TreeNode empty = (CCDataTree.TreeNode) tree.getTree().getRootNode().getChildNodes().get(0);
        assertEquals(0, empty.getFigures().get(0).intValue());
        // Sub nodes are created on request. The second key, "Z", makes one child.
        empty.createSubNodes();
        assertEquals(1, empty.getChildNodes().size());
    }

    @Test
    void listDetailEditorShowsTheSelectedObjectUntilSaved()
    {
        CCObjectListDetailEditor editor = (CCObjectListDetailEditor) session.get("#{d.CCObjectListDetailEditor}");
        CCObjectListWithImage list = (CCObjectListWithImage) session.get("#{d.CCObjectListWithImage}");
        CCObjectDetailEditorGeneric detail = (CCObjectDetailEditorGeneric) session.get("#{d.CCObjectDetailEditorGeneric}");
        editor.setListUI(list);
        editor.setDetailUI(detail);
        // The list and detail UIs must be set before initialize, which wires them to the editor.
        editor.initialize();
        list.addItem(new CCObjectListWithImage.ListItemData(null, "X", null, "x"));
        list.getGrid().getItems().get(0).onRowSelect();
        assertSame(detail, editor.getContentUI());
        // Selecting a row shows the detail UI with that row's object, here "x".
        assertEquals("x", detail.getObject());
        detail.onSaveAction(null);
        // Saving closes the detail and leaves no content UI.
        assertNull(editor.getContentUI());
        // the Spring context of the dialog session hands out the session's beans by name
        assertSame(list, org.daltenia.ccee.spring.context.DialogSessionApplicationContextFactory.instance().getBean("CCObjectListWithImage"));
    }

    @Test
    void tilesStartInfoAndListDetailEditorFollowChanges()
    {
        CCTileSelection tiles = (CCTileSelection) session.get("#{d.CCTileSelection}");
        ValidValuesBinding vvb = new ValidValuesBinding();
        vvb.addValidValue("a", "A");
        // The valid values are passed in directly. Adding a value after the first render still
        // shows up on the next render.
        tiles.junit_passValidValuesBinding(vvb);
        tiles.onBeforeRendering();
        vvb.addValidValue("b", "B");
        tiles.onBeforeRendering();
        assertEquals("B", session.get("#{d.CCTileSelection.items[1].text}"), "an added value shows");

        WorkpageStartInfo wpsi = new WorkpageStartInfo();
        wpsi.setPageBeanName("a");
        wpsi.setId("a");
        CCWorkpageStartInfoDetail detail = (CCWorkpageStartInfoDetail) session.get("#{d.CCWorkpageStartInfoDetail}");
        // The nested supplier hands the page bean name value help its valid values, "a" and "b".
        detail.prepare(wpsi, () -> () -> vvb);
        session.invoke("#{d.CCWorkpageStartInfoDetail.onPageBeanNameAction}", new BaseActionEventValueHelp(new UIComponent()));
        ((IdTextSelection) ((BasePopup) session.getPopups().get(0)).getContent()).select("b");
        // Choosing "b" as page bean name also sets the start info id to "b".
        assertEquals("b", wpsi.getId(), "the id follows the chosen page bean");

        // Built with new, not taken from the session. It still uses the session's list and detail
        // beans.
        CCObjectListDetailEditor editor = new CCObjectListDetailEditor();
        editor.setListUI((ICCObjectList) session.get("#{d.CCObjectListWithImage}"));
        editor.setDetailUI((ICCObjectDetail) session.get("#{d.CCObjectDetailEditorGeneric}"));
        List<Object> told = new ArrayList<Object>();
        editor.setListener(told::add);
        editor.initialize();
        // initialize notifies the listener once and passes the editor itself.
        assertEquals(List.of(editor), told);
    }
}
