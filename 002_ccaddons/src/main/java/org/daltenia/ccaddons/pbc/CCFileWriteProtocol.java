/*
 * Page component that shows the outcome of a batch of file writes, recorded in a
 * FileWriteProtocol, as a grid with one row per write showing a status icon, status text and
 * comment. openAsPopup builds an instance, feeds the protocol in through prepare and opens it
 * modally. prepare sorts the protocol's write infos in place and rebuilds the grid rows. Rows for
 * failed writes offer an override action which, after a yes/no confirmation, writes the new
 * content to the absolute path and marks the write info successful.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.filewriteprotocol.FileWriteProtocol;
import org.daltenia.editor.annotations.CCGenClass;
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

@CCGenClass(expressionBase = "#{d.CCFileWriteProtocol}")

public class CCFileWriteProtocol extends PageBeanComponent implements Serializable
{

    //////////////////////////////////////////////////////////////////
    // Attributes
    //////////////////////////////////////////////////////////////////
    private IListener m_listener;

    /**
     * Set by prepare; its write-info list is sorted in place when the grid is built, so the
     * caller's protocol also sees the new order.
     */
    FileWriteProtocol m_protocol;

    //////////////////////////////////////////////////////////////////
    // Declaration of bindings
    //////////////////////////////////////////////////////////////////

    public class GridItem extends FIXGRIDItem implements Serializable
    {

        /**
         * Holds the same object the protocol holds, so overrideFile's update shows both in this
         * row and in the protocol.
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
            // The icon is a classpath resource chosen only by the success flag.
            if (i_writeInfo.getSuccess())
                return "/org/daltenia/ccaddons/pbc/resources/statusok_12x12.svg";
            else
                return "/org/daltenia/ccaddons/pbc/resources/statuserror_12x12.svg";
        }

        public String getStatusText()
        {
            if (i_writeInfo.getSuccess())
                return CCFileWriteProtocol.this.getLit().get("lblOK");
            else
                return CCFileWriteProtocol.this.getLit().get("lblProblem");
        }

        public String getComment()
        {
            // Falls back to the status text when the write info has no comment.
            if (i_writeInfo.getComment() != null)
                return i_writeInfo.getComment();
            else
                return getStatusText();
        }

        public void onFileAction(ActionEvent event)
        {
        }

        @Override
        public void onRowSelect()
        {
        }

        public void onRowExecute()
        {
        }

        /**
         * Only failed writes offer an override; once overrideFile succeeds this returns false.
         */
        public boolean getAvailableOverride()
        {
            return !i_writeInfo.getSuccess();
        }

        public void onOverrideAction(ActionEvent event)
        {
            // Nothing is written until the user answers yes; the dialog texts are fixed English
            // strings, not literals.
            YESNOPopup.createInstance("Override file", "This will override the existing content of file \"" + getFileName()
                    + "\". Do you really want to continue?", new YESNOPopup.IYesNoListener()
                    {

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
                // Creates any missing parent directories first, so writing into a new folder does
                // not fail.
                FileManager.ensureDirectoryForFileExists(i_writeInfo.getAbsFileName());
                FileManager.writeFile(i_writeInfo.getAbsFileName(), i_writeInfo.getNewFileContent(), true);
                // Reached only if writing did not throw, so the success flag is set only after the
                // content was written.
                i_writeInfo.updateToSuccess();
            } catch (Throwable t)
            {
                // Any Throwable, errors included, is shown as an alert with its stack trace, and
                // the write info stays unsuccessful.
                String stackTrace = ValueManager.getStackstraceString(t);
                Statusbar.outputAlert("Problem occurred when writing file: " + t.toString(), "Problem", stackTrace);
            }
        }

    }

    /**
     * Rows are rebuilt from m_protocol by renderProtocol; the page reads them through getGrid.
     */
    FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<CCFileWriteProtocol.GridItem>();

    //////////////////////////////////////////////////////////////////
    // binding to page (generated)
    //////////////////////////////////////////////////////////////////
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCFileWriteProtocol}";
    }

    //////////////////////////////////////////////////////////////////
    // open as popup
    //////////////////////////////////////////////////////////////////
    public static interface IListener extends Serializable
    {
    }

    public static ModalPopup openAsPopup(final IPageBean caller, FileWriteProtocol protocol, int popupWidth, int popupHeight)
    {
        final CCFileWriteProtocol result = new CCFileWriteProtocol();
        // The listener is an empty instance, since IListener declares no callbacks.
        result.prepare(protocol, new IListener()
                {
                });
        // A close by the user only removes the popup; nothing is reported back to the caller.
        ModalPopup popup = caller.openModalPopup(result, result.getLit().get("lblPopupTitle"), popupWidth, popupHeight,
                new ModalPopup.IModalPopupListener()
                {

                    public void reactOnPopupClosedByUser()
                    {
                        caller.closePopup(result);
                    }

                });
        return popup;
    }

    /**
     * The grid is filled only here and onBeforeRendering does not refresh it, so later changes to
     * the protocol appear only after another prepare call.
     */
    public void prepare(FileWriteProtocol protocol, IListener listener)
    {
        m_protocol = protocol;
        m_listener = listener;
        renderProtocol();
    }

    //////////////////////////////////////////////////////////////////
    // life-cycle
    //////////////////////////////////////////////////////////////////
    public void initializePageBean(Map<String, String> initData)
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

    //////////////////////////////////////////////////////////////////
    // getters for binded components
    //////////////////////////////////////////////////////////////////

    public FIXGRIDListBinding<GridItem> getGrid()
    {
        return m_grid;
    }

    //////////////////////////////////////////////////////////////////
    // private usage
    //////////////////////////////////////////////////////////////////

    private void renderProtocol()
    {
        // Clearing first makes repeated prepare calls replace rows instead of adding duplicates; a
        // null protocol leaves an empty grid.
        m_grid.getItems().clear();
        if (m_protocol == null)
            return;
        // Sorts by WriteInfo's natural ordering, reordering the protocol's own list.
        Collections.sort(m_protocol.getWriteInfos());
        for (FileWriteProtocol.WriteInfo wi : m_protocol.getWriteInfos())
        {
            GridItem gi = new GridItem(wi);
            m_grid.getItems().add(gi);
        }
    }

}
