/*
 * Holds a launch pad: an ordered list of sections, each holding tiles that wrap page beans created
 * by a listener. The layout is loaded as a LaunchPadInfo, either as XML from the stream store
 * under a per-user path or from a persistence-aware listener, and render rebuilds sections and
 * tiles from it; getCurrentLaunchPadInfo turns the live lists back into a LaunchPadInfo for
 * saving. In edit mode, sections and tiles return drag-send and drop-receive strings that carry
 * this instance's uid, so the drop handlers act only on items from this launch pad or on the
 * registered tile types. prepare sets the persist id, tile types and listener, and then loads the
 * layout.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.JAXBLogic;
import org.daltenia.ccaddons.pbc.util.launchpad.LaunchPadInfo;
import org.daltenia.ccaddons.pbc.util.launchpad.LaunchPadSectionInfo;
import org.daltenia.ccaddons.pbc.util.launchpad.LaunchPadTileInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Main class of component
 * 
 */
@CCGenClass(expressionBase = "#{d.CCLaunchPad}")
public class CCLaunchPad extends PageBeanComponent implements Serializable {

    /**
     * Ordered sections, cleared and refilled by render; this order is both the display order and
     * the saved order.
     */
    List< SectionsItem> m_sections = new ArrayList<>();

    /**
     * Per-instance id put into every drag and drop string, so drags from another launch pad do not
     * match the prefixes the drop handlers check.
     */
    private String m_uid = UniqueIdCreator.createId();

    /**
     * Set by the edit action and cleared by save and cancel; it picks the background and decides
     * whether sections and tiles return any drag/drop strings.
     */
    private boolean m_boolEditMode = false;

    /**
     * Display-mode background; getBackground returns m_editBackground instead while in edit mode.
     */
    String m_background = "00000000";

    String m_editBackground = "00000040";

    String m_sectionTitleForeground = "#FFFFFFC0";

    String m_sectionTitleBackground = "#00000030";

    String m_padding = "20";

    int m_rowdistance = 5;

    int m_coldistance = 5;

    int m_tileHeight = 110;

    int m_tileWidth = 110;

    boolean m_editOverlayAreaVisible = true;

    int m_tileRounding = 0;

    String m_tileRemoveIcon = "/org/daltenia/ccaddons/pbc/resources/cclaunchpad_delete.png";

    String m_sectionRemoveIcon = "/org/daltenia/ccaddons/pbc/resources/cclaunchpad_delete.png";

    String m_sectionFont = "size:15;weight:bold";

    String m_editOverlayAreaBounds = "100%-35;100%-10;-1;-1;4";

    String m_editOverlayAreaBoundsAnchor = "rightbottom";

    String m_editOverlayAreaBackground = "#FFFFFF";

    String m_editFieldForeground;

    String m_editFieldBackground;

    /**
     * Null turns off both reading and saving; otherwise it is the last segment of the stream store
     * path.
     */
    String m_persistId;

    /**
     * Tile type names accepted as drop sources: a drag info of "type:config" creates a new tile
     * through the listener. It is only set by prepare, and the drop-receive getters loop over it.
     */
    String[] m_tileTypes;

    /**
     * Creates tile page beans and receives mode-switch callbacks; if it also implements
     * IListenerWithPersistence, it replaces the stream store for reading and saving.
     */
    private IListener m_listener;

    /**
     * For updates of layout this method has to return the "#{d.CCLaunchPad}". Otherwise the
     * server-side update mechanism does not understand how to get into this bean.
     */
    public String getRootExpressionUsedInPage() {
        return "#{d.CCLaunchPad}";
    }

    /**
     * Fields are assigned before updateLaunchPad because the read uses m_persistId and tile
     * creation goes through m_listener.
     */
    public void prepare(String persistId, String[] tileTypes, IListener listener) {
        m_persistId = persistId;
        m_listener = listener;
        m_tileTypes = tileTypes;
        updateLaunchPad();
    }

