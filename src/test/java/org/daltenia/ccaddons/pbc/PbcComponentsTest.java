/*
 * Exercises many page bean components in a headless session built on the Dispatcher, from
 * dashboards, a launch pad and schedules to input fields, file upload helpers and an encryption
 * dialog. Each test gets a component from the session or creates one and prepares it. It then sets
 * properties and invokes actions through expression strings or the component's pbx expressions,
 * and checks state, listener calls, popups, messages or files in a temporary folder. Before each
 * test the stream store is pointed into that folder. Tile records the size a dashboard asks for,
 * Person serves as a grid row, and request() fakes the servlet request with a dynamic proxy.
 */
package org.daltenia.ccaddons.pbc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.ccaddons.pbc.util.datagridview.Configuration;
import org.daltenia.ccaddons.pbc.util.datagridview.ConfigurationColumn;
import org.daltenia.ccaddons.pbc.util.mobile.ENUMMobileInputMode;
import org.daltenia.ccaddons.pbc.util.mobile.MobileInputMgr;
import org.daltenia.ccaddons.pbc.util.schedule.ScheduleItem;
import org.daltenia.ccaddons.pbc.util.schedule.ScheduleObject;
import org.daltenia.ccee.config.Config;
import org.daltenia.ccee.encrypt.Encrypt;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.IPageBeanComponentInfoService;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The 002 page bean components: dashboards, launch pad, inputs, workplace helpers. */
class PbcComponentsTest
{
    /**
     * Under JUnit's default per-method lifecycle each test gets a fresh session; the mobile test
     * builds a second one for the phone side.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    /**
     * New per test; it holds the stream store folder, the attachment files, the comment properties
     * file and the files of the file selector.
     */
    @TempDir
    Path tmp;

    /**
     * Empty component used wherever a parent, content or side bean is required and its content
     * does not matter.
     */
    static class Bean extends PageBeanComponent
    {
    }

    /** A dashboard tile that knows its id and the size it was given. */
    public static class Tile extends PageBeanComponent implements CCDashboard.IDashboardAware, CCMatrixDashboard.IMatrixDashboardAware
    {
        /**
         * Id handed to dashboards; the positions string and the persisted layouts are keyed by it,
         * and in the launch pad test it is the tile config.
         */
        String i_id;
        /**
         * The last size callback received; sizeToSmall and sizeToMdbSmall both store "small", so a
         * check for "small" does not tell which dashboard kind set it.
         */
        String i_size;

        Tile(String id)
        {
            i_id = id;
        }

        public String getIdForDashboard()
        {
            return i_id;
        }

        public void sizeToSmall()
        {
            i_size = "small";
        }

        public void sizeToBig()
        {
            i_size = "big";
        }

        public void sizeToMdbTiny()
        {
            i_size = "tiny";
        }

        public void sizeToMdbSmall()
        {
            i_size = "small";
        }

        public void sizeToMdbWide()
        {
            i_size = "wide";
        }

        public void sizeToMdbLarge()
        {
            i_size = "large";
        }
    }

    /**
     * Row type for the data grid; getName is the "name" property that the configured column reads
     * and filters on.
     */
    public static class Person
    {
        String m_name;

        public Person(String name)
        {
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }
    }

    /**
     * JUnit injects tmp before this runs, so the stream store property can point below it; being
     * set before every test, it gives each test its own store folder.
     */
    @BeforeEach
    void streamStoreInTempFolder()
    {
        System.setProperty(StreamStore.DIR_PROPERTY, tmp.resolve("streamstore").toString());
    }

    @Test
    void adaptiveSideAreaHidesTheSideBeanWhenSmall()
    {
        List<String> calls = new ArrayList<String>();
        CCAdaptiveSideContentArea area = (CCAdaptiveSideContentArea) session.get("#{d.CCAdaptiveSideContentArea}");
        // Arguments are the content bean, the side bean, "200", 400, false and the listener; the
        // 400 reappears as the SMALL limit in the horizontal categories checked below.
        area.prepare(new Bean(), new Bean(), "200", 400, false, new CCAdaptiveSideContentArea.IListener()
        {
            public void reactOnSideContentShown()
            {
                calls.add("shown");
            }

            public void reactOnSideContentHidden()
            {
                calls.add("hidden");
            }
        });
        CCAdaptiveSideContentAreaButton button = area.createOpenerButton();
        assertEquals("SMALL:400;NORMAL:100000", session.get("#{d.CCAdaptiveSideContentArea.horizontalCategories}"));
        // The opener button stays hidden while the side bean is shown inside the area.
        assertFalse(button.getRenderedButton());
        // The client reports the SMALL category; onSizeAction then hides the side bean, shows the
        // button and notifies "hidden" exactly once.
        session.set("#{d.CCAdaptiveSideContentArea.contentSize}", "SMALL;");
        session.invoke("#{d.CCAdaptiveSideContentArea.onSizeAction}");
        assertEquals(false, session.get("#{d.CCAdaptiveSideContentArea.sideBeanRendered}"));
        assertTrue(button.getRenderedButton());
        assertEquals(List.of("hidden"), calls);
        // the button shows the side bean in a popup
        session.invoke(button.pbx("onButtonAction"));
        // The button's action opens a popup whose content is the area's own side bean instance.
        assertSame(area.getSideBean(), ((BasePopup) session.getPopups().get(0)).getContent());
    }

