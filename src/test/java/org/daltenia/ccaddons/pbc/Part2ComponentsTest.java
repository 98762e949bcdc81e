/*
 * Drives page bean components one at a time: a runtime style editor, a week schedule, a split form
 * field, server file search and selection, an icon explorer, a pivot table, a wizard, a split
 * dashboard, a stream store explorer, a string list, a style uploader, a text diff, touch date and
 * time controls, and two tree views. Before each test the stream store moves into a temporary
 * folder and a new headless session is created. Components are fetched through the session and
 * prepared in Java, then driven directly or through expressions. Popups they open are read back
 * through content.
 */
package org.daltenia.ccaddons.pbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.util.scheduledisplay.impl.DemoScheduleDisplayListener;
import org.daltenia.ccaddons.pbc.util.simplepivot.ENUMPivotCalculation;
import org.daltenia.ccaddons.pbc.util.simplepivot.SimplePivotData;
import org.daltenia.ccaddons.pbc.util.splitlaunchpad.ENUMSplitInfoType;
import org.daltenia.ccaddons.pbc.util.splitlaunchpad.SplitInfo;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.elements.impl.MULTILABELBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 002 page bean components: styles, schedule, files, pivot, wizard, dashboards, text diff, touch controls, trees. */
class Part2ComponentsTest
{
    @TempDir
    Path tmp;

    HeadlessSession session;

    /**
     * A component with no content of its own, used as wizard step and dashboard content.
     */
    static class Bean extends PageBeanComponent
    {
    }

    /** A value a page binds to an attribute of a control. */
    static class Value implements IValueDelegation<Object>
    {
        /**
         * The control reads and writes the bound value through this holder, so a test can check
         * what the control wrote back.
         */
        Object i_value;

        Value(Object value)
        {
            i_value = value;
        }

        public Object getValue()
        {
            return i_value;
        }

        public void setValue(Object value)
        {
            i_value = value;
        }
    }

    @BeforeEach
    void streamStoreInTempFolder()
    {
        System.setProperty(StreamStore.DIR_PROPERTY, tmp.resolve("streamstore").toString());
        session = new HeadlessSession(Dispatcher.class);
    }

    /**
     * The content bean of the popup at that index, in the order the session holds the popups.
     */
    Object content(int popupIndex)
    {
        return ((BasePopup) session.getPopups().get(popupIndex)).getContent();
    }

    boolean messageContains(String text)
    {
        // Any message that contains the text counts, so tests match a fragment of the wording.
        return session.getMessages().stream().anyMatch(m -> m.contains(text));
    }

    static File write(Path path, String text) throws Exception
    {
        // Parent directories are created first, so nested paths such as root/p/a.jsp work in an
        // empty temporary folder.
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
        return path.toFile();
    }

    @Test
    void runtimeStyleEditorRefusesNamesOutsideTheStylesAndSavesOnlyFilledVariables()
    {
        // A name with .. is refused with a message, and no stream appears at the path that ../x
        // would reach from the styles folder.
        session.set("#{d.CCRuntimeStyleEditor.newStyleName}", "../x");
        session.invoke("#{d.CCRuntimeStyleEditor.onCreateAction}");
        assertTrue(messageContains("valid name"));
        assertFalse(StreamStore.getCrossTenantInstance().checkIfStreamExists("/ccstylereader/eclntjsfserver/x/style.xml", false));
        // a new style from the templates
        session.set("#{d.CCRuntimeStyleEditor.newStyleName}", "n");
        // A valid name creates riscstyle.xml from the templates, reports the name and clears the
        // input field.
        session.invoke("#{d.CCRuntimeStyleEditor.onCreateAction}");
        assertTrue(messageContains("Style was created: n"));
        assertTrue(StreamStore.getCrossTenantInstance().readUTF8("/ccstylereader/eclntjsfserver/styles/n/riscstyle.xml", true).contains("<stylesheet>"));
        assertNull(session.get("#{d.CCRuntimeStyleEditor.newStyleName}"));
        String path = "/ccstylereader/eclntjsfserver/styles/s/riscstyle.xml";
        // Two variables, A=1 and B=2, are written directly for the editor to load.
        StreamStore.getCrossTenantInstance().writeUTF8(path, "<stylesheet><var n=\"A\" v=\"1\"/><var n=\"B\" v=\"2\"/></stylesheet>", true);
        CCRuntimeStyleEditor editor = (CCRuntimeStyleEditor) session.get("#{d.CCRuntimeStyleEditor}");
        // Selecting the style folder lists its files; executing the first row opens the XML editor
        // in a popup.
        editor.getStstUI().selectDirectoryPath("/ccstylereader/eclntjsfserver/styles/s/");
        editor.getStstUI().getDirectoryUI().getGrid().getItems().get(0).onRowExecute();
        CCRuntimeStyleRiscStyleXmlEditor xmlEditor = (CCRuntimeStyleRiscStyleXmlEditor) content(0);
        assertEquals(Map.of("A", "1", "B", "2"), xmlEditor.getData());
        // Emptying B and saving drops B from the file while A is kept.
        session.set(xmlEditor.pbx("data['B']"), "");
        session.invoke(xmlEditor.pbx("onSaveAction"));
        String saved = StreamStore.getCrossTenantInstance().readUTF8(path, true);
        assertTrue(saved.contains("n=\"A\""));
        assertFalse(saved.contains("n=\"B\""));
        // a disabled editor leaves the stored file as it is
        xmlEditor.setEnabled(false);
        session.set(xmlEditor.pbx("data['A']"), "");
        session.invoke(xmlEditor.pbx("onSaveAction"));
        assertEquals(saved, StreamStore.getCrossTenantInstance().readUTF8(path, true));
    }

