/*
 * Lays out page beans in a fixed list of tiles, where each tile shows either one full-size bean or
 * a grid of small slots. A call to prepare must come first, since it creates the tiles; the add
 * methods then place beans by explicit indices, by saved DashboardPositions (from XML, optionally
 * read from the StreamStore per user and persistId), or in the next free small slot. Every change
 * raises a counter, and onBeforeRendering rebuilds the dynamic-content node tree only when that
 * counter differs from the value seen at the last render. Drag and drop arrives in onPaneAction,
 * which decodes the target pane and dragged bean stamp. A bean already on the dashboard is moved
 * and may trigger a persisted save; a bean from outside is only reported to the listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.DashboardPosition;
import org.daltenia.ccaddons.pbc.util.DashboardPositions;
import org.daltenia.ccaddons.pbc.util.JAXBLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Component for composing dashboard of multiple beans with specific sizes.
 */
@CCGenClass (expressionBase="#{d.CCDashboard}")
public class CCDashboard 
    extends PageBeanComponent
    implements Serializable
{
    
    

    // Receives the node list built by render; the page shows whatever was set here last.
    DYNAMICCONTENTBinding                                                   m_dynContent                        = new DYNAMICCONTENTBinding();
    
    // May stay null; every call on it is guarded.
    private IListener                                                       m_listener;
    
    // Tile count used only by prepare; the default has no effect until prepare runs, as
    // m_tileInfos starts empty.
    private int                                                             m_numberOfTiles                     = 10;
    
    // The sub-tile counts are read by each TileInfo constructor, so they must be set before tiles
    // are created, which prepare does.
    private int                                                             m_numberOfSubTilesX                 = 2;
    
    private int                                                             m_numberOfSubTilesY                 = 2;
    
    // Position i is tile index i; render builds EL paths such as tileInfos[i].fullBean from these
    // positions.
    private List<TileInfo>                                                  m_tileInfos                         = new ArrayList<TileInfo>();
    
    private String                                                          m_styleVariant;
    
    private String                                                          m_bgpaint;
    
    private String                                                          m_background;
    
    // Applied to the outer tile panes and the small panes alike.
    private int                                                             m_rounding;
    
    // Border of the outer tile panes; m_borderSmall is used for the small panes inside them.
    private String                                                          m_borderFull                        = null;
    
    private String                                                          m_borderSmall                       = null;
    
    // Used both as the outer pane's row distance and as the column distance of each small-pane
    // row.
    private int                                                             m_paneDistance                      = 10;
    
    // Width and height of each outer tile pane; the small panes fill their share with 100%.
    private int                                                             m_paneWidth                         = 200;
    
    private int                                                             m_paneHeight                        = 200;
    
    // Raised by each placement, move or removal; render compares it with
    // m_lastRenderChangeCounter.
    int                                                                     m_changeCounter                     = 0;
    
    // Starts at -1 so the first render always builds, as the change counter starts at 0.
    int                                                                     m_lastRenderChangeCounter           = -1;
    
    // Null disables persistence; otherwise it becomes part of the StreamStore path for saved
    // positions.
    String                                                                  m_persistId                         = null;
    
    
    

    
    
    public CCDashboard()
    {
        super();
        
        if ( HttpSessionAccess.checkIfInLayoutEditorPreview() )
            buildUpDummyScenario();
    }

    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCDashboard}";
    }

    /**
     * @return the styleVariant
     */
    public String getStyleVariant()
    {
        return m_styleVariant;
    }

    /**
     * @param value the styleVariant to set
     */
    public void setStyleVariant(String value)
    {
        m_styleVariant = value;
    }

    /**
     * @return the bgpaint
     */
    public String getBgpaint()
    {
        return m_bgpaint;
    }

    /**
     * @param value the bgpaint to set
     */
    public void setBgpaint(String value)
    {
        m_bgpaint = value;
    }

    /**
     * @return the background
     */
    public String getBackground()
    {
        return m_background;
    }

    /**
     * @param value the background to set
     */
    public void setBackground(String value)
    {
        m_background = value;
    }

    /**
     * @return the rounding
     */
    public int getRounding()
    {
        return m_rounding;
    }

    /**
     * @param value the rounding to set
     */
    public void setRounding(int value)
    {
        m_rounding = value;
    }

    /**
     * @param value the borderFull to set
     */
    public void setBorderFull(String value)
    {
        m_borderFull = value;
    }

    /**
     * @return the borderFull
     */
    public String getBorderFull()
    {
        return m_borderFull;
    }

    /**
     * @param value the borderSmall to set
     */
    public void setBorderSmall(String value)
    {
        m_borderSmall = value;
    }

    /**
     * @return the borderSmall
     */
    public String getBorderSmall()
    {
        return m_borderSmall;
    }

    
    
    /**
     * @return the paneDistance
     */
    public int getPaneDistance()
    {
        return m_paneDistance;
    }

    /**
     * @param paneDistance the paneDistance to set
     */
    public void setPaneDistance( int paneDistance )
    {
        this.m_paneDistance = paneDistance;
    }

    
    public DYNAMICCONTENTBinding getDynContent()
    {
        return m_dynContent;
    }

    
    public List<TileInfo> getTileInfos()
    {
        return m_tileInfos;
    }
    
    

    /**
     * @return the paneWidth
     */
    public int getPaneWidth()
    {
        return m_paneWidth;
    }

    /**
     * @param paneWidth the paneWidth to set
     */
    public void setPaneWidth(int paneWidth)
    {
        this.m_paneWidth = paneWidth;
    }

    /**
     * @return the paneHeight
     */
    public int getPaneHeight()
    {
        return m_paneHeight;
    }

    /**
     * @param paneHeight the paneHeight to set
     */
    public void setPaneHeight(int paneHeight)
    {
        this.m_paneHeight = paneHeight;
    }

    // Replaces all tiles, so beans placed before are dropped. Each new tile gets
    // numberOfSubTilesX*numberOfSubTilesY empty small slots; for example, 2 and 3 give 6 slots per
    // tile.
    public void prepare( int numberOfTiles, int numberOfSubTilesX, int numberOfSubTilesY, IListener listener )
    {
        m_numberOfTiles = numberOfTiles;
        m_numberOfSubTilesX = numberOfSubTilesX;
        m_numberOfSubTilesY = numberOfSubTilesY;
        
        m_tileInfos.clear();
        for ( int i=0;i<m_numberOfTiles;i++)
            m_tileInfos.add(new TileInfo(i));
        
        m_listener = listener;
    }
    
    @Override
    public void initializePageBean( Map<String, String> initData)
    {
        super.initializePageBean(initData);
        PojoManager.transferStringMapDataIntoPojo( initData, this, false);
    }
     
    
    /**
     * Adds dashboard item either to a full tile or to one of the small panels inside a tile.
     * 
     * @param bean the bean
     * @param fullIndex the index in the list of the tiles
     * @param smallIndex index of the small panel; a negative value places the bean into the full tile
     */
    public void addDashboardItem( IPageBean bean, int fullIndex, int smallIndex )
    {
        // A negative small index means the whole tile; zero and above address a small slot.
        if ( smallIndex < 0 )
            addDashboardItemFull(bean, fullIndex);
        else
            addDashboardItemSmall(bean, fullIndex, smallIndex);
    }
    
    /**
     * Adds item dashboard item to full tile.
     * 
     * @param bean the bean
     * @param fullIndex the index in the list of the tiles
     */
    public void addDashboardItemFull( IPageBean bean, int fullIndex )
    {
        // Any earlier full bean of the tile is replaced. Small beans of that tile stay in their
        // slots, but render shows only the full bean while it is set. Throws
        // IndexOutOfBoundsException for a tile index outside the prepared range.
        m_tileInfos.get(fullIndex).i_fullBean = bean;
        if ( bean instanceof IDashboardAware )
        {
            ((IDashboardAware) bean).sizeToBig();
        }
        // Raises the counter only; positions are written to the store just by moves and removals
        // through reactOnDashboardUpdate.
        m_changeCounter++;
    }
    
    /**
     * Adds item to small tile.
     * 
     * @param bean the bean
     * @param fullIndex
     * @param smallIndex 
     */
    public void addDashboardItemSmall( IPageBean bean, int fullIndex, int smallIndex )
    {
        // List.set replaces any bean already in the slot and throws IndexOutOfBoundsException for
        // a slot index at or above X*Y.
        m_tileInfos.get(fullIndex).i_smallBeans.set(smallIndex, bean);
        if ( bean instanceof IDashboardAware )
        {
            ((IDashboardAware) bean).sizeToSmall();
        }
        m_changeCounter++;
    }
    
    /**
     * Each drag/drop is executed here.
     */
    public void onPaneAction( ActionEvent event )
    {
        // The source reference is the pane reference written by render: FULL_3 decodes to {3,-1}
        // and SMALL_3/2 to {3,2}.
        String ref = ((BaseActionEvent) event).getSourceReference();
        int[] targetIndices = findTargetPaneIndices(ref);
        // Only drop events are handled; any other pane action does nothing.
        if ( event instanceof BaseActionEventDrop )
        {
            BaseActionEventDrop e = (BaseActionEventDrop) event;
            String ds = e.getDragInfo();
            String dsRef = null;
            // The prefix decides where the stamp text starts: FULL:42 gives 42, and ME_42:42 gives
            // the text after the first colon, 42. An unknown prefix leaves dsRef null and ends the
            // handling.
            if ( ds.startsWith("FULL:"))
                dsRef = ds.substring(5);
            else
            if ( ds.startsWith("SMALL:"))
                dsRef = ds.substring(6);
            else
            if ( ds.startsWith("ME_"))
            {
                int colonIndex = ds.indexOf(':');
                dsRef = ds.substring(colonIndex+1);
            }
            if ( dsRef == null )
                return;
            
            // Text that does not parse as a long becomes stamp 0.
            long dsRefLong = ValueManager.decodeLong(dsRef, 0L);
            
            // if the dragged page bean is already managed in the dashboard it is found here
            ResultFindPaneIndices pbinfo = findPaneIndices(dsRefLong);
            // A tile index of zero or above means the stamp belongs to a bean already placed here.
            if ( pbinfo.fullIndex >= 0 )
            {
                // this is a move inside --> takeover
                processDragDrop( new int[]{pbinfo.fullIndex, pbinfo.smallIndex}, targetIndices );
                // The listener is told the new indices after the move has been applied.
                if ( m_listener != null )
                    m_listener.reactOnItemWasMoved(pbinfo.pageBean, targetIndices[0], targetIndices[1]);
            }
            else
            {
                // coming from outside
                if ( m_listener != null )
                    m_listener.reactOnOutsideItemWasDropped(dsRefLong, targetIndices[0], targetIndices[1]);
            }
        }
    }
    
    @Override
    public void onBeforeRendering()
    {
        super.onBeforeRendering();
        
        // Called before each render, but render returns early when nothing changed since the last
        // build.
        render();
    }

    // Only beans implementing IDashboardAware with a non-null id are recorded. A full bean is
    // recorded with small index -1 and a small bean with its slot index; a bean in slot 3 of tile
    // 2 is recorded as (id, 2, 3). Tiles are scanned in list order, and a tile's full bean comes
    // before its small beans.
    public DashboardPositions getCurrentPositions() 
    {
        DashboardPositions result = new DashboardPositions();
        
        int fullCounter = -1;
        for ( TileInfo ti : m_tileInfos )
        {
            fullCounter++;
            if ( ti.i_fullBean != null &&
                 ti.i_fullBean instanceof IDashboardAware )
            {
                if ( ((IDashboardAware) ti.i_fullBean).getIdForDashboard() != null )
                {    
                    DashboardPosition dp = new DashboardPosition();
                    dp.setId( ((IDashboardAware) ti.i_fullBean).getIdForDashboard() );
                    dp.setIndexFull(fullCounter);
                    dp.setIndexSmall(-1);
                    result.getPositions().add(dp);
                }
            }
            int smallCounter = -1;
            for ( IPageBean smallBean : ti.i_smallBeans )
            {
                smallCounter++;
                if ( smallBean != null &&
                     smallBean instanceof IDashboardAware )
                {
                    if ( ((IDashboardAware) smallBean).getIdForDashboard() != null )
                    {
                        DashboardPosition dp = new DashboardPosition();
                        dp.setId( ((IDashboardAware) smallBean).getIdForDashboard() );
                        dp.setIndexFull(fullCounter);
                        dp.setIndexSmall(smallCounter);
                        result.getPositions().add(dp);
                    }
                }
                
            }
            
        }
        
        return result;
    }
    
    public String getCurrentPostionsAsXML()
    {
        
        DashboardPositions result = getCurrentPositions();
        
        String xml = JAXBLogic.marshalObject(result);
        
        return xml;
    }
    
    // The same negative-small-index rule as the index-based overload, with the indices taken from
    // the saved position.
    public void addDashboardItem( IPageBean bean, DashboardPosition pos )
    {
        if ( pos.getIndexSmall() < 0 )
            addDashboardItemFull(bean, pos.getIndexFull());
        else
            addDashboardItemSmall(bean, pos.getIndexFull(), pos.getIndexSmall());
    }

    /**
     * This method is similar to addDashboardItems with one positions XML entering.
     * But here a persistId is given which will be used to store any drag drop persistently.
     * The next time the layout is opened it will be restored.
     * 
     * @param beans
     * @param persistId 
     */
    public void addDashboardItemsUsingPersistedPosition( List<IPageBean> beans, String persistId )
    {
        // The persist id is set before reading, because calculateStreamPath uses it, and later
        // moves and removals write back under the same path. If the read or placement throws, the
        // beans are placed as if no positions were saved.
        m_persistId = persistId;
        try
        {
            String xml = StreamStore.getInstance().readUTF8(calculateStreamPath(), true);
            addDashboardItems(beans,xml);
        }
        catch( Throwable t )
        {
            addDashboardItems(beans, (DashboardPositions) null);
        }
    }
    
    public void addDashboardItems( List<IPageBean> beans, String positionsXML )
    {
        DashboardPositions positions = null;
        try
        {
            // Any failure while unmarshalling leaves positions null, so every bean goes to the
            // next free small slot.
            positions = (DashboardPositions) JAXBLogic.unmarshalObject(positionsXML, DashboardPositions.class);
        }
        catch( Throwable e )
        {
        }

        addDashboardItems(beans, positions);
    }
    
    public void removeDashboardItem(IPageBean item) 
    {
        if ( item == null )
            return;
        
        // The bean is found by its stamp; a bean that is not on the dashboard is ignored.
        ResultFindPaneIndices pbInfo = findPaneIndices(item.getStamp());
        
        if ( pbInfo.pageBean == null )
            return;
        
        if ( pbInfo.smallIndex >= 0 )
            m_tileInfos.get(pbInfo.fullIndex).i_smallBeans.set(pbInfo.smallIndex, null);
        else
            m_tileInfos.get(pbInfo.fullIndex).i_fullBean = null;
        
        // The freed slot is counted as a change and, with a persist id, saved at once; no size
        // method is called on the removed bean.
        reactOnDashboardUpdate();
        
    }
    
    // Beans with a saved position are placed first, so the free-slot search in the second pass
    // already sees their slots as taken. Beans without a usable id or saved position fill the next
    // free small slots in list order. The set of placed beans compares by equals and hashCode.
    public void addDashboardItems( List<IPageBean> beans, DashboardPositions positions )
    {
        Set<IPageBean> processedBeans = new HashSet<IPageBean>();
        if ( positions != null )
        {
            for ( IPageBean bean : beans )
            {
                if ( bean instanceof IDashboardAware )
                {
                    IDashboardAware dba = (IDashboardAware) bean;
                    if ( dba.getIdForDashboard() != null )
                    {
                        DashboardPosition pos = positions.findPosition(dba.getIdForDashboard());
                        if ( pos != null )
                        {    
                            addDashboardItem(bean, pos);
                            processedBeans.add(bean);
                        }
                    }
                }
            }
        }
        for ( IPageBean bean : beans )
        {
            if ( processedBeans.contains(bean))
                continue;
            
            // normal add
            addDashBoardItemToNextSmall(bean);
        }
    }
    
    /**
     * Adds the element not fixed to any of the places.
     * 
     * @param bean dashboard component to be added
     */
    public void addDashBoardItemToNextSmall(IPageBean bean)
    {
        // Tiles are scanned in order and the first empty slot wins. With 2x2 slots and slots 0 and
        // 1 of tile 0 filled, the bean goes to tile 0, slot 2. When no slot is free, the bean is
        // not added and no error is raised.
        int fullCounter = -1;
        for ( TileInfo ti : m_tileInfos )
        {
            fullCounter++;
            // tiles holding a full bean are skipped
            if ( ti.i_fullBean != null )
                continue;
            for ( int i=0;i<ti.i_smallBeans.size();i++)
            {    
                if ( ti.i_smallBeans.get(i) == null )
                {    
                    addDashboardItemSmall(bean, fullCounter, i);
                    if ( bean instanceof IDashboardAware )
                        ((IDashboardAware) bean).sizeToSmall();
                    return;
                }
            }
        }
    }
    
    
    // Returns null when no placed bean has this stamp.
    public IPageBean findContainedBean( long pageBeanStamp )
    {
        ResultFindPaneIndices result = findPaneIndices( pageBeanStamp );
        return result.pageBean;
    }
    
    
    

    // A listener that ignores both events, for callers that need no reaction.
    public static class DefaultListener
        implements IListener
    {

        @Override
        public void reactOnOutsideItemWasDropped(long pageBeanStamp, int fullIndex, int smallIndex)
        {
        }

        @Override
        public void reactOnItemWasMoved(IPageBean pageBean, int fullIndex, int smallIndex)
        {
        }
        
    }

    // A non-static inner class, so it reads the dashboard's sizes, borders and sub-tile counts
    // directly. Small slots are kept in row-major order: the slot at row y and column x has index
    // y*X+x.
    public class TileInfo
    {
        IPageBean                                                           i_fullBean;
        List<IPageBean>                                                     i_smallBeans                        = new ArrayList<IPageBean>();
        
        int                                                                 i_index;
        
        public TileInfo(int index)
        {
            i_index = index;
            
            // The slot count is fixed when the tile is created; later changes to the sub-tile
            // counts do not resize existing tiles.
            for ( int i=0;i<m_numberOfSubTilesX*m_numberOfSubTilesY;i++)
                i_smallBeans.add(null);
        }
        
        private ROWDYNAMICCONTENTBinding.ComponentNode render()
        {
            // The outer pane's reference FULL_i is what findTargetPaneIndices decodes when a drop
            // lands on the tile itself.
            PANENode p = new PANENode()
                    .setId(i_index+"PANE")
                    .setBorder(m_borderFull)
                    .setPadding("1")
                    .setRounding(m_rounding)
                    .setWidth(m_paneWidth)
                    .setHeight(m_paneHeight)
                    .setRowdistance(m_paneDistance)
                    .setReference("FULL_"+i_index)
                    .setActionListener(pbx("onPaneAction"))
                    .setDropreceive(null);
            // While a full bean is set, the pane holds only that bean, can be dragged as
            // FULL:stamp and accepts no drops.
            if ( i_fullBean != null )
            {
                ROWPAGEBEANINCLUDENode pbi = new ROWPAGEBEANINCLUDENode()
                        .setId(i_index+"PBIFULL")
                        .setPagebeanbinding(
                                pbx("tileInfos["+i_index+"].fullBean"));
                p.setDragsend("FULL:"+i_fullBean.getStamp());
                p.addSubNode(pbi);
            }
            else
            if ( i_smallBeans.size() > 0 )
            {
                int counter = -1;
                int numberOfSmallBeans = 0;
                long lastSmallBeanStamp = 0;
                for ( int y= 0; y<m_numberOfSubTilesY;y++)
                {
                    ROWNode r = new ROWNode()
                            .setId(i_index+"PANEROW"+y)
                            .setColdistance(m_paneDistance);
                    p.addSubNode(r);
                    for ( int x=0;x<m_numberOfSubTilesX;x++)
                    {
                        // The counter follows row-major order, so with X=2 the pane at y=1, x=0
                        // gets counter 2 and reference SMALL_i/2.
                        counter++;
                        PANENode sp = new PANENode()
                                .setId(i_index+"SUBANE"+y+"_"+x)
                                .setWidth("100%")
                                .setHeight("100%")
                                .setBorder(m_borderSmall)
                                .setRounding(m_rounding)
                                .setReference("SMALL_"+i_index+"/"+counter)
                                .setActionListener(pbx("onPaneAction"))
                                .setDropreceive(null);
                        r.addSubNode(sp);
                        IPageBean smallBean = i_smallBeans.get(counter);
                        if ( smallBean != null )
                        {    
                            ROWPAGEBEANINCLUDENode pbi = new ROWPAGEBEANINCLUDENode()
                                    .setId(i_index+"PBI"+y+"_"+x)
                                    .setPagebeanbinding(
                                            pbx("tileInfos["+i_index+"].smallBeans["+counter+"]"));
                            sp.addSubNode(pbi);
                            // An occupied slot can be dragged but receives no drops; only empty
                            // slots accept SMALL and FULL drags.
                            sp.setDragsend("SMALL:"+smallBean.getStamp()+";ME_"+smallBean.getStamp()+":"+smallBean.getStamp());
                            numberOfSmallBeans++;
                            lastSmallBeanStamp = smallBean.getStamp();
                        }
                        else
                            sp.setDropreceive("SMALL;FULL");
                    }
                }
                // A tile with all slots empty also accepts drops on the outer pane, which
                // addresses the full tile.
                if ( numberOfSmallBeans == 0 )
                {
                    p.setDropreceive("SMALL;FULL");
                }
                // With exactly one small bean, the outer pane accepts only that bean's own ME_
                // drag, so it can be dropped onto the whole tile. With two or more beans the outer
                // pane accepts no drops.
                if ( numberOfSmallBeans == 1 )
                    p.setDropreceive("ME_"+lastSmallBeanStamp);
            }
            
            return p;
        }

        /**
         * Both getters serve the EL paths built in render, tileInfos[i].smallBeans[n] and
         * tileInfos[i].fullBean.
         */
        public List<IPageBean> getSmallBeans()
        {
            return i_smallBeans;
        }

        public IPageBean getFullBean()
        {
            return i_fullBean;
        }
    }
    
    public static interface IListener
    {
        /**
         * The stamp is the decoded drag stamp, and a small index of -1 means the full tile.
         */
        public void reactOnOutsideItemWasDropped( long pageBeanStamp, int fullIndex, int smallIndex);
        
        public void reactOnItemWasMoved( IPageBean pageBean, int fullIndex, int smallIndex);
    }
    
    /**
     * Interface to be implemented by page beans that want to react on former minimized / maximized status.
     */
    public static interface IDashboardAware
    {
        /**
         * Key under which positions are saved and restored; null keeps the bean out of saved
         * positions.
         */
        public String getIdForDashboard();
        
        public void sizeToSmall();
        
        public void sizeToBig();
    }
    
    private void buildUpDummyScenario()
    {
    }
    

    // The source slot is cleared before the target is set, so dropping a bean back onto its own
    // slot leaves it in place. Whatever the target slot held before is replaced. The size method
    // matching the source slot runs first, then the one matching the target slot.
    private void processDragDrop( int[] sourceIndices, int[] targetIndices )
    {
        IPageBean pb = null;
        // move from
        if ( sourceIndices[1] < 0 )
        {
            pb = m_tileInfos.get(sourceIndices[0]).i_fullBean;
            m_tileInfos.get(sourceIndices[0]).i_fullBean = null;
            if ( pb instanceof IDashboardAware )
                ((IDashboardAware) pb).sizeToBig();
        }
        else
        {
            pb = m_tileInfos.get(sourceIndices[0]).i_smallBeans.get(sourceIndices[1]);
            m_tileInfos.get(sourceIndices[0]).i_smallBeans.set(sourceIndices[1], null);
            if ( pb instanceof IDashboardAware )
                ((IDashboardAware) pb).sizeToSmall();
        }
        // move into
        if ( targetIndices[1] < 0 )
        {
            m_tileInfos.get(targetIndices[0]).i_fullBean = pb;
            if ( pb instanceof IDashboardAware )
                ((IDashboardAware) pb).sizeToBig();
        }
        else
        {
            m_tileInfos.get(targetIndices[0]).i_smallBeans.set(targetIndices[1], pb);
            if ( pb instanceof IDashboardAware )
                ((IDashboardAware) pb).sizeToSmall();
        }
        
        // Counts the move as a change and, with a persist id, saves the new positions.
        reactOnDashboardUpdate();
    }

    
    private void reactOnDashboardUpdate()
    {
        m_changeCounter++;
        
        if ( m_persistId != null )
        {
            String xml = getCurrentPostionsAsXML();
            // Saves after every move or removal, so the stored layout follows the latest change.
            StreamStore.getInstance().writeUTF8(calculateStreamPath(), xml, true);
        }
    }

    
    private String calculateStreamPath()
    {
        // Includes the current user, so each user keeps a separate saved layout for the same
        // persist id.
        return "/ccdashboard/positions/"+UserAccessMgr.getCurrentUser()+"/"+m_persistId;
    }
    
    private void render()
    {
        if ( m_lastRenderChangeCounter == m_changeCounter )
            return;
        
        // The counter is recorded before building, so calls before the next change reuse the node
        // list already set.
        m_lastRenderChangeCounter = m_changeCounter;
        
        List<ROWDYNAMICCONTENTBinding.ComponentNode> nodes = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
        for ( TileInfo ti : m_tileInfos )
        {
            nodes.add(ti.render());
        }
        
        m_dynContent.setContentNodes(nodes);
    }
    
    // Decodes the references written by render; a part that does not parse gives -1, and a
    // reference with neither prefix gives {-1,-1}.
    private int[] findTargetPaneIndices(String ref)
    {
        int index = -1;
        int subIndex = -1;
        if ( ref.startsWith("FULL_"))
            index = ValueManager.decodeInt(ref.substring(5), -1);
        else
        if ( ref.startsWith("SMALL_"))
        {    
            int slashIndex = ref.indexOf('/');
            index = ValueManager.decodeInt(ref.substring(6, slashIndex), -1);
            subIndex = ValueManager.decodeInt(ref.substring(slashIndex+1), -1);
        }
        return new int[]{ index, subIndex };
    }
    
    private class ResultFindPaneIndices
    {
        IPageBean           pageBean;
        int                 fullIndex;
        int                 smallIndex;
    }
    
    // Returns the first match: in each tile the full bean is checked before the small slots. When
    // no bean matches, both indices are -1 and pageBean stays null.
    private ResultFindPaneIndices findPaneIndices( long refLong )
    {
        ResultFindPaneIndices result = new ResultFindPaneIndices();
        
        int tiCounter = -1;
        for ( TileInfo ti : m_tileInfos )
        {
            tiCounter++;
            if ( ti.i_fullBean != null )
            {
                if ( ti.i_fullBean.getStamp() == refLong )
                {
                    result.fullIndex = tiCounter;
                    result.smallIndex = -1;
                    result.pageBean = ti.i_fullBean;
                    return result;
                }
            }
            int smallCounter = -1;
            for ( IPageBean smallBean : ti.i_smallBeans )
            {
                smallCounter++;
                if ( smallBean != null )
                {    
                    if ( smallBean.getStamp() == refLong )
                    {
                        result.fullIndex = tiCounter;
                        result.smallIndex = smallCounter;
                        result.pageBean = smallBean;
                        return result;
                    }
                }
            }
        }
        result.fullIndex = -1;
        result.smallIndex = -1;
        return result;
    }
}
