/*
 * Provides a search field over workplace functions. When a value-help event or a timer-triggered
 * flush arrives, it searches with the current text and lists the hits in a modeless popup.
 * Executing a hit in that popup starts its workpage through the dispatcher. prepare must supply
 * the function UI before any search can run. The optional listener can supply its own hits, react
 * to the new popup, take over starting a hit, and is told once a hit has been handled.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.CCObjectListWithImage.ListItemData;
import org.daltenia.ccaddons.pbc.CCObjectListWithImage.ModelessPopupReturn;
import org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.Hit;
import org.daltenia.ccaddons.pbc.ICCObjectList.DefaultCCObjectListListener;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkpageStarterFactory;

/**
 * UI for a search into workplace functions. It will be used with search text
 * field and will open a popup for the hitlist with functions.
 * 
 */
@CCGenClass(expressionBase = "#{d.CCWorkplaceSearchViaPopup}")
public class CCWorkplaceSearchViaPopup extends PageBeanComponent implements Serializable {

    public static interface IListener extends Serializable {
        public void reactOnPopupCreated(CCObjectListWithImage.ModelessPopupReturn i_popup);

        /**
         * @return true if specific handling of start has already been achieved using
         *         the .reactOnStartItem(org.daltenia.ccaddons.pbc.CCWorkplaceFunctionTree.Hit)
         */
        public boolean reactOnStartItem(CCWorkplaceFunctionTree.Hit i_hit);

        /**
         * is informed on start of an item
         */
        public void reactOnItemStarted(CCWorkplaceFunctionTree.Hit i_hit);

        /**
         * Returning null makes searchFunctions fall back to the function UI; an empty list is kept
         * as is, so no popup opens.
         */
        public List<CCWorkplaceFunctionTree.Hit> reactOnSearch(String i_searchText);
    }

    private IListener m_listener;

    public static class DefaultListener implements IListener {

        @Override
        public void reactOnPopupCreated(ModelessPopupReturn i_popup) {
        }

        @Override
        public boolean reactOnStartItem(Hit i_hit) {
            // Returning false leaves the start to startItem.
            return false;
        }

        @Override
        public void reactOnItemStarted(Hit i_hit) {
        }

        @Override
        public List<Hit> reactOnSearch(String i_searchText) {
            // Null here means the function UI always performs the search.
            return null;
        }

    }

    /**
     * A blank value makes onSearchAction return at once; executing a hit overwrites it with that
     * hit's text.
     */
    String m_searchText = "";

    private CCWorkplaceFunctions m_functionsUI;

    IWorkpageDispatcher m_dispatcher;

    String m_searchTextLabel;
    String m_searchTextImage = StyleManager.getStyleValue("ccWpSearchImage");

    /**
     * Width and height are passed unchanged to openValueHelpPopup each time a popup is created.
     */
    int m_popupWidth = 400;
    int m_popupHeight = 500;

    boolean m_singleClickExecute = false;

    String m_comboFieldStyleVariant = "default";

    String m_font;
    String m_background;
    String m_foreground;