    @Test
    void asyncJobProtocolShowsLinesAndClosesWhenFinished() throws Exception
    {
        List<String> finished = new ArrayList<String>();
        // Opens the protocol as a blocking popup over a throwaway parent; finishedClosePopup makes
        // the popup close itself once the job has ended.
        CCAsynchronousJobProtocol.OpenPopupResult r = CCAsynchronousJobProtocol.openAsBlockingPopup("Job", new Bean());
        CCAsynchronousJobProtocol p = r.getProtocolBean();
        p.setFinishedClosePopup(true);
        // The first task runs in the background and adds one protocol item; the second records
        // that the finish step ran.
        CCAsynchronousJobProtocol.processLongOperation(p,
            () -> p.addProtocolItemFromAsynchronousProcessing(new CCAsynchronousJobProtocol.ProtocolItem("t", "step 1", null, null)),
            () -> finished.add("done"));
        // Waits at most 200 × 10 ms, about two seconds, for the OK button to be enabled, the sign
        // that the background work has ended.
        for (int i = 0; i < 200 && !p.getEnabledOK(); i++)
            Thread.sleep(10);
        assertTrue(p.getEnabledOK());
        // The poll brings the background item into the grid; afterwards the popup is gone and the
        // finish task has run.
        session.invoke(p.pbx("onPollingAction"));
        assertEquals(1, p.getGrid().getItems().size());
        assertEquals("t", p.getGrid().getItems().get(0).getTitle());
        assertTrue(session.getPopups().isEmpty());
        assertEquals(List.of("done"), finished);
    }

    @Test
    void attachmentsUploadKeepsExistingFiles() throws Exception
    {
        // The folder already holds a.txt with 3 bytes.
        Files.writeString(tmp.resolve("a.txt"), "old");
        List<String> added = new ArrayList<String>();
        CCAttachments att = (CCAttachments) session.get("#{d.CCAttachments}");
        att.prepare(tmp.toString(), new CCAttachments.IListener()
        {
            public void reactOnAttachmentAdded(String fileName)
            {
                added.add(fileName);
            }

            public void reactOnAttachmentRemoved(String fileName)
            {
            }
        });
        // Simulates the browser handing over a 2500-byte file named "x/a.txt"; only the name part
        // is kept.
        att.m_upload.passClientFile("x/a.txt", new byte[2500]);
        session.invoke("#{d.CCAttachments.onUploadAction}");
        // The existing a.txt is kept, so the upload is stored as a.1.txt, the counter going before
        // the extension; the listener gets the full path.
        assertEquals(2500, Files.size(tmp.resolve("a.1.txt")));
        assertEquals(List.of(tmp + "/a.1.txt"), added);
        // Two grid rows; row 0 is the old a.txt with its 3 bytes.
        assertEquals(2, att.getGrid().getItems().size());
        assertEquals(3, att.getGrid().getItems().get(0).getFileSize());
    }

