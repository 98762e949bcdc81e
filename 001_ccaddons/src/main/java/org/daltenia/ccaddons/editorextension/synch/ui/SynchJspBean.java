/*
 * Lists layouts from two sides, the editor's local web content and a layout repository, in one
 * sorted grid, and copies layouts between them. Editor traffic is asynchronous: refreshGrid,
 * showContent and uploadExecuteAfterPopup only send marshalled XML requests through
 * EditorMessageSender. The replies come back through onProcessResponseMessage, which dispatches on
 * the message type and, for layout contents, on the buffered mode that the sender set. Each
 * GridItem keeps three stamps (repository change, local change, last download) and derives from
 * them a default operation that drives its icon, cell colours, warnings and default action.
 * Downloads and uploads act on the grid's current selection. They warn first in a SynchCheckBean
 * popup when rows would overwrite newer or conflicting content, deselect each row that succeeds
 * and list failures in an error popup.
 */
package org.daltenia.ccaddons.editorextension.synch.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.editorextension.synch.ILayoutRepository;
import org.daltenia.ccaddons.editorextension.synch.ILayoutSynchronizer;
import org.daltenia.ccaddons.editorextension.synch.LayoutInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.editor.messaging.EditorMessageSender;
import org.daltenia.editor.messaging.REQLayoutContent;
import org.daltenia.editor.messaging.REQLayoutContents;
import org.daltenia.editor.messaging.REQLayoutList;
import org.daltenia.editor.messaging.REQLayoutSave;
import org.daltenia.editor.messaging.REQLayoutSaves;
import org.daltenia.editor.messaging.REQLayoutUpdateDownloadStamp;
import org.daltenia.editor.messaging.REQLayoutUpdateDownloadStamps;
import org.daltenia.editor.messaging.RESLayoutContent;
import org.daltenia.editor.messaging.RESLayoutContents;
import org.daltenia.editor.messaging.RESLayoutList;
import org.daltenia.editor.messaging.RESLayoutListItem;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventMessage;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * Page bean for synchronizing layouts between the editor and a layout repository.
 */