    @Test
    void scheduleWeekShowsSevenDaysFromMondayAndPagesByWeek()
    {
        CCScheduleDays days = (CCScheduleDays) session.get("#{d.CCScheduleDays}");
        // The day passed to prepare is a Monday; the week runs from it through the Sunday six days
        // later.
        days.prepare(LocalDate.of(2020, 8, 10), new DemoScheduleDisplayListener());
        // The days are checked only after onBeforeRenderAction has run, here and after each later
        // change of week.
        session.invoke("#{d.CCScheduleDays.onBeforeRenderAction}");
        assertEquals(7, days.getDays().size());
        assertEquals(LocalDate.of(2020, 8, 10), days.getDays().get(0).getDay());
        assertEquals(LocalDate.of(2020, 8, 16), days.getDays().get(6).getDay());
        // The demo listener gives 14 time rows.
        assertEquals(14, ((List<?>) session.get("#{d.CCScheduleDays.times}")).size());
        // Next moves the week on by seven days, to the following Monday.
        session.invoke("#{d.CCScheduleDays.onNextAction}");
        session.invoke("#{d.CCScheduleDays.onBeforeRenderAction}");
        assertEquals(LocalDate.of(2020, 8, 17), days.getDays().get(0).getDay());
        days.prepare(LocalDate.of(2021, 1, 4), new DemoScheduleDisplayListener());
        session.invoke("#{d.CCScheduleDays.onBeforeRenderAction}");
        assertEquals(LocalDate.of(2021, 1, 4), days.getDays().get(0).getDay());
        // Setting a Thursday, three days after the first Monday, reads back that Monday as the
        // start day.
        days.setStartDay(LocalDate.of(2020, 8, 13));
        assertEquals(LocalDate.of(2020, 8, 10), session.get("#{d.CCScheduleDays.startDay}"));
    }