    @Test
    void commentAttacherSavesIntoThePropertiesFile() throws Exception
    {
        File props = tmp.resolve("c.properties").toFile();
        Files.writeString(props.toPath(), "k=hello\n");
        List<String> updates = new ArrayList<String>();
        CCCommentAttacher ca = (CCCommentAttacher) session.get("#{d.CCCommentAttacher}");
        // The listener lambda receives each saved comment text.
        ca.prepare(props.getPath(), "k", text -> updates.add(text));
        assertEquals("hello", session.get("#{d.CCCommentAttacher.comment}"));
        // Editing opens a popup with its own component; its text is set and saved through that
        // component's pbx expressions.
        session.invoke("#{d.CCCommentAttacher.onEditAction}");
        CCCommentAttacherPopup popup = (CCCommentAttacherPopup) ((BasePopup) session.getPopups().get(0)).getContent();
        session.set(popup.pbx("text"), "n");
        session.invoke(popup.pbx("onSaveAction"));
        // The file is read as ISO-8859-1, the charset java.util.Properties uses for its stream
        // form; the saved value replaces "hello" under the same key.
        assertTrue(Files.readString(props.toPath(), StandardCharsets.ISO_8859_1).contains("k=n"));
        assertEquals(List.of("n"), updates);
        // Saving calls the listener once with the new text and closes the popup.
        assertTrue(session.getPopups().isEmpty());
    }

    @Test
    void composedTextAddsNonBlankTexts()
    {
        List<String> added = new ArrayList<String>();
        CCComposedText ct = (CCComposedText) session.get("#{d.CCComposedText}");
        // One existing item by "you" is passed in, so the count starts at 1.
        List<CCComposedText.TextItem> items = new ArrayList<CCComposedText.TextItem>();
        items.add(new CCComposedText.TextItem("you", "hi", null));
        ct.prepare("me", items, new CCComposedText.IListener()
        {
            public void reactOnTextAdded(CCComposedText.TextItem textItem)
            {
                added.add(textItem.getBy() + ":" + textItem.getText());
            }

            public void reactOnTextRemoved(CCComposedText.TextItem textItem)
            {
            }
        });
        // A whitespace-only text is ignored: nothing is added and the listener is not called.
        session.set("#{d.CCComposedText.newText}", "  ");
        session.invoke("#{d.CCComposedText.onAddAction}");
        assertEquals(1, ct.getTextItems().size());
        // "yo" is added with the preparing author "me", the listener sees "me:yo", and the input
        // field is cleared to null.
        session.set("#{d.CCComposedText.newText}", "yo");
        session.invoke("#{d.CCComposedText.onAddAction}");
        assertEquals(2, ct.getTextItems().size());
        assertEquals(List.of("me:yo"), added);
        assertNull(session.get("#{d.CCComposedText.newText}"));
    }

    @Test
    void dashboardPlacesTilesMovesThemAndKeepsTheLayout()
    {
        List<String> moves = new ArrayList<String>();
        CCDashboard db = (CCDashboard) session.get("#{d.CCDashboard}");
        // Logs each move as id@fullIndex/smallIndex; the same listener serves both dashboards.
        CCDashboard.IListener l = new CCDashboard.DefaultListener()
        {
            public void reactOnItemWasMoved(IPageBean pageBean, int fullIndex, int smallIndex)
            {
                moves.add(((Tile) pageBean).i_id + "@" + fullIndex + "/" + smallIndex);
            }
        };
        db.prepare(2, 2, 2, l);
        Tile a = new Tile("a");
        Tile b = new Tile("b");
        // Tiles are placed in list order: both at full index 0, a at small index 0 and b at small
        // index 1, and a is sized small.
        db.addDashboardItemsUsingPersistedPosition(List.of(a, b), "p1");
        assertEquals("a0/0 b0/1", positions(db));
        assertEquals("small", a.i_size);
        // b is dragged onto the second full tile
        session.invoke("#{d.CCDashboard.onPaneAction}",
            new BaseActionEventDrop(new UIComponent(), "SMALL:" + b.getStamp(), 50, 50).setSourceReference("FULL_1"));
        // The drop names b by its stamp with a "SMALL:" prefix and targets source reference
        // "FULL_1"; b moves to full index 1 with small index -1, is reported once and resized to
        // big.
        assertEquals("a0/0 b1/-1", positions(db));
        assertEquals(List.of("b@1/-1"), moves);
        assertEquals("big", b.i_size);
        // a new dashboard with the same persist id finds the stored layout
        CCDashboard db2 = new CCDashboard();
        // db2 is created directly rather than through the session, yet with persist id "p1" it
        // comes up with b already on full index 1.
        db2.prepare(2, 2, 2, l);
        db2.addDashboardItemsUsingPersistedPosition(List.of(new Tile("a"), new Tile("b")), "p1");
        assertEquals("a0/0 b1/-1", positions(db2));
    }

    /**
     * Joins id, full index, "/" and small index for each position with single spaces, e.g. "a0/0
     * b1/-1".
     */
    static String positions(CCDashboard db)
    {
        StringBuilder sb = new StringBuilder();
        for (org.daltenia.ccaddons.pbc.util.DashboardPosition p : db.getCurrentPositions().getPositions())
            sb.append(sb.length() == 0 ? "" : " ").append(p.getId()).append(p.getIndexFull()).append("/").append(p.getIndexSmall());
        return sb.toString();
    }

