/*
 * Keeps an editable, reorderable list of strings as grid rows and hands it back as a plain list.
 * prepare loads the rows from an array and stores a listener. The add, remove and row-drop
 * handlers change the grid's item list in place. onOKAction only notifies the listener, which then
 * reads the result through getStringList, where rows with null or empty text are dropped. Pane
 * size, padding, border and the enabled flag come from setters or from init data keys, and the
 * popup flag decides which of the two rendered getters is true.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Edit list of strings
 */
@CCGenClass(expressionBase = "#{d.CCStringList}")

public class CCStringList

    extends PageBeanComponent implements Serializable {
    //******************************************************************
    // inner classes
    //******************************************************************
    public class GridItem extends FIXGRIDItem implements Serializable {
        /**
         * Text of one row; it is null for a row just added by onAddAction until the user types
         * into it.
         */
        String i_text;

        public GridItem(String text) {
            i_text = text;
        }

        public String getText() {
            return i_text;
        }

        public void setText(String value) {
            i_text = value;
        }

        public void onRemoveAction(ActionEvent event) {
            // The inner class reaches the outer component's grid directly, so this row removes
            // itself from the shared item list.
            m_grid.getItems().remove(this);
        }

        /**
         * Moves the selected row, the one being dragged, to just above or below this row. The
         * dragged row is removed first, so the target index is looked up in the shortened list.
         * For example, with items A,B,C and A dropped on the lower half of C: after removal the
         * list is B,C, C has index 1, more than 50 percent turns it into 2, and A is appended to
         * give B,C,A.
         */
        public void onRowDrop(BaseActionEventDrop event) {
            if (event instanceof BaseActionEventDrop) {
                GridItem from = m_grid.getSelectedItem();
                // A row dropped on itself changes nothing; removing it first would leave indexOf
                // with nothing to find, so it would return -1.
                if (from == this) {
                    return;
                }
                m_grid.getItems().remove(from);
                int index = m_grid.getItems().indexOf(this);
                // More than half way down the target row inserts after it; 50 percent or less
                // inserts before it.
                if (event.getPercentageVertical() > 50) {
                    index++;
                }
                m_grid.getItems().add(index, from);
            }
        }
    }

    public interface IListener {
        public void reactOnUpdate();
    }

    //******************************************************************
    // local data
    //******************************************************************
    private String m_dragDropType = UniqueIdCreator.createId();

    private IListener m_listener;

    /**
     * Row store shown on the page; every handler and createStringList work on its item list.
     */
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();

    //******************************************************************
    // persistent data
    //******************************************************************
    boolean m_asPopupContent = false;

    // style class properties
    String m_panePadding;
    String m_paneBorder;
    /**
     * Defaults for the pane size; initializePageBean replaces them when the panewidth or
     * paneheight keys are present.
     */
    String m_paneHeight = "100%";
    String m_paneWidth = "100%";

    // runtime properties
    boolean m_enabled = true;
    boolean m_withDragDropInfoLine = true;

    String m_removeIconImage =
            "/org.daltenia.ccaddons.pbc.resources.delete_16x16.@iconDark@.12x12.ccsvg";
    String m_fieldPlaceHolder;

    //******************************************************************
    // construction
    //******************************************************************
    public CCStringList() {
        initStyleValues();
    }

    /**
     * Passes the popup flag to the base component and keeps its own copy for the rendered getters.
     */
    public CCStringList(boolean asPopupContent) {
        super(asPopupContent);
        m_asPopupContent = asPopupContent;
        initStyleValues();
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCStringList}";
    }

    private void initStyleValues() {
    }

    //******************************************************************
    // configabilities
    //******************************************************************
    public String getFieldPlaceHolder() {
        return m_fieldPlaceHolder;
    }

    public void setFieldPlaceHolder(String fieldPlaceHolder) {
        m_fieldPlaceHolder = fieldPlaceHolder;
    }

    public String getRemoveIconImage() {
        return m_removeIconImage;
    }

    public void setRemoveIconImage(String value) {
        m_removeIconImage = value;
    }

    public boolean getWithDragDropInfoLine() {
        return m_withDragDropInfoLine;
    }

    public void setWithDragDropInfoLine(boolean value) {
        m_withDragDropInfoLine = value;
    }

    public boolean getAsPopupContent() {
        return m_asPopupContent;
    }

    public void setAsPopupContent(boolean asPopupContent) {
        m_asPopupContent = asPopupContent;
    }

    //******************************************************************
    // screen consumption
    //******************************************************************
    public String getRowDragSend() {
        // Both drag types start with the id created once per instance at field initialisation;
        // only the suffix differs between sending and receiving.
        return m_dragDropType + ":dummy";
    }

    public String getRowDropReceive() {
        return m_dragDropType + ":verticalsplit";
    }

    /**
     * Exactly one of the popup and include variants is rendered, chosen by the popup flag.
     */
    public boolean getRenderedPopup() {
        return m_asPopupContent;
    }

    public boolean getRenderedInclude() {
        return !m_asPopupContent;
    }

    public String getPanePadding() {
        return m_panePadding;
    }

    public void setPanePadding(String panePadding) {
        m_panePadding = panePadding;
    }

    public String getPaneBorder() {
        return m_paneBorder;
    }

    public void setPaneBorder(String paneBorder) {
        m_paneBorder = paneBorder;
    }

    public String getPaneHeight() {
        return m_paneHeight;
    }

    public void setPaneHeight(String paneHeight) {
        m_paneHeight = paneHeight;
    }

    public String getPaneWidth() {
        return m_paneWidth;
    }

    public void setPaneWidth(String paneWidth) {
        m_paneWidth = paneWidth;
    }

    public boolean getEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    //******************************************************************
    // access logic
    //******************************************************************
    public List<String> getStringList() {
        // Builds a new list on each call, so changes to the returned list do not reach the grid.
        return createStringList();
    }

    /**
     * Replaces all rows with one row per given string, keeping order and duplicates; a null array
     * leaves the grid empty. The listener is kept for onOKAction and may be null.
     */
    public void prepare(String[] strings, IListener listener) {
        m_listener = listener;
        m_grid.getItems().clear();
        if (strings != null) {
            for (String s : strings) {
                m_grid.getItems().add(new GridItem(s));
            }
        }
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Only keys present in the init data overwrite fields, so missing keys keep the defaults
        // or earlier set values.
        if (initData.containsKey("panewidth")) {
            m_paneWidth = initData.get("panewidth");
        }
        if (initData.containsKey("paneheight")) {
            m_paneHeight = initData.get("paneheight");
        }
        if (initData.containsKey("panepadding")) {
            m_panePadding = initData.get("panepadding");
        }
        if (initData.containsKey("paneborder")) {
            m_paneBorder = initData.get("paneborder");
        }
        if (initData.containsKey("enabled")) {
            // decodeBoolean gets true as its fallback value for the enabled flag.
            m_enabled = ValueManager.decodeBoolean(initData.get("enabled"), true);
        }
    }

    //******************************************************************
    // DATA CONSUMPTION
    //******************************************************************
    public FIXGRIDListBinding<GridItem> getGrid() {
        return m_grid;
    }

    public void onAddAction(ActionEvent event) {
        // A new row starts with null text, which createStringList skips unless the user fills it
        // in.
        GridItem gi = new GridItem(null);
        m_grid.getItems().add(gi);
        // Clearing the selection first leaves the new row selected alone and focused for typing.
        m_grid.deselectCurrentSelection();
        m_grid.selectAndFocusItem(gi);
    }

    public void onOKAction(ActionEvent event) {
        // reactOnUpdate carries no data, so the listener has to read the list through
        // getStringList.
        if (m_listener != null) {
            m_listener.reactOnUpdate();
        }
    }

    //******************************************************************
    // helpers
    //******************************************************************
    private List<String> createStringList() {
        List<String> l = new ArrayList<String>();
        for (GridItem gi : m_grid.getItems()) {
            // Keeps order and duplicates but drops null and zero-length texts; texts of only
            // spaces are kept.
            if (gi.getText() != null && gi.getText().length() > 0) {
                l.add(gi.getText());
            }
        }
        return l;
    }

}
