/*
 * Builds a dynamic page section that lists the items of a DOFObjectFilter grouped by property.
 * prepare stores the filter and its object type and calls render, which walks the property types
 * in the order from DOFUtil.getSortedPropertyTypes and adds one row per filter item. Like and
 * FromTo items get an editor page bean stored in m_filterItemPageBeans and bound by its list
 * index. The finished pane is handed to m_dynContent for the page.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.DOFObjectFilter;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemFromTo;
import org.daltenia.ccaddons.dof.DOFObjectFilterItemLike;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectFilterItem;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.COLDISTANCENode;
import org.daltenia.jsfserver.elements.componentnodes.LABELNode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (
    expressionBase="#{d.DOFObjectFilterUI}")
    
public class DOFObjectFilterUI 
    extends PageBeanComponent
    implements Serializable {

    public interface IListener {
        
    }
    
    private IListener m_listener;
    DOFObjectFilter m_filter;
    DOFObjectType m_objectType;
    
    ROWDYNAMICCONTENTBinding m_dynContent = new ROWDYNAMICCONTENTBinding ();
    
    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DOFObjectFilterUI}";
    }
    
    // render runs here, so the shown rows reflect the filter as it is at this call.
    public void prepare (DOFObjectFilter filter, IListener listener) {
        m_filter = filter;
        m_objectType = filter.getObjectType();
        m_listener = listener;
        render ();
    }
    
    public void onFilterAction (ActionEvent event) {
    }

    public ROWDYNAMICCONTENTBinding getDynContent () {
        return m_dynContent;
    }

    // Editor beans in the order their rows were built; the page reaches each one through the
    // expression filterItemPageBeans[index].
    List<IPageBean> m_filterItemPageBeans = new ArrayList<IPageBean>();
    
    public List<IPageBean> getFilterItemPageBeans () {
        return m_filterItemPageBeans;
    }

    // Rebuilds the whole pane and the bean list on each call.
    protected void render () {
        PANENode p = new PANENode ()
            .setWidth("100%")
            .setRowdistance(5);
        List<DOFPropertyType> sortedPts = DOFUtil.getSortedPropertyTypes(m_objectType);
        m_filterItemPageBeans.clear();
        // index of the next page bean within m_filterItemPageBeans
        int pbCounter = 0;
        for (DOFPropertyType pt : sortedPts) {
            List<IDOFObjectFilterItem> filterItems = m_filter.getFilterItems(pt);
            // Properties with a null item list get no row.
            if (filterItems == null) {
                continue;
            }
            int counter = 0;
            for (IDOFObjectFilterItem filterItem : filterItems) {
                ROWNode r = new ROWNode ();
                p.addSubNode(r);
                // Only the first row of a property shows its name; later rows get a 100-wide
                // spacer in place of the 100-wide label so their editors line up.
                if (counter == 0) {
                    LABELNode l = new LABELNode ()
                        .setText(pt.getName())
                        .setWidth(100);
                    r.addSubNode(l);
                }
                else {
                    COLDISTANCENode c = new COLDISTANCENode ()
                        .setWidth(100);
                    r.addSubNode(c);
                }
                // Only Like and FromTo items get an editor; any other item type yields a row
                // holding just the label or spacer.
                if (filterItem instanceof DOFObjectFilterItemLike) {
                    DOFObjectFilterItemLike filterItemLike = (DOFObjectFilterItemLike) filterItem;
                    PAGEBEANCOMPONENTNode pbn = new PAGEBEANCOMPONENTNode ()
                    .setPagebeanbinding(pbx("filterItemPageBeans[" + pbCounter + "]")); 
                    r.addSubNode(pbn);                   
                    // m_filterItemPageBeans is cleared at the start of render, so the counter
                    // matches the index of the bean added here.
                    m_filterItemPageBeans.add(new DOFFilterItemLikeUI (filterItemLike, null));
                    // pbCounter runs across all properties: property A with a Like and a FromTo
                    // item and property B with one Like item give indices 0, 1 and 2.
                    pbCounter++;
                }
                else if (filterItem instanceof DOFObjectFilterItemFromTo) {
                    DOFObjectFilterItemFromTo filterItemFromTo = (DOFObjectFilterItemFromTo) filterItem;
                    PAGEBEANCOMPONENTNode pbn = new PAGEBEANCOMPONENTNode ()
                    .setPagebeanbinding(pbx("filterItemPageBeans[" + pbCounter + "]")); 
                    r.addSubNode(pbn);                   
                    // Same index binding as the Like branch, with a FromTo editor.
                    m_filterItemPageBeans.add(new DOFFilterItemFromToUI (filterItemFromTo, null));
                    pbCounter++;
                }
                
                counter++;
            }
        }
        m_dynContent.setContentNode(p);
    }
}