    @Test
    void matrixDashboardPushesOverlappingItemsRight()
    {
        CCMatrixDashboard md = (CCMatrixDashboard) session.get("#{d.CCMatrixDashboard}");
        // Raster 50 and padding 2 fit the bounds below: a SMALL item at x 0 gets left 0 × 50 + 2 =
        // 2 and size 2 × 50 − 2 × 2 = 96; the TINY item at x 2 gets left 2 × 50 + 2 = 102 and size
        // 50 − 4 = 46.
        md.setRaster(50);
        md.setPadding(2);
        md.prepare(null, false, null);
        Tile a = new Tile("a");
        Tile b = new Tile("b");
        md.addItem(a, CCMatrixDashboard.ItemSize.SMALL);
        md.addItem(b, CCMatrixDashboard.ItemSize.TINY);
        md.onBeforeRendering();
        assertEquals("2;2;96;96", session.get("#{d.CCMatrixDashboard.items[0].bounds}"));
        assertSame(b, md.getItems().get(1).getBean());
        // b lands at x 2, right of the two cells a takes, instead of overlapping it.
        assertEquals(2, md.getItems().get(1).getItemX());
        assertEquals("102;2;46;46", md.getItems().get(1).getBounds());
        assertEquals("small", a.i_size);
        assertEquals("tiny", b.i_size);
    }

    @Test
    void dataGridFiltersByColumnText()
    {
        @SuppressWarnings("unchecked")
        CCDataGridView<Person> grid = (CCDataGridView<Person>) session.get("#{d.CCDataGridView}");
        // The data class lets the grid read row values by property name.
        grid.setDataClass(Person.class);
        Configuration cfg = new Configuration();
        ConfigurationColumn col = new ConfigurationColumn();
        // One column on "name" with a filter field; its filter text is reached by that property
        // name under filterTexts.
        col.setPropertyName("name");
        col.setWithFilter(true);
        cfg.getColumns().add(col);
        grid.prepare(cfg, List.of(new Person("anna"), new Person("bob")), null);
        assertEquals(2, grid.getGrid().getItems().size());
        // "an" keeps anna and drops bob once the filter action runs.
        session.set("#{d.CCDataGridView.filterTexts.name}", "an");
        session.invoke("#{d.CCDataGridView.onFilterAction}");
        assertEquals(1, grid.getGrid().getItems().size());
        assertEquals("anna", grid.getGrid().getItems().get(0).getObject().getName());
    }

    @Test
    void encryptDialogWrapsTheEncryptedText()
    {
        List<String> results = new ArrayList<String>();
        CCEEEncrypt.DefaultListener l = new CCEEEncrypt.DefaultListener()
        {
            public void reactOnEncryption(String value)
            {
                results.add(value);
            }
        };
        // Clearing the key first makes the first attempt fail.
        System.clearProperty(Config.PROPERTY_PREFIX + "encrypt_key");
        // "A(" and ")" are wrapped around the encrypted value as prefix and suffix.
        CCEEEncrypt.startAsModalPopup(new Bean(), "A(", ")", l);
        CCEEEncrypt ui = (CCEEEncrypt) ((BasePopup) session.getPopups().get(0)).getContent();
        session.set(ui.pbx("encrpytInput"), "x");
        session.invoke(ui.pbx("onEncrypt"));
        // Without a key there is no output, an alert message is posted and the listener is not
        // called.
        assertNull(ui.getEncryptOutput());
        assertEquals("ALERT: No encryption key is configured.", session.getMessages().get(0));
        // The finally block removes the key again even if the action throws, so later tests do not
        // see it.
        System.setProperty(Config.PROPERTY_PREFIX + "encrypt_key", "k");
        try
        {
            session.invoke(ui.pbx("onEncrypt"));
        }
        finally
        {
            System.clearProperty(Config.PROPERTY_PREFIX + "encrypt_key");
        }
        // The output is the library encryption of "x" with key "k" between prefix and suffix, and
        // the listener got exactly that value once.
        assertEquals("A(" + Encrypt.encryptAES256("k", "x") + ")", session.get(ui.pbx("encryptOutput")));
        assertEquals(List.of(ui.getEncryptOutput()), results);
    }