    /**
     * Initialize page bean with parameters from page definition
     */
    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Parameters from the page definition are applied after the base class has processed them,
        // overriding the field defaults above.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    public String getEditOverlayAreaBackground() {
        return m_editOverlayAreaBackground;
    }

    public void setEditOverlayAreaBackground(String editOverlayAreaBackground) {
        m_editOverlayAreaBackground = editOverlayAreaBackground;
    }

    public String getEditOverlayAreaBounds() {
        return m_editOverlayAreaBounds;
    }

    public void setEditOverlayAreaBounds(String value) {
        m_editOverlayAreaBounds = value;
    }

    public String getEditOverlayAreaBoundsAnchor() {
        return m_editOverlayAreaBoundsAnchor;
    }

    public void setEditOverlayAreaBoundsAnchor(String value) {
        m_editOverlayAreaBoundsAnchor = value;
    }

    public boolean getEditOverlayAreaVisible() {
        return m_editOverlayAreaVisible;
    }

    public void setEditOverlayAreaVisible(boolean value) {
        m_editOverlayAreaVisible = value;
    }

    public List< SectionsItem> getSections() {
        return m_sections;
    }

    public boolean getBoolEditMode() {
        return m_boolEditMode;
    }

    /**
     * Negated form for page expressions that need the opposite flag.
     */
    public boolean getBoolNOTEditMode() {
        return !getBoolEditMode();
    }

    public String getEditBackground() {
        return m_editBackground;
    }

    public void setEditBackground(String editBackground) {
        m_editBackground = editBackground;
    }

    public String getEditFieldBackground() {
        return m_editFieldBackground;
    }

    public void setEditFieldBackground(String value) {
        m_editFieldBackground = value;
    }

    public String getEditFieldForeground() {
        return m_editFieldForeground;
    }

    public void setEditFieldForeground(String value) {
        m_editFieldForeground = value;
    }

    public String getPersistId() {
        return m_persistId;
    }

    /**
     * setBackground only changes the display-mode value; the edit-mode value comes from
     * setEditBackground.
     */
    public String getBackground() {
        if (!m_boolEditMode) {
            return m_background;
        } else {
            return m_editBackground;
        }
    }

    public void setBackground(String value) {
        m_background = value;
    }

    public String getTileRemoveIcon() {
        return m_tileRemoveIcon;
    }

    public void setTileRemoveIcon(String value) {
        m_tileRemoveIcon = value;
    }

    public String getSectionTitleForeground() {
        return m_sectionTitleForeground;
    }

    public void setSectionTitleForeground(String value) {
        m_sectionTitleForeground = value;
    }

    public String getPadding() {
        return m_padding;
    }

    public void setPadding(String padding) {
        m_padding = padding;
    }

    public int getRowdistance() {
        return m_rowdistance;
    }

    public void setRowdistance(int value) {
        m_rowdistance = value;
    }

    public int getColdistance() {
        return m_coldistance;
    }

    public void setColdistance(int value) {
        m_coldistance = value;
    }

    public int getTileRounding() {
        return m_tileRounding;
    }

    public void setTileRounding(int value) {
        m_tileRounding = value;
    }

    public String getSectionFont() {
        return m_sectionFont;
    }

    public void setSectionFont(String value) {
        m_sectionFont = value;
    }

    /**
     * A fixed translucent tint marks sections only in edit mode; null means no section background
     * in display mode.
     */
    public String getSectionBackground() {
        if (m_boolEditMode) {
            return "#00000010";
        } else
            return null;
    }

    public int getTileHeight() {
        return m_tileHeight;
    }

    public void setTileHeight(int value) {
        m_tileHeight = value;
    }

    public int getTileWidth() {
        return m_tileWidth;
    }

    public void setTileWidth(int value) {
        m_tileWidth = value;
    }

    public String getSectionTitleBackground() {
        return m_sectionTitleBackground;
    }

    public void setSectionTitleBackground(String sectionTitleBackground) {
        m_sectionTitleBackground = sectionTitleBackground;
    }

    public String getSectionRemoveIcon() {
        return m_sectionRemoveIcon;
    }

    public void setSectionRemoveIcon(String value) {
        m_sectionRemoveIcon = value;
    }

    /**
     * Handles drops on the delete area. Drag info looks like prefix + m_uid + separator + item
     * uid, so the +1 skips the separator. Example: m_uid "u1" and info "CCLAUNCHPADSECTIONu1:s7"
     * gives prefix length 20, substring from 21, which yields "s7".
     */
    public void onDeleteAction(ActionEvent event) {
        if (event instanceof BaseActionEventDrop) {
            BaseActionEventDrop e = (BaseActionEventDrop) event;
            if (e.getDragInfo().startsWith("CCLAUNCHPADSECTION" + m_uid)) {
                String sectionUid = e.getDragInfo().substring(("CCLAUNCHPADSECTION" + m_uid).length() + 1);
                SectionsItem si = findSectionsItemBySectionId(sectionUid);
                m_sections.remove(si);
            }
            // Checked separately from the section prefix; the two prefixes differ, so at most one
            // branch applies.
            if (e.getDragInfo().startsWith("CCLAUNCHPADTILE" + m_uid)) {
                String tileUid = e.getDragInfo().substring(("CCLAUNCHPADTILE" + m_uid).length() + 1);
                SectionsItem si = findSectionsItem(tileUid);
                TilesItem ti = findTilesItem(tileUid);
                si.getTiles().remove(ti);
            }
        }
    }

    /**
     * Semicolon-separated prefixes the delete area accepts; they match what getOuterDragsend and
     * getDragsend send.
     */
    public String getDeleteDropReceive() {
        return "CCLAUNCHPADSECTION" + m_uid + ";CCLAUNCHPADTILE" + m_uid;
    }

    /**
     * Appends an editable section with a fixed title at the end of the list.
     */
    public void onNewSectionAction(ActionEvent event) {
        createNewSection("New section");
    }

    public void onEditModeAction(ActionEvent event) {
        m_boolEditMode = true;
        if (m_listener != null) {
            m_listener.reactOnSwitchToEditMode();
        }
    }

    /**
     * The layout is saved before leaving edit mode, so the display-mode callback runs after
     * persistence.
     */
    public void onSaveAction(ActionEvent event) {
        saveInfo();
        m_boolEditMode = false;
        if (m_listener != null) {
            m_listener.reactOnSwitchToDisplayMode();
        }
    }

    /**
     * Unsaved edits are discarded by reloading the persisted layout; render clears the current
     * sections first.
     */
    public void onCancelAction(ActionEvent event) {
        m_boolEditMode = false;
        LaunchPadInfo info = readPersistedInfo();
        render(info);
        if (m_listener != null) {
            m_listener.reactOnSwitchToDisplayMode();
        }
    }

    public SectionsItem createNewSection(String title) {
        return createNewSection(title, true);
    }

    /**
     * The new section gets a fresh uid when constructed and is appended last.
     */
    public SectionsItem createNewSection(String title, boolean editable) {
        SectionsItem result = new SectionsItem(title, editable);
        m_sections.add(result);
        return result;
    }

    /**
     * Failures, such as an unknown uid, are logged and not thrown to the caller.
     */
    public void removeTile(String tileUid) {
        try {
            SectionsItem si = findSectionsItem(tileUid);
            TilesItem ti = findTilesItem(tileUid);
            si.getTiles().remove(ti);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Error when removing tile", t);
        }
    }

    /**
     * An unknown uid makes findTilesItem return null; the dereference then throws, the exception
     * is logged, and null is returned.
     */
    public IPageBean getTilePageBean(String tileUid) {
        try {
            TilesItem ti = findTilesItem(tileUid);
            return ti.i_tile;
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Error when removing tile", t);
            return null;
        }
    }

    /**
     * Same persistence rules as the save action, but it neither leaves edit mode nor notifies the
     * listener.
     */
    public void save() {
        saveInfo();
    }

    public void updateLaunchPad() {
        LaunchPadInfo info = readPersistedInfo();
        render(info);
    }

    /**
     * Rebuilds from the given info without reading or writing persistence.
     */
    public void updateLaunchpad(LaunchPadInfo info) {
        render(info);
    }

    /**
     * The XML must be in the format produced by getCurrentLaunchPadInfoAsXML.
     */
    public void updateLaunchpad(String xml) {
        LaunchPadInfo info = (LaunchPadInfo) JAXBLogic.unmarshalObject(xml, LaunchPadInfo.class);
        render(info);
    }

    /**
     * Only section text, editable flag, tile type and config string are captured; page beans and
     * uids are not stored, so render recreates beans through the listener and assigns new uids.
     */
    public LaunchPadInfo getCurrentLaunchPadInfo() {
        LaunchPadInfo lpi = new LaunchPadInfo();
        for (SectionsItem si : m_sections) {
            LaunchPadSectionInfo lpsi = new LaunchPadSectionInfo();
            lpi.getSections().add(lpsi);
            lpsi.setText(si.getTitle());
            lpsi.setEditable(si.isEditable());
            for (TilesItem ti : si.getTiles()) {
                LaunchPadTileInfo lpti = new LaunchPadTileInfo();
                lpsi.getTiles().add(lpti);
                lpti.setType(ti.i_type);
                lpti.setConfigString(ti.i_configString);
            }
        }
        return lpi;
    }

    public String getCurrentLaunchPadInfoAsXML() {
        LaunchPadInfo lpi = getCurrentLaunchPadInfo();
        String xml = JAXBLogic.marshalObject(lpi);
        return xml;
    }

    /**
     * Compares against section uids, not tile uids; returns null when no section matches.
     */
    private SectionsItem findSectionsItemBySectionId(String tileUid) {
        for (SectionsItem si : m_sections) {
            if (si.i_uid.equals(tileUid)) {
                return si;
            }
        }
        return null;
    }

    /**
     * Returns the section owning the tile, or null if no section holds it.
     */
    private SectionsItem findSectionsItem(String tileUid) {
        for (SectionsItem si : m_sections) {
            for (TilesItem ti : si.getTiles()) {
                if (tileUid.equals(ti.i_uid)) {
                    return si;
                }
            }
        }
        return null;
    }

    private TilesItem findTilesItem(String tileUid) {
        for (SectionsItem si : m_sections) {
            for (TilesItem ti : si.getTiles()) {
                if (tileUid.equals(ti.i_uid)) {
                    return ti;
                }
            }
        }
        return null;

    }

    private void removeSection(SectionsItem sectionsItem) {
        m_sections.remove(sectionsItem);
    }

    /**
     * Does nothing if the tile is already in the target section. Otherwise it removes the tile
     * from its old section first so that no tile sits in two lists. A newly created tile has no
     * owner, so it is simply appended.
     */
    private void addTileToSection(TilesItem fromTi, SectionsItem toSi) {
        SectionsItem fromSi = findSectionsItem(fromTi.i_uid);
        if (fromSi == toSi) {
            return;
        }
        if (fromSi != null) {
            fromSi.i_tiles.remove(fromTi);
        }
        toSi.i_tiles.add(fromTi);
    }

    /**
     * The tile is removed before the target index is looked up, so the index refers to the list
     * without it. Example: tiles [A,B,C], move A after C: removal gives [B,C], C is at 1, +1 makes
     * 2, giving [B,C,A].
     */
    private void moveTile(TilesItem fromTi, TilesItem toTi, boolean inFront) {
        if (fromTi == toTi) {
            return;
        }
        SectionsItem fromSi = findSectionsItem(fromTi.i_uid);
        if (fromSi != null) {
            fromSi.i_tiles.remove(fromTi);
        }
        SectionsItem toSi = findSectionsItem(toTi.i_uid);
        int index = toSi.i_tiles.indexOf(toTi);
        if (!inFront) {
            index++;
        }
        toSi.i_tiles.add(index, fromTi);
    }

    /**
     * Clearing first means null info leaves an empty launch pad. Tiles whose page bean cannot be
     * created are skipped, and each kept tile takes its section's editable flag.
     */
    private void render(LaunchPadInfo info) {
        m_sections.clear();
        if (info == null) {
            // no information: nothing can be done
            return;
        }
        for (LaunchPadSectionInfo sectionInfo : info.getSections()) {
            SectionsItem si = new SectionsItem(sectionInfo.getText(), sectionInfo.isEditable());
            m_sections.add(si);
            for (LaunchPadTileInfo tileInfo : sectionInfo.getTiles()) {
                IPageBean tile = createTile(tileInfo.getType(), tileInfo.getConfigString());
                if (tile != null) {
                    si.addTile(tile, tileInfo.getType(), tileInfo.getConfigString());
                }
            }
        }
    }

    /**
     * Without a listener no tile can be created, so render and the drop handlers drop such tiles.
     */
    private IPageBean createTile(String type, String tileConfig) {
        if (m_listener != null) {
            IPageBean result = m_listener.createTile(type, tileConfig);
            return result;
        }
        return null;
    }

    /**
     * Same remove-then-index approach as moveTile. Example: [S1,S2,S3], moving S3 in front of S1:
     * removal gives [S1,S2], S1 is at 0, giving [S3,S1,S2]. Exceptions are logged at info level
     * only.
     */
    private void moveSection(SectionsItem fromSection, SectionsItem toSection, boolean inFront) {
        try {
            if (fromSection == toSection) {
                return;
            }
            m_sections.remove(fromSection);
            int index = m_sections.indexOf(toSection);
            if (!inFront) {
                index++;
            }
            m_sections.add(index, fromSection);
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "Problem when moving section: " + fromSection + ", " + toSection + ", " + inFront);
        }
    }

    /**
     * Reads the persisted info, either from the stream store or via a persistence listener
     */
    private LaunchPadInfo readPersistedInfo() {
        // Any exception while reading is logged and yields null, which render turns into an
        // empty launch pad.
        try {
            if (m_persistId == null) {
                // in case no persist id is used, we do not read persisted info;
                return null;
            }
            if (m_listener == null || !(m_listener instanceof IListenerWithPersistence)) {
                // if no dedicated persistence layer is implemented: work with stream store
                String xml = StreamStore.getInstance().readUTF8(calculateStreamPath(), false);
                if (xml != null) {
                    return (LaunchPadInfo) JAXBLogic.unmarshalObject(xml, LaunchPadInfo.class);
                } else {
                    return null;
                }
            } else {
                return ((IListenerWithPersistence) m_listener).reactOnToBeRead(this);
            }
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Error when reading launch pad info: " + m_persistId, t);
            return null;
        }
    }

    /**
     * Stores the current info, either via a persistence listener or in the stream store
     */
    private void saveInfo() {
        // Errors are logged and not rethrown, so onSaveAction still leaves edit mode even if
        // saving fails.
        try {
            if (m_persistId == null) {
                // in case no persist id is used, nothing is saved
                return;
            }
            // The snapshot is taken before choosing the target, so the listener and the stream
            // store receive the same data.
            LaunchPadInfo lpi = getCurrentLaunchPadInfo();
            if (m_listener != null && m_listener instanceof IListenerWithPersistence) {
                ((IListenerWithPersistence) m_listener).reactOnToBeSaved(this, lpi);
            } else {
                String xml = JAXBLogic.marshalObject(lpi);
                StreamStore.getInstance().writeUTF8(calculateStreamPath(), xml, true);
            }
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_INF, "", t);
        }
    }

    private String calculateStreamPath() {
        // Gives "/cclaunchpad/info/<current user>/<persistId>", so each user keeps a separate
        // layout per persist id.
        return "/cclaunchpad/info/" + UserAccessMgr.getCurrentUser() + "/" + m_persistId;
    }

    /**
     * Inner (non-static) class, so its getters read the outer edit mode, m_uid and m_tileTypes and
     * call the outer find and move methods.
     */
    public class SectionsItem implements Serializable {
        String i_title;

        List< TilesItem> i_tiles = new ArrayList<TilesItem>();

        /**
         * Sent in the section's drag info so drop handlers can find it with
         * findSectionsItemBySectionId.
         */
        String i_uid = UniqueIdCreator.createId();

        /**
         * A non-editable section returns no drag/drop strings even in edit mode, so it cannot be
         * moved, deleted by drag or receive tiles.
         */
        boolean i_editable = true;

        public SectionsItem(String title, boolean editable) {
            i_title = title;
            i_editable = editable;
        }

        public String toString() {
            return "Sections Item: " + i_title + ", " + i_uid + ", " + i_tiles.size() + ", " + i_editable;
        }

        public String getTitle() {
            return i_title;
        }

        public void setTitle(String value) {
            i_title = value;
        }

        public List< TilesItem> getTiles() {
            return i_tiles;
        }

        public boolean isEditable() {
            return i_editable;
        }

        /**
         * CSV of this launch pad's tile prefix plus every registered type. Example: m_uid "u1" and
         * types ["clock"] give the list ["CCLAUNCHPADTILEu1","clock"], which is then CSV-encoded.
         */
        public String getDropreceive() {
            if (m_boolEditMode && i_editable) {
                List< String> l = new ArrayList();
                l.add("CCLAUNCHPADTILE" + m_uid);
                for (String type : m_tileTypes) {
                    l.add(type);
                }
                return ValueManager.encodeCSV(l);
            }
            return null;
        }

        /**
         * The vertical split lets the drop report a vertical percentage, which
         * onOuterSectionAction uses to place the section before or after this one.
         */
        public String getOuterDropreceive() {
            if (m_boolEditMode && i_editable) {
                return "CCLAUNCHPADSECTION" + m_uid + ":verticalsplit";
            } else {
                return null;
            }
        }

        /**
         * Format "CCLAUNCHPADSECTION" + m_uid + ":" + section uid, parsed by onDeleteAction and
         * onOuterSectionAction.
         */
        public String getOuterDragsend() {
            if (m_boolEditMode && i_editable) {
                return "CCLAUNCHPADSECTION" + m_uid + ":" + i_uid;
            } else
                return null;
        }

        /**
         * Drop on the section body: an existing tile of this launch pad is moved to the end of
         * this section, or a new tile is created from a matching type and appended. Only the first
         * matching type is used, and new tiles are always editable.
         */
        public void onSectionAction(ActionEvent event) {
            if (event instanceof BaseActionEventDrop) {
                BaseActionEventDrop e = (BaseActionEventDrop) event;
                if (e.getDragInfo().startsWith("CCLAUNCHPADTILE" + m_uid)) {
                    String fromUid = e.getDragInfo().substring(("CCLAUNCHPADTILE" + m_uid).length() + 1);
                    TilesItem fromTi = findTilesItem(fromUid);
                    addTileToSection(fromTi, this);
                }
                for (String type : m_tileTypes) {
                    if (e.getDragInfo().startsWith(type + ":")) {
                        String tileInfo = e.getDragInfo().substring(type.length() + 1);
                        IPageBean tile = createTile(type, tileInfo);
                        if (tile != null) {
                            TilesItem ti = new TilesItem(tile, type, tileInfo, true);
                            addTileToSection(ti, this);
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Removes this section together with all its tiles.
         */
        public void onDeleteAction(ActionEvent event) {
            removeSection(this);
        }

        /**
         * The tile takes this section's editable flag.
         */
        public void addTile(IPageBean tile, String type, String configString) {
            TilesItem ti = new TilesItem(tile, type, configString, i_editable);
            i_tiles.add(ti);
        }

        /**
         * Unlike the other handlers, the prefix check includes the ":" separator. A drop above the
         * vertical middle inserts the dragged section before this one, otherwise after it.
         * Example: 30% gives inFront true.
         */
        public void onOuterSectionAction(ActionEvent event) {
            if (event instanceof BaseActionEventDrop) {
                BaseActionEventDrop e = (BaseActionEventDrop) event;
                if (e.getDragInfo().startsWith("CCLAUNCHPADSECTION" + m_uid + ":")) {
                    // only admit this if the source of drop is a section of this launch pad
                    String uid = e.getDragInfo().substring(("CCLAUNCHPADSECTION" + m_uid).length() + 1);
                    boolean inFront = e.getPercentageVertical() < 50;
                    SectionsItem fromSection = findSectionsItemBySectionId(uid);
                    moveSection(fromSection, this, inFront);
                }
            }
        }
    }

    public class TilesItem extends FIXGRIDItem implements Serializable {
        /**
         * Content page bean produced by the listener's createTile; it is not persisted.
         */
        IPageBean i_tile;

        String i_uid = UniqueIdCreator.createId();

        /**
         * Type and config string are what getCurrentLaunchPadInfo saves; render rebuilds the page
         * bean from them.
         */
        String i_type;

        String i_configString;

        boolean i_editable = true;

        public TilesItem(IPageBean tile, String type, String configString, boolean editable) {
            i_tile = tile;
            i_type = type;
            i_configString = configString;
            i_editable = editable;
        }

        public IPageBean getTile() {
            return i_tile;
        }

        public boolean isEditable() {
            return i_editable;
        }

        /**
         * The horizontal split on each accepted source lets onTileAction read which half of the
         * tile the drop landed on.
         */
        public String getDropreceive() {
            if (m_boolEditMode && i_editable) {
                List< String> l = new ArrayList();
                l.add("CCLAUNCHPADTILE" + m_uid + ":horizontalsplit");
                for (String type : m_tileTypes) {
                    l.add(type + ":horizontalsplit");
                }
                return ValueManager.encodeCSV(l);
            }
            return null;
        }

        /**
         * Format "CCLAUNCHPADTILE" + m_uid + ":" + tile uid, parsed by the drop handlers and
         * onDeleteAction.
         */
        public String getDragsend() {
            if (m_boolEditMode && i_editable) {
                return "CCLAUNCHPADTILE" + m_uid + ":" + i_uid;
            } else
                return null;
        }

        /**
         * Drop on a tile: the left half (below 50%) inserts before this tile, the right half after
         * it. This applies both to moving an existing tile and to a new tile created from a
         * matching type; only the first matching type is used.
         */
        public void onTileAction(ActionEvent event) {
            if (event instanceof BaseActionEventDrop) {
                BaseActionEventDrop e = (BaseActionEventDrop) event;
                boolean inFront = e.getPercentageHorizontal() < 50;
                if (e.getDragInfo().startsWith("CCLAUNCHPADTILE" + m_uid)) {
                    String fromUid = e.getDragInfo().substring(("CCLAUNCHPADTILE" + m_uid).length() + 1);
                    TilesItem fromTi = findTilesItem(fromUid);
                    moveTile(fromTi, this, inFront);
                }
                for (String type : m_tileTypes) {
                    if (e.getDragInfo().startsWith(type + ":")) {
                        String tileInfo = e.getDragInfo().substring(type.length() + 1);
                        IPageBean tile = createTile(type, tileInfo);
                        if (tile != null) {
                            TilesItem ti = new TilesItem(tile, type, tileInfo, true);
                            moveTile(ti, this, inFront);
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Finds the owning section by this tile's uid and removes the tile from it.
         */
        public void onTileRemoveAction(ActionEvent event) {
            SectionsItem si = findSectionsItem(i_uid);
            si.getTiles().remove(this);
        }
    }

    /**
     * createTile builds a page bean for a type and config string, and a null result drops the
     * tile. The two react methods are called after the edit, save and cancel actions change the
     * mode.
     */
    public interface IListener {
        public IPageBean createTile(String type, String tileConfig);

        public void reactOnSwitchToEditMode();

        public void reactOnSwitchToDisplayMode();
    }

    /**
     * When the listener implements this, reading and saving go through it instead of the stream
     * store; both still require a non-null persist id.
     */
    public interface IListenerWithPersistence extends IListener {
        public void reactOnToBeSaved(CCLaunchPad launchPad, LaunchPadInfo info);

        public LaunchPadInfo reactOnToBeRead(CCLaunchPad launchPad);
    }
}
