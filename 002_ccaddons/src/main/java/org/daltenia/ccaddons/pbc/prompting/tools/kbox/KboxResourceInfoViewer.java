/*
 * Page bean component that lists knowledge-box resource info items in a grid. prepare stores the
 * info and rebuilds the grid with one row per item. Each row shows its score as a whole percent
 * and renders either a link or a plain label depending on its text reference. Clicking a link
 * copies that reference into m_url2Open and fires the trigger, and the page reads the URL through
 * the getters.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.kbox;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfo;
import org.daltenia.ccee.prompting.kbox.KBOXResourcesInfoItem;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.KboxResourceInfoViewer}")
public class KboxResourceInfoViewer extends PageBeanComponent implements Serializable {

    public class GridItem extends FIXGRIDItem implements Serializable {
        /**
         * The empty default is replaced in the constructor by the given resource.
         */
        KBOXResourcesInfoItem i_resource = new KBOXResourcesInfoItem();

        public GridItem(KBOXResourcesInfoItem resource) {
            i_resource = resource;
        }

        public KBOXResourcesInfoItem getResource() {
            return i_resource;
        }

        @Override
        public void onRowSelect() {
        }

        public void onRowExecute() {
        }

        public void onLinkAction(ActionEvent ae_event) {
            // The URL must be set before the trigger fires so the page picks up the new value.
            m_url2Open = i_resource.getTextContentReference();
            m_url2OpenTrigger.trigger();
        }

        public int getScoreValue() {
            // Scales a 0 to 1 score to a percent and rounds, e.g. 0.873f becomes 87.3f and then
            // 87.
            return Math.round(i_resource.getScore()*100f);
        }

        public boolean getRenderedLink() {
            if (ValueManager.isNotEmpty(i_resource.getTextContentReference())) {
                if (i_resource.getTextContentReference().startsWith("http://"))
                    return true;
                if (i_resource.getTextContentReference().startsWith("https://"))
                    return true;
            }
            return false;
        }

        public boolean getRenderedLabel() {
            return !getRenderedLink();
        }
    }

    private IListener m_listener;

    public interface IListener extends Serializable {
    }

    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();

    KBOXResourcesInfo m_resourcesInfo;

    Trigger m_url2OpenTrigger = new Trigger();

    String m_url2Open;

    /**
     * Must match the expression base in the class annotation so the page binds to this component.
     */
    public String getRootExpressionUsedInPage() {
        return "#{d.KboxResourceInfoViewer}";
    }

    /**
     * Must be called before the grid shows any rows, since rows are only built here.
     */
    public void prepare(KBOXResourcesInfo resourcesInfo, IListener listener) {
        m_listener = listener;
        m_resourcesInfo = resourcesInfo;

        renderGrid();
    }

    public FIXGRIDListBinding<GridItem> getGrid() {
        return m_grid;
    }

    public Trigger getUrl2OpenTrigger() {
        return m_url2OpenTrigger;
    }

    public String getUrl2Open() {
        return m_url2Open;
    }

    public void setUrl2Open(String url2Open) {
        m_url2Open = url2Open;
    }
    
    // ===============================================================================
    // INTERNAL METHODS
    // ===============================================================================
    private void renderGrid() {
        // Clearing first keeps a repeated prepare from adding duplicate rows.
        m_grid.getItems().clear();
        for (KBOXResourcesInfoItem resource : m_resourcesInfo.getItems()) {
            m_grid.getItems().add(new GridItem(resource));
        }
    }
}