    /**
     * createTile logs "type:config" and returns a Tile whose id is the config, so tile order can
     * be read back as ids.
     */
    CCLaunchPad.IListener launchPadListener(List<String> created)
    {
        return new CCLaunchPad.IListener()
        {
            public IPageBean createTile(String type, String tileConfig)
            {
                created.add(type + ":" + tileConfig);
                return new Tile(tileConfig);
            }

            public void reactOnSwitchToEditMode()
            {
            }

            public void reactOnSwitchToDisplayMode()
            {
            }
        };
    }

    @Test
    void launchPadStoresItsSectionsAndMovesTiles()
    {
        List<String> created = new ArrayList<String>();
        CCLaunchPad lp = (CCLaunchPad) session.get("#{d.CCLaunchPad}");
        // Persist id "lp1" and the single tile type "T".
        lp.prepare("lp1", new String[] { "T" }, launchPadListener(created));
        session.invoke("#{d.CCLaunchPad.onEditModeAction}");
        lp.createNewSection("S");
        for (String c : new String[] { "A", "B", "C" })
            session.invoke("#{d.CCLaunchPad.sections[0].onSectionAction}", new BaseActionEventDrop(new UIComponent(), "T:" + c, 50, 50));
        assertEquals(List.of("T:A", "T:B", "T:C"), created);
        // A is dropped on the right half of C
        String dragA = (String) session.get("#{d.CCLaunchPad.sections[0].tiles[0].dragsend}");
        // x 80 of the drop event lies in the right half of tile C, so A is inserted after C,
        // giving "B C A".
        session.invoke("#{d.CCLaunchPad.sections[0].tiles[2].onTileAction}", new BaseActionEventDrop(new UIComponent(), dragA, 80, 50));
        assertEquals("B C A", tileIds(lp));
        session.invoke("#{d.CCLaunchPad.onSaveAction}");
        // the stored layout builds the same launch pad again
        created.clear();
        CCLaunchPad lp2 = new CCLaunchPad();
        // Preparing with the same id rebuilds section S and calls createTile again in stored order
        // B, C, A.
        lp2.prepare("lp1", new String[] { "T" }, launchPadListener(created));
        assertEquals(1, lp2.getSections().size());
        assertEquals("S", lp2.getSections().get(0).getTitle());
        assertEquals("B C A", tileIds(lp2));
        assertEquals(List.of("T:B", "T:C", "T:A"), created);
        // the XML of the launch pad renders the same content
        CCLaunchPad lp3 = new CCLaunchPad();
        // No persist id here; the layout comes only from lp2's XML, and created is not checked
        // again.
        lp3.prepare(null, new String[] { "T" }, launchPadListener(created));
        lp3.updateLaunchpad(lp2.getCurrentLaunchPadInfoAsXML());
        assertEquals("B C A", tileIds(lp3));
    }

    /**
     * Ids of the first section's tiles in display order, joined by single spaces.
     */
    static String tileIds(CCLaunchPad lp)
    {
        StringBuilder sb = new StringBuilder();
        for (CCLaunchPad.TilesItem ti : lp.getSections().get(0).getTiles())
            sb.append(sb.length() == 0 ? "" : " ").append(((Tile) ti.getTile()).i_id);
        return sb.toString();
    }

    @Test
    void infoTileReportsClicksAndShowsItsImageOnlyWhenSet()
    {
        List<String> calls = new ArrayList<String>();
        CCLaunchPadInfoTile tile = (CCLaunchPadInfoTile) session.get("#{d.CCLaunchPadInfoTile}");
        // The lambda is the click listener, called once per invoke action.
        tile.prepare(() -> calls.add("selected"));
        session.invoke("#{d.CCLaunchPadInfoTile.onInvokeAction}");
        assertEquals(List.of("selected"), calls);
        // The image is rendered only after one has been set.
        assertEquals(false, session.get("#{d.CCLaunchPadInfoTile.renderedImage}"));
        tile.setImage("/x.png");
        assertEquals(true, session.get("#{d.CCLaunchPadInfoTile.renderedImage}"));
        // the text colours name the style value as the dialog background does
        assertEquals("@textcolor@", tile.getTitleTextColor());
    }