    @Test
    void separatedFieldSplitsAndJoinsTheValueAndRefusesAShortOne()
    {
        CCSeparatedFormField field = (CCSeparatedFormField) session.get("#{d.CCSeparatedFormField}");
        CCSeparatedFormField.FormFieldConfiguration c = new CCSeparatedFormField.FormFieldConfiguration();
        // The layout is 47-, two characters, a dash, four characters, then -5533: 3 + 2 + 1 + 4 +
        // 5 = 15 characters in all.
        c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemLabel("PRE", "47-"));
        c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemField("FIRST", 2));
        c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemLabel("DASH", "-"));
        c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemField("SECOND", 4));
        c.addItem(new CCSeparatedFormField.FormFieldConfigurationItemLabel("POST", "-5533"));
        field.prepare(c, null);
        // The value set as one string is split into the two fields, and reading it joins labels
        // and fields back into the same string.
        session.set("#{d.CCSeparatedFormField.value}", "47-01-1234-5533");
        assertEquals("47-01-1234-5533", session.get("#{d.CCSeparatedFormField.value}"));
        // 47-0 matches the first label but is too short for the rest, so a ParseException is
        // thrown.
        assertThrows(CCSeparatedFormField.ParseException.class, () -> field.setValue("47-0"));
    }

    @Test
    void serverFileSearchListsMatchingFilesOfTheExtension() throws Exception
    {
        // One .jsp in a sub folder, one file of another extension, and a .jsp whose name lacks the
        // letter a.
        write(tmp.resolve("root/p/a.jsp"), "x");
        write(tmp.resolve("root/b.txt"), "x");
        write(tmp.resolve("root/c.jsp"), "x");
        List<String> selected = new ArrayList<String>();
        CCServerDirectoryFileSearch search = (CCServerDirectoryFileSearch) session.get("#{d.CCServerDirectoryFileSearch}");
        // The listener receives the file and its path relative to the root, as p/a.jsp.
        search.prepare(tmp.resolve("root").toString(), ".jsp", (file, name) -> selected.add(name));
        session.set("#{d.CCServerDirectoryFileSearch.searchText}", "a");
        session.invoke("#{d.CCServerDirectoryFileSearch.onSearchTextAction}");
        // Only p/a.jsp matches: b.txt has the wrong extension, and c.jsp does not contain a.
        assertEquals(1, search.getGrid().getItems().size());
        search.getGrid().getItems().get(0).onRowExecute();
        assertEquals(List.of("p/a.jsp"), selected);
    }

    @Test
    void serverFileChooserSelectsTheShownFileAndCreatesSubDirectories() throws Exception
    {
        File b = write(tmp.resolve("a/b.txt"), "x");
        List<File> selected = new ArrayList<File>();
        CCServerFileSelector selector = (CCServerFileSelector) session.get("#{d.CCServerFileSelector}");
        // The tree opens with b.txt selected, so the select action reports that file straight
        // away.
        selector.prepare(new File[] { tmp.toFile() }, b, false, file -> selected.add(file));
        session.invoke("#{d.CCServerFileSelector.onSelectAction}");
        assertEquals(List.of(b), selected);
        // a sub directory of "a"
        CCServerFileSelector.TreeNode a = (CCServerFileSelector.TreeNode) selector.getTree().getSelectedItem().getParentNode();
        selector.getTree().deselectCurrentSelection();
        selector.getTree().selectItem(a);
        assertEquals(true, session.get("#{d.CCServerFileSelector.enabledCreateDirectory}"));
        session.invoke("#{d.CCServerFileSelector.onCreateDirectoryAction}");
        CCServerFileSelectorCreateSubDirectory input = (CCServerFileSelectorCreateSubDirectory) content(0);
        // A name with .. is refused with a message, and no folder x appears in the temporary
        // folder.
        input.setDirectoryName("../x");
        session.invoke(input.pbx("onOKAction"));
        assertTrue(messageContains("valid directory name"));
        assertFalse(tmp.resolve("x").toFile().exists());
        input.setDirectoryName("n");
        session.invoke(input.pbx("onOKAction"));
        // A plain name is created inside a, the popup closes, and the tree lists the new folder
        // before the file.
        assertTrue(tmp.resolve("a/n").toFile().isDirectory());
        assertTrue(session.getPopups().isEmpty());
        assertEquals(List.of("n", "b.txt"), a.getChildNodes().stream().map(FIXGRIDTreeItem::getText).toList());
    }

    @Test
    void iconExplorerShowsTheImagesOfTheChosenDirectoryAndCountsSearchHits() throws Exception
    {
        // Five images and one text file in the same folder.
        for (String name : List.of("a.png", "b.png", "c.png", "d.png", "e.png", "f.txt"))
            write(tmp.resolve("icons/" + name), "x");
        CCServerIconExplorer explorer = (CCServerIconExplorer) session.get("#{d.CCServerIconExplorer}");
        // the directory tree: from the file system root down to the icons folder, then a click
        CCServerFileSelector.TreeNode node = (CCServerFileSelector.TreeNode) explorer.getFileSelectorUI().getTree().getRootNode().getChildNodes().get(0);
        Path icons = tmp.resolve("icons").toAbsolutePath();
        for (Path part : icons)
        {
            node.onToggle();
            node = (CCServerFileSelector.TreeNode) node.getChildNodes().stream().filter(n -> n.getText().equals(part.toString())).findFirst().get();
        }
        node.onRowSelect();
        // The folder's images fill two rows, with four in the first.
        assertEquals(2, explorer.getGrid().getItems().size());
        assertEquals(4, explorer.getGrid().getItems().get(0).getImageInfos().size());
        assertNull(session.get("#{d.CCServerIconExplorer.searchResult}"));
        session.set("#{d.CCServerIconExplorer.searchName}", "a");
        session.invoke("#{d.CCServerIconExplorer.onSearchNameAction}");
        assertEquals("1/6", session.get("#{d.CCServerIconExplorer.searchResult}"));
        assertEquals(1, explorer.getGrid().getItems().size());
    }

    @Test
    void simplePivotShowsTotalsPerKeyAndReportsTheClickedCellLeftKeyFirst()
    {
        SimplePivotData spd = new SimplePivotData();
        // Three items, each keyed by two values and carrying one figure: N/A 10, N/B 5, S/A 7.
        spd.addDataItem(new SimplePivotData.DataItem(new String[] { "N", "A" }, new BigDecimal[] { new BigDecimal(10) }));
        spd.addDataItem(new SimplePivotData.DataItem(new String[] { "N", "B" }, new BigDecimal[] { new BigDecimal(5) }));
        spd.addDataItem(new SimplePivotData.DataItem(new String[] { "S", "A" }, new BigDecimal[] { new BigDecimal(7) }));
        // Key 0 forms the rows and key 1 the columns.
        spd.setLeftKeys(new int[] { 0 });
        spd.setTopKeys(new int[] { 1 });
        spd.setFigureInfos(new SimplePivotData.FigureInfo[] { new SimplePivotData.FigureInfo().setText("v").setCalculations(ENUMPivotCalculation.TOTAL) });
        spd.calculateResults();
        Map<String, Number> cells = new HashMap<String, Number>();
        List<String> selections = new ArrayList<String>();
        CCSimplePivot pivot = (CCSimplePivot) session.get("#{d.CCSimplePivot}");
        pivot.prepare(spd, new CCSimplePivot.DefaultListener()
        {
            public void updateTextInfoForValueCell(String[] leftTupel, SimplePivotData.FigureInfo figureInfo, ENUMPivotCalculation calculation, Number calculatedValue, MULTILABELBinding.TextInfo ti)
            {
                cells.put(Arrays.toString(leftTupel), calculatedValue);
            }

            public void reactOnValueSelection(String[] leftKeyTupel, SimplePivotData.FigureInfo figureInfo, ENUMPivotCalculation calculation)
            {
                selections.add(Arrays.toString(leftKeyTupel));
            }
        });
        assertEquals(3, pivot.getLeftGrid().getItems().size());
        // The tuple passed for a value cell holds both keys. The total of row N has null for the
        // column key and sums 10 + 5 = 15.
        assertEquals(15, cells.get("[N, null]").intValue());
        assertEquals(10, cells.get("[N, A]").intValue());
        assertEquals(7, cells.get("[S, A]").intValue());
        // row N, top item A (index 1), figure 0, calculation 0
        pivot.getRightGrid().getItems().get(1).onValueMultilabelAction(new BaseActionEventInvoke(null, null, "1;0;0"));
        // The selected cell is reported with the row key first, then the column key.
        assertEquals(List.of("[N, A]"), selections);

        // a row whose items have no value on the next left key expands to no children
        SimplePivotData gaps = new SimplePivotData();
        // One item whose second left key is null.
        gaps.addDataItem(new SimplePivotData.DataItem(new String[] { "N", null, "A" }, new BigDecimal[] { new BigDecimal(1) }));
        gaps.setLeftKeys(new int[] { 0, 1 });
        gaps.setTopKeys(new int[] { 2 });
        gaps.setFigureInfos(new SimplePivotData.FigureInfo[] { spd.getFigureInfo(0) });
        gaps.calculateResults();
        pivot.prepare(gaps, new CCSimplePivot.DefaultListener());
        pivot.getLeftGrid().getItems().get(1).toggleItem();
        assertEquals(2, pivot.getLeftGrid().getItems().size());
    }

    @Test
    void wizardStepsForwardOffersFinishOnTheLastStepAndKeepsTheStepOnAVeto()
    {
        List<IPageBean> beans = List.of(new Bean(), new Bean(), new Bean());
        List<String> calls = new ArrayList<String>();
        // A one-element array, so the anonymous listener can read a value that the test changes
        // later.
        boolean[] allowed = { true };
        CCSimpleWizard wizard = (CCSimpleWizard) session.get("#{d.CCSimpleWizard}");
        List<CCSimpleWizard.WizardStep> steps = new ArrayList<CCSimpleWizard.WizardStep>();
        for (IPageBean bean : beans)
            steps.add(new CCSimpleWizard.WizardStep(bean, "step"));
        wizard.prepare(steps, new CCSimpleWizard.DefaultListener()
        {
            // Returning false here blocks both the previous action and the finish action below.
            public boolean checkIfStepNavigationIsAllowed(CCSimpleWizard.WizardStep fromStep, CCSimpleWizard.WizardStep toStep)
            {
                return allowed[0];
            }

            public void reactOnPageSelected(CCSimpleWizard.WizardStep step)
            {
                calls.add("page " + beans.indexOf(step.getPageBean()));
            }

            public void reactOnFinish()
            {
                calls.add("finish");
            }
        });
        // The wizard starts on the first step, where finish is not offered.
        assertSame(beans.get(0), session.get("#{d.CCSimpleWizard.contentUI}"));
        assertEquals(false, session.get("#{d.CCSimpleWizard.availableFinish}"));
        session.invoke("#{d.CCSimpleWizard.onNextAction}");
        session.invoke("#{d.CCSimpleWizard.onNextAction}");
        assertSame(beans.get(2), wizard.getContentUI());
        // Finish is offered once the last step is reached.
        assertEquals(true, session.get("#{d.CCSimpleWizard.availableFinish}"));
        allowed[0] = false;
        session.invoke("#{d.CCSimpleWizard.onPreviousAction}");
        // The veto keeps step 2 shown; the finish that follows is blocked too, since calls gains
        // no finish entry.
        assertSame(beans.get(2), wizard.getContentUI());
        session.invoke("#{d.CCSimpleWizard.onFinishAction}");
        // page 0 comes before any next action, so the first step reports its selection too.
        assertEquals(List.of("page 0", "page 1", "page 2"), calls);
        allowed[0] = true;
        session.invoke("#{d.CCSimpleWizard.onFinishAction}");
        assertEquals(List.of("page 0", "page 1", "page 2", "finish"), calls);
        // prepared again with fewer steps, the wizard starts on the first one
        wizard.prepare(steps.subList(0, 1), new CCSimpleWizard.DefaultListener());
        assertSame(beans.get(0), wizard.getContentUI());
    }

    @Test
    void splitDashboardSplitsForNewContentAndKeepsTheLayout()
    {
        CCSplitDashboard dashboard = (CCSplitDashboard) session.get("#{d.CCSplitDashboard}");
        // The layout is kept under the id p1, as the second session shows; the factory builds a
        // bean for each content type and config.
        dashboard.prepare("p1", (type, config) -> new Bean());
        dashboard.addSplitContent(CCSplitDashboard.ENUMAddPosition.TOPRIGHT, "A", "1");
        // Adding B top left after A top right gives one split pane: B in the first split, and A
        // with config 1 in the second.
        dashboard.addSplitContent(CCSplitDashboard.ENUMAddPosition.TOPLEFT, "B", "2");
        SplitInfo si = dashboard.transferToSplitInfo();
        assertEquals(ENUMSplitInfoType.SPLITPANE, si.getType());
        assertEquals("B", si.getSplitPaneSplit1().getContentType());
        assertEquals("A", si.getSplitPaneSplit2().getContentType());
        assertEquals("1", si.getSplitPaneSplit2().getContentConfig());
        // The drag string puts a prefix before the type and @@//@@ between type and config.
        assertEquals("CCSplitDashboardSplit:T@@//@@c", CCSplitDashboard.createDragSendString("T", "c"));
        // a new session reads the stored layout
        CCSplitDashboard again = (CCSplitDashboard) new HeadlessSession(Dispatcher.class).get("#{d.CCSplitDashboard}");
        again.prepare("p1", (type, config) -> new Bean());
        assertEquals("B", again.transferToSplitInfo().getSplitPaneSplit1().getContentType());
        // new content dropped on an empty pane fills only that pane
        SplitInfo half = new SplitInfo(ENUMSplitInfoType.SPLITPANE);
        half.setSplitPaneSplit1(again.transferToSplitInfo().getSplitPaneSplit1());
        again.setSplitInfo(half);
        // Dropping a drag string for C with config 3 onto the empty second split fills it, and B
        // stays in the first.
        again.getSplitContent().i_split2.processAction(new BaseActionEventDrop(null, CCSplitDashboard.createDragSendString("C", "3"), 50, 50));
        assertEquals("B", again.transferToSplitInfo().getSplitPaneSplit1().getContentType());
        assertEquals("C", again.transferToSplitInfo().getSplitPaneSplit2().getContentType());
    }

    @Test
    void streamStoreExplorerBrowsesCreatesAndEditsStreams()
    {
        StreamStore.getInstance().writeUTF8("/a/f.txt", "old", true);
        List<String> updates = new ArrayList<String>();
        CCStreamStoreExplorer explorer = (CCStreamStoreExplorer) session.get("#{d.CCStreamStoreExplorer}");
        // Root /, the binary stream store, and a listener that supplies no editor of its own.
        explorer.prepare("/", StreamStore.getInstanceWithBinary(), new CCStreamStoreExplorer.IListener()
        {
            public ICCStreamStoreStreamEditor createStreamEditor(String fileName)
            {
                // Returning null leaves editing to the explorer, which opens its own
                // CCStreamStoreStreamEditor, as the cast below shows.
                return null;
            }

            public void reactOnFileUpdate(String fileName)
            {
                updates.add(fileName);
            }
        });
        FIXGRIDTreeItem root = explorer.getTree().getRootNode().getChildNodes().get(0);
        // The tree root shows Stream store, with the folder a below it.
        assertEquals("Stream store", root.getText());
        assertEquals("a", root.getChildNodes().get(0).getText());
        CCStreamStoreDirectoryExplorer directory = explorer.getDirectoryUI();
        // Executing the row of a enters that folder, and the directory path keeps a trailing
        // slash.
        directory.getGrid().getItems().get(0).onRowExecute();
        assertEquals("/a/", directory.getPath());
        // a new stream
        session.invoke(directory.pbx("onNewFileAction"));
        CCStreamStoreFileNameInput input = (CCStreamStoreFileNameInput) content(0);
        // A name containing two dots in a row is refused with a message.
        input.setFileName("x..y");
        session.invoke(input.pbx("onOKAction"));
        assertTrue(messageContains("must not contain"));
        input.setFileName("n.txt");
        // A valid name creates the stream, reports the folder /a/ to the listener and closes the
        // popup.
        session.invoke(input.pbx("onOKAction"));
        assertTrue(StreamStore.getInstance().checkIfStreamExists("/a/n.txt", true));
        assertEquals(List.of("/a/"), updates);
        assertTrue(session.getPopups().isEmpty());
        // edit f.txt
        directory.getGrid().getItems().stream().filter(i -> i.getFileName().equals("f.txt")).findFirst().get().onRowExecute();
        CCStreamStoreStreamEditor editor = (CCStreamStoreStreamEditor) content(0);
        assertEquals("old", editor.getContentAsString());
        // Text set through the editor's expression is written on save, and the popup closes.
        session.set(editor.pbx("contentAsString"), "new");
        session.invoke(editor.pbx("onSaveAction"));
        assertEquals("new", StreamStore.getInstance().readUTF8("/a/f.txt", true));
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void stringListReordersByDropAndLeavesOutEmptyRows()
    {
        CCStringList list = (CCStringList) session.get("#{d.CCStringList}");
        list.prepare(new String[] { "a", "b", "c", "d" }, null);
        // With the drop at 80 the selected a lands after c; with the drop at 20 further down, the
        // selected d lands before b.
        list.getGrid().selectItem(0);
        list.getGrid().getItems().get(2).onRowDrop(new BaseActionEventDrop(null, list.getRowDragSend(), 50, 80));
        assertEquals(List.of("b", "c", "a", "d"), session.get("#{d.CCStringList.stringList}"));
        // After the first move, row 3 holds d.
        list.getGrid().selectItem(3);
        list.getGrid().getItems().get(0).onRowDrop(new BaseActionEventDrop(null, list.getRowDragSend(), 50, 20));
        assertEquals(List.of("d", "b", "c", "a"), list.getStringList());
        // Add appends an empty fifth row, which getStringList leaves out.
        session.invoke("#{d.CCStringList.onAddAction}");
        assertEquals(5, list.getGrid().getItems().size());
        assertEquals(List.of("d", "b", "c", "a"), list.getStringList());
    }

    @Test
    void styleUploaderCreatesAStyleStoresUploadedFilesInItAndRemovesIt()
    {
        CCStyleUploader uploader = (CCStyleUploader) session.get("#{d.CCStyleUploader}");
        session.set("#{d.CCStyleUploader.newStyleName}", "s");
        // Creating style s lists it as the only row.
        session.invoke("#{d.CCStyleUploader.onCreateAction}");
        assertEquals(1, uploader.getGrid().getItems().size());
        assertEquals("s", uploader.getGrid().getItems().get(0).getStyleName());
        uploader.getGrid().getItems().get(0).onRowSelect();
        assertEquals(true, session.get("#{d.CCStyleUploader.availableItem}"));
        // The client path C:\x\y.css is cut down to its file name, so the upload lands at
        // ccstylereader/s/y.css.
        uploader.m_uploadContent.passClientFile("C:\\x\\y.css", "body{}".getBytes(StandardCharsets.UTF_8));
        session.invoke("#{d.CCStyleUploader.onUploadFinished}");
        assertEquals("body{}", StreamStore.getInstance().readUTF8("ccstylereader/s/y.css", true));
        assertEquals("y.css", uploader.getItemGrid().getItems().get(0).getFileName());
        // Remove asks first; the yes in the popup deletes the style's stream and its row.
        session.invoke("#{d.CCStyleUploader.grid.items[0].onRemoveAction}");
        ((YESNOPopup) session.getPopups().get(0)).onYesAction(null);
        // The removed stream reads as null.
        assertNull(StreamStore.getInstance().readUTF8("ccstylereader/s/y.css", true));
        assertEquals(0, uploader.getGrid().getItems().size());
    }

    @Test
    void textDiffMarksDeletedAndInsertedCharacters()
    {
        // Custom markers for inserted and deleted text keep the expected HTML short.
        session.set("#{d.CCTextDiff.insOpen}", "<i>");
        session.set("#{d.CCTextDiff.insClose}", "</i>");
        session.set("#{d.CCTextDiff.delOpen}", "<d>");
        session.set("#{d.CCTextDiff.delClose}", "</d>");
        CCTextDiff diff = (CCTextDiff) session.get("#{d.CCTextDiff}");
        diff.prepareTexts("ab", "ac");
        // ab against ac: a is kept, b is deleted, and c is inserted, with the deletion placed
        // before the insertion.
        assertEquals("a<d>b</d><i>c</i>", session.get("#{d.CCTextDiff.comparisonHTML}"));
        // Equal texts passed as page bean parameters give the plain text with no markers.
        diff.initializePageBean(Map.of("text1", "same", "text2", "same"));
        assertEquals("same", diff.getComparisonHTML());
        // the HTML comparison marks the changed words
        diff.prepareTexts("<p>one two</p>", "<p>one three</p>", true);
        assertTrue(diff.getComparisonHTML().contains("three"), diff.getComparisonHTML());
        assertTrue(diff.getComparisonHTML().contains("#E0FFE0"), diff.getComparisonHTML());
    }

    @Test
    void touchDateControlAddsAMonthUpToTheMonthsLastDay()
    {
        Value value = new Value(1422662400000L); // 2015-01-31 UTC
        CCTouchDateControl control = (CCTouchDateControl) session.get("#{d.CCTouchDateControl}");
        // Time zone UTC is passed as a parameter and the value holder is bound to value;
        // onBeforeRendering then reads day 31 from it.
        control.initializePageBean(Map.of("timezone", "UTC"), Map.of("value", value));
        control.onBeforeRendering();
        assertEquals(31, session.get("#{d.CCTouchDateControl.day}"));
        // One month on from the 31st ends on the last day of the shorter month that follows:
        // 1425081600000 is 28 × 86400000 ms after the start.
        session.invoke("#{d.CCTouchDateControl.onPlusMonthAction}");
        assertEquals(1425081600000L, value.getValue()); // 2015-02-28
    }

    @Test
    void touchTimeTakesOverHourMinuteSecondAndKeepsTheRest()
    {
        CCTouchTime time = (CCTouchTime) session.get("#{d.CCTouchTime}");
        // 7:05:00 is set first; updateDate then replaces hours, minutes and seconds of the given
        // date in the calendar's zone.
        time.setTime(7, 5, 0);
        Date result = time.updateDate(new Date(37230123L), Calendar.getInstance(TimeZone.getTimeZone("UTC"))); // 10:20:30.123
        // 37230123 ms is 10 h + 20 min + 30.123 s. Keeping the 123 ms and setting 7:05:00 gives
        // 25200000 + 300000 + 123 = 25500123.
        assertEquals(25500123L, result.getTime()); // 07:05:00.123
        // Hour values are plain numbers, and their texts are padded to two digits.
        assertEquals("07", time.getHourVVS().getValidValueByValue("7").getText());
        assertEquals(7, session.get("#{d.CCTouchTime.hour}"));
    }

    @Test
    void touchTimeControlWrapsAroundMidnight()
    {
        // 86395000 ms is five seconds short of 86400000, one full day.
        Value value = new Value(86395000L); // 23:59:55
        CCTouchTimeControl control = (CCTouchTimeControl) session.get("#{d.CCTouchTimeControl}");
        control.initializePageBean(Map.of("timezone", "UTC"), Map.of("value", value));
        control.onBeforeRendering();
        // The result 5000 is five seconds after midnight of the same day: the control wraps the
        // time around instead of moving on to the next day.
        session.invoke("#{d.CCTouchTimeControl.onPlusFastAction}");
        assertEquals(5000L, value.getValue());
    }

    /**
     * Collects the bean bound to each node, parent before children, through all levels of sub
     * nodes.
     */
    static List<Object> tiles(List<ComponentNode> nodes)
    {
        List<Object> result = new ArrayList<Object>();
        for (ComponentNode node : nodes)
        {
            if (node.getAttribute("pagebeanbinding") != null)
                result.add(node.getAttribute("pagebeanbinding"));
            result.addAll(tiles(node.getSubNodes()));
        }
        return result;
    }

    @Test
    void treeByTilesOpensFoldersAndExecutesEndNodes()
    {
        List<String> executed = new ArrayList<String>();
        FIXGRIDTreeBinding<FIXGRIDTreeItem> tree = new FIXGRIDTreeBinding<FIXGRIDTreeItem>();
        FIXGRIDTreeItem a = new FIXGRIDTreeItem(tree.getRootNode());
        a.setText("A");
        // A and A1 start with status 1 and have children; A11 and B have status 2 and have none.
        a.setStatus(1);
        FIXGRIDTreeItem a1 = new FIXGRIDTreeItem(a);
        a1.setText("A1");
        a1.setStatus(1);
        FIXGRIDTreeItem a11 = new FIXGRIDTreeItem(a1);
        a11.setText("A11");
        a11.setStatus(2);
        // B overrides onRowExecute, so the test can see when a tile executes an end node.
        FIXGRIDTreeItem b = new FIXGRIDTreeItem(tree.getRootNode())
        {
            public void onRowExecute()
            {
                executed.add("B");
            }
        };
        b.setText("B");
        b.setStatus(2);
        CCTreeByTiles tiles = (CCTreeByTiles) session.get("#{d.CCTreeByTiles}");
        tiles.prepare(tree, null);
        tiles.onBeforeRendering();
        // One top node, and two body nodes that hold two tiles.
        assertEquals(1, tiles.getDynamicTopContent().getContentNodes().size());
        List<ComponentNode> body = tiles.getDynamicContent().getContentNodes();
        assertEquals(2, body.size());
        List<Object> bodyTiles = tiles(body);
        assertEquals(2, bodyTiles.size());
        // click on A: A opens, its child is shown below two top tiles
        ((CCTreeByTilesTile) bodyTiles.get(0)).onPaneAction(null);
        // Clicking A sets its status to 0 and adds a second top node, with the tile of A1 in the
        // body.
        assertEquals(0, a.getStatusInt());
        assertEquals(2, tiles.getDynamicTopContent().getContentNodes().size());
        List<Object> a1Tiles = tiles(tiles.getDynamicContent().getContentNodes());
        assertEquals(1, a1Tiles.size());
        // click on A1: three top tiles, the one body tile is filled up with two empty rows
        ((CCTreeByTilesTile) a1Tiles.get(0)).onPaneAction(null);
        assertEquals(3, tiles.getDynamicTopContent().getContentNodes().size());
        assertEquals(1, tiles(tiles.getDynamicContent().getContentNodes()).size());
        assertEquals(3, tiles.getDynamicContent().getContentNodes().size());
        // click on B
        ((CCTreeByTilesTile) bodyTiles.get(1)).onPaneAction(null);
        // The tile list taken before the clicks still executes B, the end node.
        assertEquals(List.of("B"), executed);
    }

    @Test
    void dragDropTreeMovesSelectedNodesAndRefusesADropIntoTheirOwnSubtree()
    {
        HeadlessSession preview = new HeadlessSession(Dispatcher.class, true);
        CCTreeWithDragDrop ui = (CCTreeWithDragDrop) preview.get("#{d.CCTreeWithDragDrop}");
        CCTreeWithDragDrop.TreeNode root = ui.getTree().getRootNode();
        assertEquals(5, root.getChildNodes().size());
        CCTreeWithDragDrop.TreeNode top0 = (CCTreeWithDragDrop.TreeNode) root.getChildNodes().get(0);
        CCTreeWithDragDrop.TreeNode top1 = (CCTreeWithDragDrop.TreeNode) root.getChildNodes().get(1);
        CCTreeWithDragDrop.TreeNode sub00 = (CCTreeWithDragDrop.TreeNode) top0.getChildNodes().get(0);
        assertEquals("Sub 0, 0", sub00.getText());
        // The selected node is what the drag string moves.
        ui.getTree().selectItem(sub00);
        // Dropping on Top 1 appends Sub 0, 0 as its fourth child and leaves Top 0 with two
        // children.
        top1.onRowDrop(new BaseActionEventDrop(null, ui.getDragsend(), 80, 80));
        assertEquals(4, top1.getChildNodes().size());
        assertSame(sub00, top1.getChildNodes().get(3));
        assertEquals(2, top0.getChildNodes().size());
        // Top 0 onto its own child
        ui.getTree().deselectCurrentSelection();
        ui.getTree().selectItem(top0);
        ((CCTreeWithDragDrop.TreeNode) top0.getChildNodes().get(0)).onRowDrop(new BaseActionEventDrop(null, ui.getDragsend(), 80, 80));
        // Dropping Top 0 onto its own child is refused: it stays under the root with its two
        // children, and one message is shown.
        assertSame(root, top0.getParentNode());
        assertEquals(2, top0.getChildNodes().size());
        assertEquals(1, preview.getMessages().size());
    }
}