@CCGenClass (expressionBase="#{d.SynchJspBean}")
public class SynchJspBean
    extends WorkpageDispatchedPageBean
    implements Serializable, ILayoutSynchronizer
{
    
    /**
     * Default operations of a grid item
     */
    int                             DEFO_NOTHING          = 0;
    // Codes returned by GridItem.getDefaultOperation; they are plain instance fields, and every
    // check in this class compares against them with ==.
    int                             DEFO_UPLOAD          = 1;
    int                             DEFO_DOWNLOAD      = 2;
    int                             DEFO_CONFLICT         = 3;
    
    /**
     * Constructor and configuration
     */
    public SynchJspBean (IWorkpageDispatcher workpageDispatcher)
    {
        super (workpageDispatcher);
        // DummyRepository always reports itself logged on, so connectToRepository goes straight to
        // requesting the layout list.
        m_layoutRepository = new DummyRepository ();
        m_projectWebContentDirectoryWS = "C:\\dev_ws\\eclipse\\workspace\\eclnt_projects\\webcontent\\";
        // Must run after m_layoutRepository is assigned, because it calls checkIfLoggedOn on it.
        connectToRepository ();
    }
    
    public SynchJspBean (IWorkpageDispatcher workpageDispatcher, 
                         ILayoutRepository layoutRepository, 
                         String projectWebContentDirectory)
    {
        super (workpageDispatcher);
        m_layoutRepository = layoutRepository;
        m_projectWebContentDirectoryWS = ValueManager.encodeIntoValidFileName (projectWebContentDirectory, true);
        connectToRepository ();
    }
    
    /**
     * Page rendered by this bean
     */
    public String getPageName ()
    {
    	return "/ccaddons/synchjsp.jsp";
    }
    
	public String getRootExpressionUsedInPage()
	{
		// Same expression as the CCGenClass annotation's expressionBase.
		return "#{d.SynchJspBean}";
	}
    
    /**
     * Grid member
     */
    public class GridItem
        extends FIXGRIDItem
        implements Serializable, Comparable<GridItem>
    {
        /**
         * Stamps are stored as given, zero included. The getters below report zero as null, so the
         * grid leaves such a cell empty, while getDefaultOperation reads the fields directly and
         * treats null as zero.
         */
        Long      m_reposStamp;
        
        public Long getReposStamp ()
        {
            // Because of this mapping, a repository stamp of 0 looks absent to downloadExecute,
            // which rejects rows whose getReposStamp is null.
            if (m_reposStamp != null && m_reposStamp == 0)
                return null;
            else
                return m_reposStamp;
        }
        
        public void setReposStamp (Long value)
        {
            m_reposStamp = value;
        }
        
        Long      m_localStamp;
        
        public Long getLocalStamp ()
        {
            if (m_localStamp != null && m_localStamp == 0)
                return null;
            else
                return m_localStamp;
        }
        
        public void setLocalStamp (Long value)
        {
            m_localStamp = value;
        }
        
        Long      m_localDownloadStamp;
        
        public Long getLocalDownloadStamp ()
        {
            if (m_localDownloadStamp != null && m_localDownloadStamp == 0)
                return null;
            else
                return m_localDownloadStamp;
        }
        
        public void setLocalDownloadStamp (Long value)
        {
            m_localDownloadStamp = value;
        }
        
        String    m_statusText;
        
        public String getStatusText ()
        {
            return m_statusText;
        }
        
        public void setStatusText (String value)
        {
            m_statusText = value;
        }
        
        String    m_comment;
        
        public String getComment ()
        {
            return m_comment;
        }
        
        public void setComment (String value)
        {
            m_comment = value;
        }
        
        String m_jspName;
        
        public String getJspName ()
        {
            return m_jspName;
        }
        
        public void setJspName (String value)
        {
            m_jspName = value;
        }
        
        /**
         * One icon per default operation; DEFO_NOTHING gives null, so that row shows no icon.
         */
        public String getImage ()
        {
            int defo = getDefaultOperation ();
            if (defo == DEFO_CONFLICT)
                return "/ccaddons/images/conflict.png";
            if (defo == DEFO_UPLOAD)
                return "/ccaddons/images/upload.png";
            if (defo == DEFO_DOWNLOAD)
                return "/ccaddons/images/download.png";
            return null;
        }
        
        /**
         * Tints the local stamp cell. Compared with getReposBackground, upload and download swap
         * their two colours, so the side a transfer copies from always gets one colour and the
         * side it copies to gets the other.
         */
        public String getLocalBackground ()
        {
            int defo = getDefaultOperation ();
            if (defo == DEFO_CONFLICT)
                return "#FFE0E0";
            if (defo == DEFO_UPLOAD)
                return "#E0FFE0";
            if (defo == DEFO_DOWNLOAD)
                return "#FFFFE0";
            return null;
        }

        /**
         * Matches getLocalBackground except that a conflict uses a different colour from the other
         * two stamp cells.
         */
        public String getLocalDownloadBackground ()
        {
            int defo = getDefaultOperation ();
            if (defo == DEFO_CONFLICT)
                return "#FFC0C0";
            if (defo == DEFO_UPLOAD)
                return "#E0FFE0";
            if (defo == DEFO_DOWNLOAD)
                return "#FFFFE0";
            return null;
        }
        
        public String getReposBackground ()
        {
            int defo = getDefaultOperation ();
            if (defo == DEFO_CONFLICT)
                return "#FFE0E0";
            if (defo == DEFO_UPLOAD)
                return "#FFFFE0";
            if (defo == DEFO_DOWNLOAD)
                return "#E0FFE0";
            return null;
        }

        @Override
        public int compareTo (GridItem o)
        {
            // Orders rows by JSP name; refreshGridExecute relies on this through Collections.sort.
            return m_jspName.compareTo (o.m_jspName);
        }
        
        public void onShowContent (ActionEvent event)
        {
            // Starts the asynchronous compare; the editor's content arrives later through
            // onProcessResponseMessage.
            showContent (getJspName ());
        }
        
        public int getDefaultOperation ()
        {
            // Missing stamps count as 0, so a layout absent on one side compares as older than any
            // stamped one.
            long localStamp = 0;
            if (m_localStamp != null)
                localStamp = m_localStamp;
            long localDownloadStamp = 0;
            if (m_localDownloadStamp != null)
                localDownloadStamp = m_localDownloadStamp;
            long reposStamp = 0;
            if (m_reposStamp != null)
                reposStamp = m_reposStamp;
            // Repository unchanged since the last download. A newer local stamp means local edits
            // to upload (local 300, download 200, repos 200 gives DEFO_UPLOAD), an older one is a
            // conflict, and equal stamps need nothing. A layout known to neither download nor
            // repository, such as local 50 with both others 0, also lands here as an upload.
            if (localDownloadStamp == reposStamp)
            {
                if (localStamp > reposStamp)
                    return DEFO_UPLOAD;
                if (localStamp < reposStamp)
                    return DEFO_CONFLICT;
            }
            else if (localDownloadStamp < reposStamp)
            {
                // Repository changed since the last download. Unchanged or older local content can
                // take the download (repos 200, download 100, local 100 gives DEFO_DOWNLOAD),
                // while local changes on top (local 150) make a conflict.
                if (localStamp == localDownloadStamp)
                    return DEFO_DOWNLOAD;
                if (localStamp < localDownloadStamp)
                    return DEFO_DOWNLOAD;
                return DEFO_CONFLICT;
            }
            else if (localDownloadStamp > reposStamp)
            {
                // Download stamp ahead of the repository. If the repository has the layout this is
                // a conflict. If its stamp is 0, as for repos 0, download 100, local 100, the
                // layout is offered for upload.
                if (reposStamp != 0)
                    return DEFO_CONFLICT;
                return DEFO_UPLOAD;
            }

            // Reached only when all three stamps agree, for example each 0 or each 200.
            return DEFO_NOTHING;
        }
        
        public void onDefaultAction (ActionEvent event)
        {
            int defo = getDefaultOperation ();
            if (defo == DEFO_NOTHING)
                return;
            // Conflicts get no default action; the user has to pick upload or download explicitly.
            if (defo == DEFO_CONFLICT)
                return;
            if (defo == DEFO_UPLOAD)
            {
                // Making this row the only selection lets onUpload and onDownload, which read the
                // selection, act on just this row, including their warning popups.
                m_grid.deselectCurrentSelection ();
                m_grid.selectItem (this);
                onUpload (null);
            }
            else if (defo == DEFO_DOWNLOAD)
            {
                m_grid.deselectCurrentSelection ();
                m_grid.selectItem (this);
                onDownload (null);
            }
        }
    }
    
    /**
     * member for repository and project
     */
    ILayoutRepository m_layoutRepository;
    
    String             m_projectWebContentDirectoryWS;
    
    /**
     * Grid listing layouts
     */
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding ();
    
    public FIXGRIDListBinding<GridItem> getGrid ()
    {
        return m_grid;
    }
    
    /**
     * with layout creation?
     */
    boolean              m_withLayoutCreation = false;
    
    public void setWithLayoutCreation (boolean withLayoutCreation)
    {
        m_withLayoutCreation = withLayoutCreation;
    }
    
    public boolean getWithLayoutCreation ()
    {
        return m_withLayoutCreation;
    }
    
    @Override
    public void notifyRefresh()
    {
        refreshGrid ();
    }
    
    @Override
    public void notifyNewLayout(LayoutInfo layoutInfo)
    {
        refreshGrid ();
    }
    
    // Shared by the warning and error popups. Each open replaces the reference, and every listener
    // closes whichever popup it holds at that moment.
    ModalPopup m_messagePopup = null;
    
    public void onDownload (ActionEvent event)
    {
        List<SynchCheckBean.Message>  messages = new ArrayList ();
        Set<GridItem> selGis = m_grid.getSelectedItems ();
        for (GridItem gi : selGis)
        {
            // Rows whose default is upload or conflict hold local content that a download would
            // overwrite, so they are collected for the warning; plain download rows pass without
            // one.
            int defo = gi.getDefaultOperation ();
            if (defo != DEFO_CONFLICT &&
                defo != DEFO_UPLOAD)
                continue;
            messages.add (new SynchCheckBean.Message (gi.getJspName (), gi.getComment ()));
        }
        // With no risky rows the download runs at once. Otherwise it waits for OK in the warning
        // popup, and cancel or closing the popup drops it.
        if (messages.size () > 0)
        {
            SynchCheckBean scb = new SynchCheckBean (ResourceManager.findLiteral ("ccaddons", "synchWarningDownload"), 
                                                      messages,
                                                      new SynchCheckBean.IListener ()
                                                      {
                                                          public void reactOnOK ()
                                                          {
                                                              // closed first: a failed download opens the error popup
                                                              if (m_messagePopup != null)
                                                                  m_messagePopup.close ();
                                                              downloadExecute ();
                                                          }
                                                          
                                                          public void reactOnCancel ()
                                                          {
                                                              if (m_messagePopup != null)
                                                                  m_messagePopup.close ();
                                                          }
                                                      }, 
                                                      true);
            m_messagePopup = openModalPopup (scb, "", 600, 300, new ModalPopup.IModalPopupListener ()
            {
                @Override
                public void reactOnPopupClosedByUser()
                {
                    if (m_messagePopup != null)
                        m_messagePopup.close ();
                }
            });
            m_messagePopup.setLeftTopReferenceCentered();
        }
        else
            downloadExecute ();  
    }
    
    // Builds one REQLayoutSaves batch from the selected rows, filling each item with repository
    // content and using the repository stamp as both change and download stamp. After the editor
    // saves, all three stamps of the row match and its default becomes DEFO_NOTHING.
    private void downloadExecute ()
    {
        List<SynchCheckBean.Message>  messages = new ArrayList ();
        Set<GridItem> selGis = m_grid.getSelectedItems ();
        
        REQLayoutSaves request = new REQLayoutSaves ();
        
        for (GridItem gi : selGis)
        {
            try
            {
                // A null here covers both a layout absent from the repository and one with a stamp
                // of 0.
                if (gi.getReposStamp () == null)
                    throw new Exception (ResourceManager.findLiteral ("ccaddons", "synchNotExistRepos"));
                String content = m_layoutRepository.getLayoutContent (gi.getJspName ());
                
                REQLayoutSave itemRequest = new REQLayoutSave ();
                itemRequest.setDirectory (m_layoutRepository.getWebcontentDirectory ());
                itemRequest.setJspName (gi.getJspName ());
                itemRequest.setLastChangeTimeStamp (gi.getReposStamp ());
                itemRequest.setLastDownloadTimeStamp (gi.getReposStamp ());
                itemRequest.setContent (content);
                
                request.getItems ().add (itemRequest);
                
                // The row is updated and deselected as soon as its item is queued, without waiting
                // for the editor. Rows that failed stay selected, so a repeated download retries
                // only them.
                gi.setLocalStamp (gi.getReposStamp ());
                gi.setLocalDownloadStamp (gi.getReposStamp ());
                m_grid.deselectItem (gi);
            }
            catch (Throwable t)
            {
                // Any Throwable, Errors included, is caught per row, so one failing layout does
                // not stop the rest of the batch.
                CLog.L.log (CLog.LL_ERR, "", t);
                messages.add (new SynchCheckBean.Message (gi.getJspName (), ""+t));
                Statusbar.outputError ("Error: " + gi.getJspName () + " / " + t.toString ());
            }
        }
        
        if (messages.size () > 0)
            outputMessages (messages);
        
        // The batch is sent even when every row failed and it holds no items.
        String messageXML = REQLayoutSaves.marshal (request);
        EditorMessageSender.sendLayoutSynchMessage (EditorMessageSender.MT_LAYOUTSAVES, messageXML);
    }

    public void onUpload (ActionEvent event)
    {
        List<SynchCheckBean.Message>  messages = new ArrayList ();
        Set<GridItem> selGis = m_grid.getSelectedItems ();
        for (GridItem gi : selGis)
        {
            // Mirror of onDownload: rows whose default is download or conflict carry repository
            // changes that an upload would overwrite.
            int defo = gi.getDefaultOperation ();
            if (defo != DEFO_CONFLICT &&
                defo != DEFO_DOWNLOAD)
                continue;
            messages.add (new SynchCheckBean.Message (gi.getJspName (), gi.getComment ()));
        }
        if (messages.size () > 0)
        {
            SynchCheckBean scb = new SynchCheckBean (ResourceManager.findLiteral ("ccaddons", "synchWarningUpload"), 
                                                     messages,
                                                     new SynchCheckBean.IListener ()
                                                     {
                                                         public void reactOnOK ()
                                                         {
                                                             // Closing after the call works because
                                                             // uploadExecuteAfterPopup only sends a request; any
                                                             // error popup opens later, when the content reply is
                                                             // handled.
                                                             uploadExecuteAfterPopup ();
                                                             if (m_messagePopup != null)
                                                                 m_messagePopup.close ();
                                                         }
                                                         
                                                         public void reactOnCancel ()
                                                         {
                                                             if (m_messagePopup != null)
                                                                 m_messagePopup.close ();
                                                         }
                                                     }, 
                                                     true);
            m_messagePopup = openModalPopup (scb, "", 600, 300, new ModalPopup.IModalPopupListener ()
            {
                @Override
                public void reactOnPopupClosedByUser()
                {
                    if (m_messagePopup != null)
                        m_messagePopup.close ();
                }
            });
            m_messagePopup.setLeftTopReferenceCentered();
        }
        else
            uploadExecuteAfterPopup ();
    }
    
    // First half of the upload: asks the editor for the current content of every selected layout.
    // It sets MODE_UPLOAD so that onProcessResponseMessage routes the reply to
    // uploadExecuteAfterEditorContentReceived.
    public void uploadExecuteAfterPopup ()
    {
        Set<GridItem> selGis = m_grid.getSelectedItems ();
        
        List<SynchCheckBean.Message>  messages = new ArrayList ();

        REQLayoutContents request = new REQLayoutContents ();
        request.setDirectory (m_layoutRepository.getWebcontentDirectory ());
        for (GridItem gi : selGis)
        {
            REQLayoutContent itemRequest = new REQLayoutContent ();
            itemRequest.setJspName (gi.getJspName ());
            request.getItems ().add (itemRequest);
        }
        String allMessageXML = REQLayoutContents.marshal (request);
        EditorMessageSender.sendLayoutSynchMessage (EditorMessageSender.MT_LAYOUTCONTENTS, allMessageXML);
        
        m_bufferedMode = MODE_UPLOAD;
        
    }
    
    // Second half of the upload. It reads the selection at the time the reply arrives, so rows
    // must stay selected between the two steps.
    public void uploadExecuteAfterEditorContentReceived (RESLayoutContents response)
    {
        // Content is looked up by JSP name; a selected row missing from the reply fails with the
        // same not-local message as a row without a local stamp.
        Map<String,String> contentMap = new HashMap ();
        for (RESLayoutContent item : response.getItems ())
        {
            contentMap.put (item.getJspName (), item.getContent ());
        }
        
        Set<GridItem> selGis = m_grid.getSelectedItems ();
        
        List<SynchCheckBean.Message>  messages = new ArrayList ();
        
        REQLayoutUpdateDownloadStamps request = new REQLayoutUpdateDownloadStamps ();
        
        for (GridItem gi : selGis)
        {
            try
            {
                LayoutInfo li = new LayoutInfo ();
                li.setName (gi.getJspName ());
                if (gi.getLocalStamp () == null)
                    throw new Exception (ResourceManager.findLiteral ("ccaddons", "synchNotExistLocal"));
                li.setLastChangeTimeStamp (gi.getLocalStamp ());
                String editorContent = contentMap.get (gi.getJspName ());
                if (editorContent == null)
                    throw new Exception (ResourceManager.findLiteral ("ccaddons", "synchNotExistLocal"));
                // The repository receives the local change stamp as the layout's change stamp, so
                // both sides carry the same value afterwards.
                m_layoutRepository.saveLayout (li, editorContent, false);
                
                REQLayoutUpdateDownloadStamp itemRequest = new REQLayoutUpdateDownloadStamp ();
                itemRequest.setDirectory (m_layoutRepository.getWebcontentDirectory ());
                itemRequest.setJspName (gi.getJspName ());
                // Tells the editor that its download stamp now equals its change stamp. With
                // repos, local and download all at 300, for example, the row's default becomes
                // DEFO_NOTHING.
                itemRequest.setLastDownloadTimeStamp (gi.getLocalStamp ());

                request.getItems ().add (itemRequest);
                
                // Stamps are set and the row deselected only after saveLayout returns, so a row
                // whose save throws keeps its old stamps and stays selected.
                gi.setReposStamp (gi.getLocalStamp ());
                gi.setLocalDownloadStamp (gi.getLocalStamp ());
                
                m_grid.deselectItem (gi);
            }
            catch (Throwable t)
            {
                CLog.L.log (CLog.LL_ERR, "", t);
                messages.add (new SynchCheckBean.Message (gi.getJspName (), ""+t));
                Statusbar.outputError ("Error: " + gi.getJspName () + " / " + t.toString ());
            }
        }
        
        if (messages.size () > 0)
            outputMessages (messages);
        
        String messageXML = REQLayoutUpdateDownloadStamps.marshal (request);
        EditorMessageSender.sendLayoutSynchMessage (EditorMessageSender.MT_LAYOUTUPDATEDOWNLOADSTAMPS, messageXML);
    }
    
    private void outputMessages (List<SynchCheckBean.Message> messages)
    {
        SynchCheckBean scb = new SynchCheckBean (ResourceManager.findLiteral ("ccaddons", "synchError"), 
                                                      messages,
                                                      new SynchCheckBean.IListener ()
                                                      {
                                                          // Both buttons of the error list only close it;
                                                          // there is nothing left to confirm.
                                                          public void reactOnOK ()
                                                          {
                                                              if (m_messagePopup != null)
                                                                  m_messagePopup.close ();
                                                          }
                                                          
                                                          public void reactOnCancel ()
                                                          {
                                                              if (m_messagePopup != null)
                                                                  m_messagePopup.close ();
                                                          }
                                                      }, 
                                                      false);
        m_messagePopup = openModalPopup (scb, "", 600, 300, new ModalPopup.IModalPopupListener ()
        {
            @Override
            public void reactOnPopupClosedByUser()
            {
                if (m_messagePopup != null)
                    m_messagePopup.close ();
            }
        });
        m_messagePopup.setLeftTopReferenceCentered();
    }
    
    public void onNewJsp (ActionEvent event)
    {
        // Passes this bean both as the calling page and as the ILayoutSynchronizer whose
        // notifyNewLayout refreshes the grid.
        m_layoutRepository.createNewLayout (this, this);
    }
    
    /**
     * Processing
     */
    int              m_bufferedMode = 0;
    // Records which request the next MT_LAYOUTCONTENTS reply belongs to. At 0 such replies are
    // ignored. Only one pending request is tracked, so a later request overwrites the mode of an
    // earlier one.
    static final int MODE_SHOWCONTENT = 1;
    static final int MODE_UPLOAD     = 2;
    
    public void onProcessResponseMessage (ActionEvent event)
    {
        if (event instanceof BaseActionEventMessage)
        {
            BaseActionEventMessage e = (BaseActionEventMessage) event;
            // Parameter 0 carries the message type and parameter 1 the XML payload; events of
            // other classes are ignored.
            String messageType = e.getMessageParameters ()[0];
            String messageXML = e.getMessageParameters ()[1];
            
            if (EditorMessageSender.MT_LAYOUTLIST.equals (messageType))
            {
                RESLayoutList response = RESLayoutList.unmarshal (messageXML);
                refreshGridExecute (response);
            }
            
            if (EditorMessageSender.MT_LAYOUTCONTENTS.equals (messageType))
            {
                RESLayoutContents response = RESLayoutContents.unmarshal (messageXML);
                if (m_bufferedMode == MODE_SHOWCONTENT)
                {
                    // Show-content requests name exactly one layout, so only the first item is
                    // read.
                    showContentExecute (response.getItems ().get (0).getContent ());
                }
                else if (m_bufferedMode == MODE_UPLOAD)
                {
                    uploadExecuteAfterEditorContentReceived (response);
                }
            }
        }
    }
    
    private void connectToRepository ()
    {
        // When not logged on, no list request is sent here. logon receives this bean as the
        // ILayoutSynchronizer, whose notifyRefresh and notifyNewLayout both call refreshGrid.
        if (!m_layoutRepository.checkIfLoggedOn ())
        {
            m_layoutRepository.logon (this, this);
        }
        else
            refreshGrid ();
    }
    
    private void refreshGrid ()
    {
        // Only the request is sent here. refreshGridExecute rebuilds the grid when the
        // MT_LAYOUTLIST reply comes back through onProcessResponseMessage.
        REQLayoutList request = new REQLayoutList ();
        request.setDirectory (m_layoutRepository.getWebcontentDirectory ());
        String messageXML = REQLayoutList.marshal (request);
        EditorMessageSender.sendLayoutSynchMessage (EditorMessageSender.MT_LAYOUTLIST, messageXML);
    }
    
    private void refreshGridExecute (RESLayoutList response)
    {
        // Existing rows are discarded and rebuilt, so stamps that an upload or download set on the
        // old rows are replaced by the reported values.
        m_grid.getItems ().clear ();
        List<LayoutInfo> localLayoutInfos = new ArrayList ();
        // Keyed by the LayoutInfo instances themselves and read back with those same instances
        // below, so each lookup finds its entry. Layouts reported without a download stamp get no
        // entry, and their row keeps a null download stamp.
        Map<LayoutInfo,Long> localDownloadStamps = new HashMap (); // for faster mapping
        for (RESLayoutListItem resItem : response.getItems ())
        {
            LayoutInfo li = new LayoutInfo ();
            li.setName (resItem.getName ());
            // If the stamp cannot be set, the layout still gets a row, only without a local change
            // stamp.
            try {li.setLastChangeTimeStamp (resItem.getLastChangeTimeStamp ());} catch (Throwable t) {}
            localLayoutInfos.add (li);
            
            if (resItem.getLastDownloadTimeStamp () != null)
                localDownloadStamps.put (li, resItem.getLastDownloadTimeStamp ());
        }
        List<LayoutInfo> reposLayoutInfos = m_layoutRepository.getLayoutInfos ();
        
        Map<String, GridItem> mapGridItems = new HashMap ();
        // Repository layouts come first and supply name, comment and repository stamp.
        for (LayoutInfo li : reposLayoutInfos)
        {
            GridItem gi = new GridItem ();
            gi.setJspName (li.getName ());
            gi.setComment (li.getText ());
            gi.setReposStamp (li.getLastChangeTimeStamp ());
            mapGridItems.put (gi.getJspName (), gi);
        }
        for (LayoutInfo li : localLayoutInfos)
        {
            // A local layout joins the repository row of the same name or gets a new row with no
            // comment and no repository stamp. A layout on only one side therefore shows blank
            // stamps for the other, which getDefaultOperation reads as 0.
            GridItem gi = mapGridItems.get (li.getName ());
            if (gi == null)
            {
                gi = new GridItem ();
                gi.setJspName (li.getName ());
                mapGridItems.put (gi.getJspName (), gi);
            }
            gi.setLocalStamp (li.getLastChangeTimeStamp ());
            
            Long localDownloadStamp = localDownloadStamps.get (li);
            gi.setLocalDownloadStamp (localDownloadStamp);
        }
        for (GridItem gi : mapGridItems.values ())
            m_grid.getItems ().add (gi);
        // Rows are collected from a HashMap in no fixed order, so sorting by JSP name gives the
        // grid a stable order.
        Collections.sort (m_grid.getItems ());
    }
    
    String                  m_bufferedJspName = null;
    
    /**
     * compare content of JSPs
     */
    private void showContent (String jspName)
    {
        // Only the name of the latest request is kept, so overlapping show requests compare the
        // newest name against whichever content arrives.
        m_bufferedJspName = jspName;
        
        m_bufferedMode = MODE_SHOWCONTENT;
        
        REQLayoutContents request = new REQLayoutContents ();
        request.setDirectory (m_layoutRepository.getWebcontentDirectory ());

        REQLayoutContent itemRequest = new REQLayoutContent (); 

        itemRequest.setJspName (jspName);
        request.getItems ().add (itemRequest);

        String messageXML = REQLayoutContents.marshal (request);
        EditorMessageSender.sendLayoutSynchMessage (EditorMessageSender.MT_LAYOUTCONTENTS, messageXML);
    }
    
    private void showContentExecute (String editorContent)
    {
        // The repository content is fetched only now, by the buffered name. The editor's content
        // is passed first to the compare bean.
        String jspName = m_bufferedJspName;
        
        String reposContent = m_layoutRepository.getLayoutContent (jspName);

        SynchJspCompareContentBean compareBean = new SynchJspCompareContentBean (editorContent, reposContent);

        // Modeless popup of 800 by 600, undecorated, that closes on a click outside or when closed
        // by the user.
        ModelessPopup popup = openModelessPopup (compareBean, "", 800, 600, null);
        popup.setPopupListener(new ModelessPopup.IModelessPopupListener ()
                {
                    @Override
                    public void reactOnPopupClosedByUser()
                    {                         
                        popup.close();
                    }
                });
        popup.setUndecorated(true);
        popup.setCloseonclickoutside(true);
    }

    // Repository used by the one-argument constructor: always logged on, with an empty web content
    // directory, one layout, fixed content, and logon, removal and creation that do nothing.
    class DummyRepository
        implements ILayoutRepository
    {
        public boolean checkIfLoggedOn ()
        {
            return true;
        }
        
        public void logon (IPageBean callingPageBean, ILayoutSynchronizer layoutSynchronizer)
        {
            
        }
        
        public String getWebcontentDirectory ()
        {
            return "";
        }
        
        public List<LayoutInfo> getLayoutInfos ()
        {
            List<LayoutInfo> result = new ArrayList ();
            LayoutInfo li = new LayoutInfo ();
            li.setName ("demo.jsp");
            li.setText ("Demo is great!");
            // The stamp is the current time on each call, so every refresh sees a newer repository
            // stamp than the last download. After a download the demo row shows DEFO_DOWNLOAD
            // again on the next refresh.
            li.setLastChangeTimeStamp (System.currentTimeMillis ());
            result.add (li);
            return result;
        }
        
        public String getLayoutContent (String jspName)
        {
            return "<some></some>";
        }
        
        public void saveLayout (LayoutInfo layoutInfo, String newContent, boolean newLayout)
        {
            System.out.println (layoutInfo.getName () + "\n" + newContent);
            throw new Error ("sadhfda");
        }
        
        public void removeLayout (String jspName)
        {
            
        }
        
        public void createNewLayout (IPageBean callingPageBean, ILayoutSynchronizer layoutSynchronizer)
        {
            
        }
    }

}