    @Test
    void masterDetailShowsOnlyTheDetailWhenNarrow()
    {
        CCMasterDetail md = (CCMasterDetail) session.get("#{d.CCMasterDetail}");
        assertEquals("SMALL:500;LARGE:100000", session.get("#{d.CCMasterDetail.horizontalCategories}"));
        // The master starts visible before any space has been reported.
        assertEquals(true, session.get("#{d.CCMasterDetail.visibleMaster}"));
        // With SMALL reported first, asking for the detail hides the master so that only the
        // detail shows.
        session.set("#{d.CCMasterDetail.availableSpace}", "SMALL;LARGE");
        md.notifyMasterDetail(true);
        assertEquals(false, session.get("#{d.CCMasterDetail.visibleMaster}"));
        assertEquals(true, session.get("#{d.CCMasterDetail.visibleDetail}"));
        // wide again: both
        session.set("#{d.CCMasterDetail.availableSpace}", "LARGE;LARGE");
        // After LARGE is reported and the action runs, both parts are visible again.
        session.invoke("#{d.CCMasterDetail.onAvailableSpaceAction}");
        assertEquals(true, session.get("#{d.CCMasterDetail.visibleMaster}"));
        assertEquals(true, session.get("#{d.CCMasterDetail.visibleDetail}"));
    }

    /** A request of the session: the URL the page was called with and its parameters. */
    static void request(HeadlessSession session, String url, Map<String, String> params)
    {
        // The proxy answers getParameter from params (null for absent keys), getRequestURL with a
        // StringBuffer of url, and any other call with the url string.
        session.getContext().getSessionMap().put(HttpSessionAccess.REQUEST, Proxy.newProxyInstance(PbcComponentsTest.class.getClassLoader(),
            new Class<?>[] { jakarta.servlet.http.HttpServletRequest.class },
            (p, m, a) -> m.getName().equals("getParameter") ? params.get(a[0]) : m.getName().equals("getRequestURL") ? new StringBuffer(url) : url));
    }

    @Test
    void mobileTextInputReceivesTheTextOfThePhone()
    {
        List<String> texts = new ArrayList<String>();
        request(session, "http://h/app/faces/x", Map.of());
        CCMobileTextInput desktop = new CCMobileTextInput();
        // Title, sender URL, an empty string and text input mode; the listener logs texts and
        // cancels.
        desktop.prepare("T", "http://h/s", "", ENUMMobileInputMode.TEXTINPUT, new CCMobileTextInput.IListener()
        {
            public void reactOnTextInput(String text)
            {
                texts.add(text);
            }

            public void reactOnCancel()
            {
                texts.add("cancel");
            }
        });
        // Preparing yields QR code bytes; the session id is read from the desktop-side mobile
        // input session it opened.
        assertNotNull(desktop.getQrCodeBytes());
        String id = MobileInputMgr.getMobileInputSessionForDesktopSide().getId();
        // the phone opens the sender page with the session id
        HeadlessSession phone = new HeadlessSession(Dispatcher.class);
        // The phone's request carries that id as ccmobileinputsession, which ties the sender to
        // the desktop's input session.
        request(phone, "http://h/app/x.risc", Map.of("ccmobileinputsession", id));
        CCMobileTextInputSender sender = new CCMobileTextInputSender();
        phone.set(sender.pbx("text"), "abc");
        phone.invoke(sender.pbx("onTextAction"));
        phone.invoke(sender.pbx("onOKAction"));
        // The desktop poll delivers the phone's text once to the listener and keeps it as the
        // mobile text.
        session.invoke(desktop.pbx("onPollingAction"));
        assertEquals(List.of("abc"), texts);
        assertEquals("abc", desktop.getMobileText());
    }

    /**
     * The item id is "left/width", e.g. item("p", 0, 10) has id "0/10", which lets ids() show
     * where each item landed.
     */
    static ScheduleItem item(String so, long left, long width)
    {
        ScheduleItem result = new ScheduleItem();
        result.setScheduleObjectId(so);
        result.setItemId(left + "/" + width);
        result.setScheduleLeft(left);
        result.setScheduleWidth(width);
        return result;
    }

