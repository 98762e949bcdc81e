/*
 * Shows the entries of a FileWriteProtocol as a grid, one row per written file with its status
 * image, status text and comment. openAsPopup creates the component, prepares it and shows it in a
 * modal popup that is closed when the user closes it. prepare stores the protocol and fills the
 * grid. For a file whose write did not succeed, its row offers an override that, after a yes/no
 * confirmation, writes the new content and marks the entry as successful.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.util.filewriteprotocol.FileWriteProtocol;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCFileWriteProtocol}")
public class CCFileWriteProtocol 
    extends PageBeanComponent
    implements Serializable
{
    // Marker interface with no methods; openAsPopup passes an empty implementation.
    public static interface IListener
        extends Serializable
    {
        
    }
    private IListener      m_listener;
    FileWriteProtocol      m_protocol;
    
    public class GridItem
        extends FIXGRIDItem
        implements Serializable
    {
        /**
         * The row reads all its values from this entry, so updateToSuccess after an override
         * changes the row's status, its comment fallback and whether the override is offered.
         */
        FileWriteProtocol.WriteInfo i_writeInfo;
        
        public GridItem(FileWriteProtocol.WriteInfo wi)
        {
            i_writeInfo = wi;
        }
        
        public String getFileName()
        {
            return i_writeInfo.getRelFileName();
        }
        
        public String getAbsFileName()
        {
            return i_writeInfo.getAbsFileName();
        }
        
        public String getStatusImage()
        {
            if ( i_writeInfo.getSuccess() )
               return "/org/daltenia/ccaddons/pbc/resources/statusok_12x12.svg";
            else
               return "/org/daltenia/ccaddons/pbc/resources/statuserror_12x12.svg";
        }
        
        public String getStatusText()
        {
            // Texts come from the component's literals lblOK and lblProblem.
            if ( i_writeInfo.getSuccess() )
                return getLit().get("lblOK");
            else
                return getLit().get("lblProblem");
        }
        
        public String getComment()
        {
            // Falls back to the status text when the entry has no comment.
            if ( i_writeInfo.getComment() != null )
                return i_writeInfo.getComment();
            return getStatusText();
        }
        
        public void onFileAction(ActionEvent event)
        {
        }

        @Override
        public void onRowSelect()
        {
    
        }

        @Override
        public void onRowExecute()
        {
        }
        
        /**
         * Only entries whose write failed offer an override.
         */
        public boolean getAvailableOverride()
        {
            return !i_writeInfo.getSuccess();
        }
        
        public void onOverrideAction(ActionEvent event)
        {
            // Writing happens only on yes; no does nothing.
            YESNOPopup.createInstance("Override file", 
                                      "This will override the existing content of file \"" + getFileName() + "\". Do you really want to continue?", 
                                      new YESNOPopup.IYesNoListener() {
                public void reactOnYes()
                {
                    overrideFile();
                }
                public void reactOnNo()
                {
                    
                }
            });
        }
        
        protected void overrideFile()
        {
            try
            {
                // Creates the file's directory first so that the write does not fail on a missing
                // folder.
                FileManager.ensureDirectoryForFileExists(i_writeInfo.getAbsFileName());
                FileManager.writeFile(i_writeInfo.getAbsFileName(), i_writeInfo.getNewFileContent(), true);
                // Marked successful only after the write returns; on any exception the entry stays
                // failed and the error with its stack trace goes to the status bar.
                i_writeInfo.updateToSuccess();
            }
            catch ( Throwable t )
            {
                String stackTrace = ValueManager.getStackstraceString(t);
                Statusbar.outputAlert("Problem occurred when writing file: " + t.toString(), "Problem", stackTrace);
            }
        }
    }
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();
    
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCFileWriteProtocol}";
    }
    
    public static ModalPopup openAsPopup(IPageBean caller, FileWriteProtocol protocol, int popupWidth, int popupHeight)
    {
        CCFileWriteProtocol result = new CCFileWriteProtocol();
        result.prepare(protocol, new IListener() { });
        // The popup title comes from the literal lblPopupTitle; when the user closes the popup,
        // the caller closes this component's popup.
        ModalPopup popup = caller.openModalPopup(result, result.getLit().get("lblPopupTitle"), popupWidth, popupHeight, new ModalPopup.IModalPopupListener() { 
            public void 	reactOnPopupClosedByUser()
            {
                caller.closePopup(result);
            }
        });
        return popup;
    }
    
    public void prepare(FileWriteProtocol protocol, IListener listener)
    {
        m_protocol = protocol;
        m_listener = listener;
        
        // Renders at once, so the protocol must be complete before prepare is called.
        renderProtocol();
    }
   
    public void initializePageBean(Map<String,String> initData)
    {
        super.initializePageBean(initData);
    }

    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems)
    {
        super.initializePageBeanConfigItems(configItems);
    }

    public void onBeforeRendering()
    {
    }
    
    public FIXGRIDListBinding<GridItem> getGrid()
    {
        return m_grid;
    }
    
    private void renderProtocol()
    {
        // Clears old rows first; with no protocol the grid stays empty.
        m_grid.getItems().clear();
        if ( m_protocol == null)
            return;
        // Sorts the protocol's own list in place by WriteInfo's natural order, so the grid rows
        // follow that order.
        Collections.sort(m_protocol.getWriteInfos());
        for ( FileWriteProtocol.WriteInfo wi : m_protocol.getWriteInfos() )
        {
            GridItem gi = new GridItem(wi);
            m_grid.getItems().add(gi);
        }
    }
    
}
