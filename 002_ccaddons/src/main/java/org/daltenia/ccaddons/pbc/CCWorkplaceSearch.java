/*
 * Provides a search field and a result grid for workplace functions, and starts the chosen
 * function's workpage. A flush event on the field runs a search when the text changed or the grid
 * is empty, asking the listener first and falling back to the CCWorkplaceFunctions search. Hits
 * found by code are moved to the top and wrapped in grid items, and the first row is selected when
 * it is the only row or a code hit. Row execution, the start action and a select event all reach
 * startItem. prepare must run before a search that falls back, because the fallback dereferences
 * m_functionsUI.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.Hit;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventSelect;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.i18n.I18N;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkpageStarterFactory;
import org.daltenia.workplace.WorkplaceUtil;

@CCGenClass(expressionBase="#{d.CCWorkplaceSearch}")
public class CCWorkplaceSearch extends PageBeanComponent implements Serializable
{

    /**
     * Optional; when set, it can supply hits and is told when a row is executed.
     */
    IListener m_listener;

    IWorkpageDispatcher m_dispatcher;

    /**
     * Fallback source of hits, set by prepare.
     */
    CCWorkplaceFunctions m_functionsUI;

    protected String m_searchText;

    public interface IListener
    {
        public void reactOnFunctionStarted(Hit hit);

        public List<Hit> reactOnSearch(String searchText);
    }

    public static class DefaultListener implements IListener
    {

        @Override
        public void reactOnFunctionStarted(Hit hit)
        {
        }

        @Override
        public List<Hit> reactOnSearch(String searchText)
        {
            return null;
        }

    }

    /**
     * Grid row built from one hit, with its values copied at construction and the drag payload
     * encoded once from the start info.
     */
    public class GridItem extends FIXGRIDItem implements Serializable
    {
        Hit i_hit;
        
        String i_hierarchyText;

        WorkpageStartInfo i_wpsi;

        boolean i_hitByCode = false;

        String i_dragSend = null;

        public GridItem(Hit hit)
        {
            i_hit = hit;
            i_hierarchyText = hit.getHierarchyText();
            i_wpsi = hit.getWpsi();
            i_hitByCode = hit.i_hitByCode;
            i_dragSend = WorkplaceUtil.encodePageInfo(i_wpsi);
        }
        
        public String getHierarchyText()
        {
            return i_hierarchyText;
        }
        
        /**
         * Appends the code in parentheses when present; for example, text "Orders" with code "ORD"
         * gives "Orders (ORD)".
         */
        public String getText()
        {
            String result = i_wpsi.getText();
            if (i_wpsi.getCode() != null)
                result += " (" + i_wpsi.getCode() + ")";
            return result;
        }

        /**
         * Only rows found by code get the highlight style; the other rows return null and keep the
         * default background.
         */
        public String getBackground()
        {
            if (i_hitByCode)
                return StyleManager.getStyleValue("ccWpSearchHitBackground");
            return null;
        }

        /**
         * Starts the workpage first and then informs the listener; the select event path in
         * onSearchAction calls startItem without this notification.
         */
        public void onRowExecute()
        {
            startItem(this);

            if (m_listener != null)
                m_listener.reactOnFunctionStarted(i_hit);
        }

        public String getDragSend()
        {
            return i_dragSend;
        }

        public String getTooltip()
        {
            return i_wpsi.getComment();
        }

    }

    protected FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();

    protected boolean m_singleClickExecute = false;

    /**
     * Compared with the current text so that a repeated flush with unchanged text does not search
     * again; an empty grid forces a search regardless.
     */
    protected String m_lastSearchText = "inittini";

    String m_rowHeight = "40";

    boolean m_renderSecondLine = true;

    String m_searchFieldTooltip = "Search function";

    String m_searchFieldRequestFocusHotKey = "ctrl-shift-83";

    String m_searchFieldRequestFocus = "creation";

    /**
     * The tooltip from the field initializer is replaced by the I18N text.
     */
    public CCWorkplaceSearch(IWorkpageDispatcher workpageDispatcher)
    {
        m_dispatcher = workpageDispatcher;

        m_searchFieldTooltip = I18N.getString("WP_functionSearchField");
    }

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCWorkplaceSearch}";
    }

    public void prepare(
            CCWorkplaceFunctions functionsUI,
            IListener listener)
    {
        m_functionsUI = functionsUI;
        m_listener = listener;
    }

    /**
     * @return the searchFieldRequestFocus
     */
    public String getSearchFieldRequestFocus()
    {
        return m_searchFieldRequestFocus;
    }

    /**
     * @param searchFieldRequestFocus
     *            the searchFieldRequestFocus to set
     */
    public void setSearchFieldRequestFocus(String searchFieldRequestFocus)
    {
        m_searchFieldRequestFocus = searchFieldRequestFocus;
    }

    public String getSearchFieldTooltip()
    {
        return m_searchFieldTooltip;
    }

    public void setSearchFieldTooltip(String searchFieldTooltip)
    {
        m_searchFieldTooltip = searchFieldTooltip;
    }

    public String getSearchFieldRequestFocusHotKey()
    {
        return m_searchFieldRequestFocusHotKey;
    }

    public void setSearchFieldRequestFocusHotKey(String searchFieldRequestFocusHotKey)
    {
        m_searchFieldRequestFocusHotKey = searchFieldRequestFocusHotKey;
    }

    public FIXGRIDListBinding<GridItem> getGrid()
    {
        return m_grid;
    }

    public String getSearchText()
    {
        return m_searchText;
    }

    public void setSearchText(String value)
    {
        m_searchText = value;
    }

    public boolean getSingleClickExecute()
    {
        return m_singleClickExecute;
    }

    public void setSingleClickExecute(boolean singleClickExecute)
    {
        m_singleClickExecute = singleClickExecute;
    }

    public CCWorkplaceFunctions getFunctionsUI()
    {
        return m_functionsUI;
    }

    /**
     * The start button is enabled only while a row is selected.
     */
    public boolean getEnabledStart()
    {
        return m_grid.getSelectedItem() != null;
    }

    /**
     * A single result is started even when it is not selected; with more results only the selected
     * row is started, and nothing happens without a selection.
     */
    public void onStartAction(ActionEvent event)
    {
        if (m_grid.getItems().size() == 1)
            m_grid.getItems().get(0).onRowExecute();
        else
        {
            GridItem gi = m_grid.getSelectedItem();
            if (gi != null)
                gi.onRowExecute();
        }
    }

    public String getRowHeight()
    {
        return m_rowHeight;
    }

    public void setRowHeight(String rowHeight)
    {
        m_rowHeight = rowHeight;
    }

    public boolean getRenderSecondLine()
    {
        return m_renderSecondLine;
    }

    public void setRenderSecondLine(boolean renderSecondLine)
    {
        m_renderSecondLine = renderSecondLine;
    }

    /**
     * A flush event refreshes the results, and a select event starts the selected row; other event
     * types are ignored.
     */
    public void onSearchAction(ActionEvent event)
    {
        if (event instanceof BaseActionEventFlush)
        {
            try
            {
                if (!ValueManager.checkIfStringsAreEqual(m_lastSearchText, m_searchText) || m_grid.getItems().size() == 0)
                {
                    m_lastSearchText = m_searchText;
                    List<Hit> hits = searchFunctions();
                    transferHitsIntoGrid(hits);
                }
            }
            catch (Throwable t)
            {
                CLog.L.log(CLog.LL_ERR, "Error when searching for functions in workplace functions manager", t);
            }
        }
        else if (event instanceof BaseActionEventSelect)
        {
            try
            {
                GridItem selectedItem = m_grid.getSelectedItem();
                if (selectedItem != null)
                    startItem(selectedItem);
            }
            catch (Throwable t)
            {
                CLog.L.log(CLog.LL_ERR, "Error when searching for functions in workplace functions manager");
            }
        }
    }

    /**
     * A listener returning null hands the search to the functions UI, while an empty list from the
     * listener is kept and yields an empty grid.
     */
    protected List<Hit> searchFunctions()
    {
        List<Hit> hits = null;

        if (m_listener != null)
            hits = m_listener.reactOnSearch(m_searchText);

        if (hits == null)
            hits = m_functionsUI.searchFunctionNodes(m_searchText);

        return hits;
    }

    /**
     * The passed list is reordered in place before being wrapped, and the previous rows are
     * discarded first.
     */
    private void transferHitsIntoGrid(List<Hit> hits)
    {
        m_grid.getItems().clear();
        sortCodeHitsToTop(hits);
        for (Hit hit : hits)
        {
            GridItem gi = new GridItem(hit);
            m_grid.getItems().add(gi);
        }
        selectFirstItem();
    }

    /**
     * With three rows whose first is a code hit, row 0 is selected; if the first is not a code
     * hit, nothing is selected and start stays disabled.
     */
    private void selectFirstItem()
    {
        if (m_grid.getItems().size() == 0)
            return;
        if (m_grid.getItems().size() == 1)
            m_grid.selectItem(0);
        else if (m_grid.getItems().get(0).i_hitByCode)
            m_grid.selectItem(0);
    }

    /**
     * Repeated adjacent-swap passes that end after a pass with no swap, keeping the relative order
     * inside each group. For N1, C1, N2, C2 the first pass gives C1, N1, C2, N2, the second gives
     * C1, C2, N1, N2, and the third makes no swap. Lists with fewer than two hits pass through
     * unchanged.
     */
    private void sortCodeHitsToTop(List<Hit> hits)
    {
        boolean didExchange;

        do
        {
            didExchange = false;

            for (int i = 0; i < hits.size() - 1; i++)
            {
                Hit h1 = hits.get(i);
                Hit h2 = hits.get(i + 1);

                if (h2.i_hitByCode && (!h1.i_hitByCode))
                {
                    hits.set(i, h2);
                    hits.set(i + 1, h1);
                    didExchange = true;
                }
            }

        }
        while (didExchange);
    }

    /**
     * Opens the hit's start info in the dispatcher's workpage container, with the dispatcher's top
     * owner cast to a dispatcher as the owner.
     */
    protected void startItem(final GridItem gridItem)
    {
        WorkpageStarterFactory.getWorkpageStarter().startWorkpage((IWorkpageDispatcher) m_dispatcher.getTopOwner(), m_dispatcher.getWorkpageContainer(), gridItem.i_wpsi);
    }

}