    /**
     * The label default comes from the literal key "search"; setSearchTextLabel can replace it
     * later.
     */
    public CCWorkplaceSearchViaPopup(IWorkpageDispatcher i_dispatcher) {
        m_dispatcher = i_dispatcher;
        m_searchTextLabel = getLit().get("search");
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCWorkplaceSearchViaPopup}";
    }

    /**
     * Until this runs, m_functionsUI is null and every search is skipped. The listener may be
     * null, because each call to it is guarded.
     */
    public void prepare(CCWorkplaceFunctions i_wpFunctions, IListener i_listener) {
        m_functionsUI = i_wpFunctions;
        m_listener = i_listener;
    }

    public String getSearchTextLabel() {
        return m_searchTextLabel;
    }

    public void setSearchTextLabel(String searchTextLabel) {
        m_searchTextLabel = searchTextLabel;
    }

    public int getPopupWidth() {
        return m_popupWidth;
    }

    public void setPopupWidth(int popupWidth) {
        m_popupWidth = popupWidth;
    }

    public int getPopupHeight() {
        return m_popupHeight;
    }

    public void setPopupHeight(int popupHeight) {
        m_popupHeight = popupHeight;
    }

    public boolean getSingleClickExecute() {
        return m_singleClickExecute;
    }

    public void setSingleClickExecute(boolean singleClickExecute) {
        m_singleClickExecute = singleClickExecute;
    }

    public String getComboFieldStyleVariant() {
        return m_comboFieldStyleVariant;
    }

    public void setComboFieldStyleVariant(String comboFieldStyleVariant) {
        m_comboFieldStyleVariant = comboFieldStyleVariant;
    }

    public String getFont() {
        return m_font;
    }

    public void setFont(String font) {
        m_font = font;
    }

    public String getBackground() {
        return m_background;
    }

    public void setBackground(String background) {
        m_background = background;
    }

    public String getForeground() {
        return m_foreground;
    }

    public void setForeground(String foreground) {
        m_foreground = foreground;
    }

    public CCWorkplaceFunctions getFunctionsUI() {
        return m_functionsUI;
    }

    public void onSearchAction(ActionEvent i_event) {

        // Only value help or a flush triggered by the timer starts a search; any other action
        // event is ignored.
        if (i_event instanceof BaseActionEventValueHelp || (i_event instanceof BaseActionEventFlush && ((BaseActionEventFlush) i_event).getFlushWasTriggeredByTimer())) {
            if (m_functionsUI == null)
                return;

            // nothing entered?
            if (m_searchText == null || m_searchText.trim().length() == 0)
                return;

            // search
            List<CCWorkplaceFunctionTree.Hit> hits = searchFunctions();
            // No popup is opened for an empty hit list, for example when a listener returns an
            // empty list instead of null.
            if (hits.size() == 0)
                return;

            // create popup
            ModelessPopupReturn olwi = createObjectListPopup();
            // createObjectListPopup has already notified the listener, so it saw a popup with no
            // items, and its own setting of these two properties is overwritten here.
            olwi.getBean().setWithImage(false);
            olwi.getBean().setSingleClickExecute(m_singleClickExecute);
            for (CCWorkplaceFunctionTree.Hit hit : hits) {
                // Each Hit is stored as the item's object, which is why reactOnItemExecute can
                // cast the executed object back to Hit.
                ListItemData lid = transferHitIntoListItem(hit);
                olwi.getBean().addItem(lid);
            }

            if (hits.size() > 0)
                olwi.getBean().preselectItem(0);

            olwi.getBean().setListener(new DefaultCCObjectListListener<CCObjectListWithImage>() {
                @Override
                public void reactOnItemExecute(Object i_object) {
                    boolean alreadyManaged = false;
                    CCWorkplaceFunctionTree.Hit hit = (CCWorkplaceFunctionTree.Hit) i_object;
                    // Copying the hit's text into the search field shows the chosen function once
                    // it has been started.
                    m_searchText = hit.getWpsi().getText();
                    if (m_listener != null)
                        alreadyManaged = m_listener.reactOnStartItem(hit);
                    // startItem is skipped only when the listener reports that it handled the
                    // start; reactOnItemStarted below is called in both cases.
                    if (!alreadyManaged)
                        startItem(hit.getWpsi());
                    if (m_listener != null)
                        m_listener.reactOnItemStarted(hit);
                };
            });

        }

    }

    /**
     * Listener results take priority. For example, a DefaultListener returns null, so the search
     * goes to m_functionsUI.searchFunctionNodes with the same text.
     */
    protected List<CCWorkplaceFunctionTree.Hit> searchFunctions() {
        List<CCWorkplaceFunctionTree.Hit> hits = null;
        if (m_listener != null)
            hits = m_listener.reactOnSearch(m_searchText);
        if (hits == null) {
            hits = m_functionsUI.searchFunctionNodes(m_searchText);
        }
        return hits;
    }

    protected ListItemData transferHitIntoListItem(CCWorkplaceFunctionTree.Hit i_hit) {
        String image = i_hit.getWpsi().getImage();
        // The item shows the start info's image and text, with the hit's hierarchy text as its
        // second text.
        ListItemData lid = new ListItemData(image, i_hit.getWpsi().getText(), i_hit.getHierarchyText(), i_hit);
        return lid;
    }

    public String getSearchText() {
        return m_searchText;
    }

    public void setSearchText(String searchText) {
        m_searchText = searchText;
    }

    public String getSearchTextImage() {
        return m_searchTextImage;
    }

    public void setSearchTextImage(String searchTextImage) {
        m_searchTextImage = searchTextImage;
    }

    public void initializePageBean(Map<String, String> i_initmap) {
        super.initializePageBean(i_initmap);
        // Runs after the superclass initialisation and copies the string map into this bean's
        // properties through PojoManager, so page parameters can set fields such as the popup
        // size.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(i_initmap, this, false);
    }

    protected void startItem(WorkpageStartInfo i_wpsi) {
        // The workpage opens in the dispatcher's workpage container, with the dispatcher's top
        // owner passed as the dispatcher.
        WorkpageStarterFactory.getWorkpageStarter().startWorkpage((IWorkpageDispatcher) m_dispatcher.getTopOwner(), m_dispatcher.getWorkpageContainer(), i_wpsi);
    }

    protected ModelessPopupReturn createObjectListPopup() {
        // The listener is notified before the caller fills in any items.
        ModelessPopupReturn olwi = CCObjectListWithImage.openValueHelpPopup(this, m_popupWidth, m_popupHeight);
        if (m_listener != null) {
            m_listener.reactOnPopupCreated(olwi);
        }
        return olwi;
    }

}