    @Test
    void multiLineScheduleSplitsOverlappingItemsIntoLines()
    {
        List<ScheduleItem> items = new ArrayList<ScheduleItem>(List.of(item("p", 0, 10), item("p", 5, 10), item("p", 10, 5)));
        // The line takes 0/10 and then 10/5, which starts where 0/10 ends; 5/10 overlaps 0/10 and
        // is left in the input list, which the method shrinks.
        List<ScheduleItem> line = CCMultiLineSchedule.separateScheduleItems(items);
        assertEquals("0/10 10/5", ids(line));
        assertEquals("5/10", ids(items));
        // starts more than 2^31 apart still sort by start
        assertTrue(item("p", 0, 10).compareTo(item("p", 3000000000L, 10)) < 0);
        // through the page: one schedule object, multiline mode
        CCMultiLineSchedule s = (CCMultiLineSchedule) session.get("#{d.CCMultiLineSchedule}");
        // One schedule object "p" named Person holds all three items.
        s.setScheduleObjects(new ArrayList<ScheduleObject>(List.of(new ScheduleObject("p", "Person"))));
        s.setScheduleItems(new ArrayList<ScheduleItem>(List.of(item("p", 0, 10), item("p", 5, 10), item("p", 10, 5))));
        session.set("#{d.CCMultiLineSchedule.multilineMode}", "true");
        s.onBeforeRendering();
        // Two rows on the left; row 1 carries the overflow item 5/10 and still shows the object's
        // text.
        assertEquals(2, s.getGridLeft().getItems().size());
        assertEquals("Person", s.getGridLeft().getItems().get(1).getSo().getText());
        assertEquals("5/10", ids(s.getGridLeft().getItems().get(1).getItems()));
        // a drop from outside at 90% of a 30-day schedule in milliseconds lands on day 27
        List<Object> drops = new ArrayList<Object>();
        // The proxy logs drops from outside as first argument "@" third argument and returns null
        // for every other method.
        s.prepare((CCMultiLineSchedule.IListener) Proxy.newProxyInstance(PbcComponentsTest.class.getClassLoader(), new Class<?>[] { CCMultiLineSchedule.IListener.class },
            (p, m, a) -> m.getName().equals("reactOnScheduleDropFromOutside") ? drops.add(a[0] + "@" + a[2]) : null));
        // 30 × 86,400,000 = 2,592,000,000 ms; 90 % of it is 2,332,800,000, exactly day 27, and "x"
        // is the payload after the SCHEDULEDROPOUTSIDE prefix.
        s.setScheduleMax(30L * 86400000);
        s.getGridLeft().getItems().get(0).onScheduleAction(new BaseActionEventDrop(new UIComponent(), "SCHEDULEDROPOUTSIDE:x", 90, 50));
        assertEquals(List.of("x@2332800000"), drops);
    }

    static String ids(List<ScheduleItem> items)
    {
        StringBuilder sb = new StringBuilder();
        for (ScheduleItem i : items)
            sb.append(sb.length() == 0 ? "" : " ").append(i.getItemId());
        return sb.toString();
    }

    @Test
    void countrySelectionListsTheCountriesOfItsOwnLogic()
    {
        CCCountrySelection cs = (CCCountrySelection) session.get("#{d.CCCountrySelection}");
        // The logic lists "de" before "at" and maps any id other than de to Austria.
        cs.setLogic(new org.daltenia.ccaddons.pbc.util.countryselection.ICountrySelectionLogic()
        {
            public List<String> getAllCountries()
            {
                return List.of("de", "at");
            }

            public String getCountryText(String country, java.util.Locale l)
            {
                return country.equals("de") ? "Germany" : "Austria";
            }

            public String getCountryImage(String country)
            {
                return null;
            }
        });
        cs.prepare(null, null, true, false, null);
        // The list is sorted by text, so Austria comes before Germany although the logic returned
        // de first.
        assertEquals(List.of("Austria", "Germany"), countryTexts(cs));
        session.set("#{d.CCCountrySelection.countryId}", "de");
        assertEquals("Germany", session.get("#{d.CCCountrySelection.countryText}"));
        // an id outside the prepared list has no text
        session.set("#{d.CCCountrySelection.countryId}", "fr");
        // The logic would call fr Austria, but since fr is not among the prepared countries the
        // selection yields null.
        assertNull(session.get("#{d.CCCountrySelection.countryText}"));
    }

    static List<String> countryTexts(CCCountrySelection cs)
    {
        List<String> result = new ArrayList<String>();
        // Valid values come as an iterator; their texts are collected in iteration order.
        cs.getCountryVVS().getValidValues().forEachRemaining(vv -> result.add(vv.getText()));
        return result;
    }

    @Test
    void phoneNumberPutsTheCountryCodeInFront()
    {
        CCPhoneNumberInput pn = (CCPhoneNumberInput) session.get("#{d.CCPhoneNumberInput}");
        pn.prepare(null, null, null);
        session.set("#{d.CCPhoneNumberInput.country}", "de");
        // The leading space and the leading zero are dropped: " 0711 123" becomes "+49 711 123".
        session.set("#{d.CCPhoneNumberInput.number}", " 0711 123");
        assertEquals("+49", session.get("#{d.CCPhoneNumberInput.countryCode}"));
        assertEquals("+49 711 123", pn.buildNumberIncludingCountryCode());
    }

