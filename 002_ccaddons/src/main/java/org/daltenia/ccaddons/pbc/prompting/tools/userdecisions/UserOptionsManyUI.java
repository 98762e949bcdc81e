/*
 * Page component that lists options, each with a selection flag, and reports the ids of the ticked
 * ones to a listener. prepare must run before display: it stores the description, wraps each
 * IdTextObject in an OptionsListItem and keeps the listener. The select action gathers the ticked
 * ids, and cancel forwards to the listener.
 */
package org.daltenia.ccaddons.pbc.prompting.tools.userdecisions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.prompting.IPageBeanInPrompt;
import org.daltenia.ccaddons.pbc.util.combofieldidtext.IdTextObject;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase="#{d.UserOptionsManyUI}")

public class UserOptionsManyUI
    extends PageBeanComponent
    implements
        IPageBeanInPrompt
{
    
    //<editor-fold defaultstate="collapsed" desc="CCGENCLASS_STARTMARKER">
    String m_description;

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription(String value)
    {
        m_description = value;
    }

    //</editor-fold>//CCGENCLASS_ENDMARKER
    
   public class OptionsListItem
        implements Serializable
    {
        /**
         * The wrapped option; getText reads its text, while onSelectAction reads its id directly.
         */
        IdTextObject i_idto;
        /**
         * Starts false, so every option begins unselected until setSelected changes it.
         */
        boolean i_selected;

        public OptionsListItem(IdTextObject idto)
        {
            this.i_idto = idto;
        }

        //<editor-fold defaultstate="collapsed" desc="CCGENCLASS_STARTMARKER">
        public String getText()
        {
            return i_idto.getText();
        }

        public boolean getSelected()
        {
            return i_selected;
        }

        public void setSelected(boolean value)
        {
            i_selected = value;
        }

        //</editor-fold>//CCGENCLASS_ENDMARKER
    }
   /**
    * Listener interface that is to be implemented to react on the selection of
    * the user.
    */
   public interface IListener
       extends
           Serializable
   {
       void reactOnSelection(Collection<String> ids);
       void reactOnCancel();
   }

   //<editor-fold defaultstate="collapsed" desc="CCGENCLASS_STARTMARKER">
    
    
    List<OptionsListItem> m_optionsList = new ArrayList<OptionsListItem>();
    private IListener m_listener;

    /**
     * Same expression as the CCGenClass expressionBase above.
     */
    public String getRootExpressionUsedInPage()
    {
        return "#{d.UserOptionsManyUI}";
    }

    public void prepare(String description, List<IdTextObject> options, IListener listener)
    {
        m_description = description;
        // Items are appended to the existing list, so a second call to prepare adds to the earlier
        // options instead of replacing them.
        for (IdTextObject idto : options)
        {
            m_optionsList.add(new OptionsListItem(idto));
        }
        m_listener = listener;
    }

    public List<OptionsListItem> getOptionsList()
    {
        return m_optionsList;
    }

    public void onSelectAction(ActionEvent event)
    {
        // A set, so equal ids count once and list order is lost. The listener is called even when
        // nothing is ticked, receiving an empty set.
        Set<String> selectedIds = new HashSet<String>();
        for (OptionsListItem item : m_optionsList)
        {
            if (item.getSelected())
                selectedIds.add(item.i_idto.getId());
        }
        if (m_listener != null)
            m_listener.reactOnSelection(selectedIds);
    }

    /**
     * Forwards to the listener's reactOnCancel; nothing happens when prepare supplied no listener.
     */
    @Override
    public void cancel()
    {
        if (m_listener != null)
            m_listener.reactOnCancel();
    }

    @Override
    public boolean checkIfCancellingIsRequired()
    {
        return true;
    }

    //</editor-fold>//CCGENCLASS_ENDMARKER

}