    @Test
    void pageBeanRegistryIsFoundAsServiceAndListsItsComponentsOnce()
    {
        // orElseThrow fails with NoSuchElementException if ServiceLoader finds no registered
        // implementation.
        IPageBeanComponentInfoService service = ServiceLoader.load(IPageBeanComponentInfoService.class).findFirst().orElseThrow();
        @SuppressWarnings("rawtypes")
        List<Class> classes = service.getPageBeanComponents();
        assertEquals(16, classes.size());
        assertTrue(classes.contains(CCGraphicalTree.class));
        // A second call returns the very same list instance.
        assertSame(classes, service.getPageBeanComponents());
    }

    @Test
    void genericFileSelectorRefusesMoreFilesThanAllowed() throws Exception
    {
        // Two files of 1 and 2 bytes.
        Files.writeString(tmp.resolve("a.txt"), "a");
        Files.writeString(tmp.resolve("b.txt"), "bb");
        CCGenericFileSelector fs = CCGenericFileSelector.openAsPopup("Upload", new Bean(),
            new org.daltenia.ccaddons.pbc.util.genericfile.impl.GFMFileBased(tmp.toString()), null).getFileSelector();
        // the user clicks the root directory, then executes both files
        fs.getTree().getRows().get(0).onRowSelect();
        // Row 0 of the tree is the root directory; selecting it lists its two files.
        assertEquals(2, fs.getFileGrid().getItems().size());
        for (CCGenericFileSelector.FileGridItem fgi : fs.getFileGrid().getItems())
            fgi.onRowExecute();
        // Executing a file row puts it into the basket, so both files are in it now.
        assertEquals(2, fs.getBasket().getItems().size());
        fs.setMaxNumberOfFiles(1);
        // The upload flag follows the maximum only after the render-begin action: one allowed
        // against two in the basket disables it, two enables it.
        session.invoke(fs.pbx("onRenderBeginAction"));
        assertEquals(false, session.get(fs.pbx("enabledUpload")));
        fs.setMaxNumberOfFiles(2);
        session.invoke(fs.pbx("onRenderBeginAction"));
        assertEquals(true, session.get(fs.pbx("enabledUpload")));
    }

    @Test
    void genericFileSelectorUploadsTheBasketInTheBackground() throws Exception
    {
        // A single 3-byte file.
        Files.writeString(tmp.resolve("a.txt"), "abc");
        List<String> calls = new ArrayList<String>();
        CCGenericFileSelector fs = CCGenericFileSelector.openAsPopup("Upload", new Bean(),
            new org.daltenia.ccaddons.pbc.util.genericfile.impl.GFMFileBased(tmp.toString()), new CCGenericFileSelector.IListener()
            {
                public void onUploadStarted(int numberOfFiles, long totalSize)
                {
                    calls.add("started " + numberOfFiles);
                }

                public void onUploadFile(String path, long size, java.io.File file)
                {
                    // Records the size and whether the handed-over file exists at the time of the
                    // call.
                    calls.add("file " + size + " " + file.exists());
                }

                public void onUploadFinished()
                {
                    calls.add("finished");
                }

                public void onUploadError(Throwable t)
                {
                    calls.add("error " + t);
                }
            }).getFileSelector();
        fs.getTree().getRows().get(0).onRowSelect();
        fs.getFileGrid().getItems().get(0).onRowExecute();
        // The basket holds that one file; the upload runs as a background job shown in the
        // protocol popup.
        session.invoke(fs.pbx("onUploadAction"));
        // Waits at most 300 × 10 ms for the protocol's OK button; m_protocol is read directly from
        // the selector.
        for (int i = 0; i < 300 && !fs.m_protocol.getEnabledOK(); i++)
            Thread.sleep(10);
        // the page's next poll of the progress popup triggers the delayed close, which runs the
        // finish step
        CCAsynchronousJobProtocol protocol = fs.m_protocol;
        session.invoke(protocol.pbx("onPollingAction"));
        session.invoke(protocol.pbx("onTriggeredCloseAction"));
        // The listener saw the start with one file, the file with its 3 bytes present on disk,
        // then the finish, and the basket is emptied afterwards.
        assertEquals(List.of("started 1", "file 3 true", "finished"), calls);
        assertTrue(fs.getBasket().getItems().isEmpty());
    }
}
