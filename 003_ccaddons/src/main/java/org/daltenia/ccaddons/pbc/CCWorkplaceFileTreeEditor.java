/*
 * Edits a workplace function tree stored as an XML file, using an embedded CCWorkplaceTreeEditor.
 * prepare reads the file at once and hands the unmarshalled tree, or an empty one, to the editor.
 * Saving marshals the editor's current tree back into the file and stores the XML's hash code as
 * the saved baseline. setWorkpageDispatcher registers a close listener that compares the current
 * XML hash with that baseline and asks for confirmation before closing. Removal deletes the file,
 * notifies the listener and force-closes the workpage.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.editor.tools.IResolvePageBeanIds;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.file.FileManager;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageAwarePageBean;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDefaultLifecycleListener;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;

@CCGenClass (expressionBase="#{d.CCWorkplaceFileTreeEditor}")
public class CCWorkplaceFileTreeEditor extends PageBeanComponent implements Serializable,IWorkpageAwarePageBean
{

 // Receives save and remove notifications and provides the page bean id resolver that is passed
 // down to the tree editor.
 public interface IListener extends Serializable {
     public void reactOnSaved();
     public void reactOnRemoved();
     public IResolvePageBeanIds getResolverPageBeanIds();
 }
 
 // Does nothing on the callbacks and supplies no resolver, which leaves the id value help empty.
 public static class DefaultListener implements IListener {
     public void reactOnSaved() {}
     public void reactOnRemoved() {}
     public IResolvePageBeanIds getResolverPageBeanIds() { return null; }
 }
 
 //****************************************************
 // internal
 //****************************************************
 private IListener m_listener;
 
 String m_fileName;
 
 //****************************************************
 // state
 //****************************************************
 CCWorkplaceTreeEditor m_editorUI = new CCWorkplaceTreeEditor();
 
 // Stays null until setWorkpageDispatcher is called; removeExecute checks for this before closing.
 IWorkpageDispatcher m_dispatcher;
 
 //****************************************************
 // internal technical states
 //****************************************************
 int m_lastSavedHashCode = -1;
 
 ProjectInfo m_projectInfo;
 
 //****************************************************
 // lifecycle
 //****************************************************
 public String getRootExpressionUsedInPage() {
     return "#{d.CCWorkplaceFileTreeEditor}";
 }
 
 //****************************************************
 // lifecycle
 //****************************************************
 public void prepare(
   String    fileName,
   IListener listener ) {
     m_fileName = fileName;
     m_listener = listener;
   
     // The file is read inside prepare, so the file name must be assigned before this call.
     renderContent();
 }  
 
 @Override
 public void setWorkpageDispatcher( IWorkpageDispatcher dispatcher ) {
     m_dispatcher = dispatcher;
     m_dispatcher.getWorkpage().addLifecycleListener(new WorkpageDefaultLifecycleListener(){
      @Override
      public boolean close() {
          // Returning false keeps the workpage open while the question is shown; only the yes
          // answer closes it, through closeWorkpageForced.
          if ( checkIfChanged() ) {
              YESNOPopup.createInstance(
               "", 
               "Content was changed. Do you really want to exit?", 
               new YESNOPopup.IYesNoListener() {
                public void reactOnYes() {
                    m_dispatcher.getWorkpageContainer().closeWorkpageForced(m_dispatcher.getWorkpage());
                }
                public void reactOnNo() {
                }});
              return false;
          } else {
              return true;
          }
      }
     });
 }
 
 //****************************************************
 // methods
 //****************************************************
 private void renderContent() {
     String xml = FileManager.readUTF8File(m_fileName, false);
     if ( !ValueManager.isEmpty(xml) ) {
         // The file text's hash becomes the baseline that checkIfChanged compares with the current
         // marshalled tree.
         m_lastSavedHashCode = xml.hashCode();
         WorkplaceFunctionTreeInfoNode info = (WorkplaceFunctionTreeInfoNode)JAXBUtil.unmarshalSimpleObject(xml, WorkplaceFunctionTreeInfoNode.class);
         // The resolver is fetched from m_listener on each request, not once when the editor is
         // prepared.
         m_editorUI.prepare(info, new CCWorkplaceTreeEditor.IListener() {
          public IResolvePageBeanIds getResolverPageBeanIds() {
              if ( m_listener != null ) {
                  return m_listener.getResolverPageBeanIds();
              }
              return null;
          }
         });
     }
     else {
         // For a missing or empty file the editor starts with a new, empty root node and the
         // baseline is set to 0.
         m_lastSavedHashCode = 0;
         m_editorUI.prepare(
          new WorkplaceFunctionTreeInfoNode(), 
          new CCWorkplaceTreeEditor.IListener() {
           public IResolvePageBeanIds getResolverPageBeanIds() {
               if ( m_listener != null ) {
                   return m_listener.getResolverPageBeanIds();
               }
               return null;
           }
          });
     }
 }
 
 public CCWorkplaceTreeEditor getEditorUI() {
     return m_editorUI;
 }
 
 public void onSaveAction( ActionEvent event ) {
     WorkplaceFunctionTreeInfoNode info = m_editorUI.getCurrentRootInfo();
     String xml = JAXBUtil.marshalSimpleObject(info);
     // The baseline is taken from the same XML that is written, so right after saving
     // checkIfChanged reports no change.
     m_lastSavedHashCode = xml.hashCode();
     FileManager.writeUTF8File(m_fileName, xml, true);
     if ( m_listener != null ) {
         m_listener.reactOnSaved();
     }
 }

 public void onRemoveAction( ActionEvent event ) {
     // Removal runs only after the user confirms; answering no leaves the file and the page
     // untouched.
     YESNOPopup.createInstance("", "Do you really want to remove this function tree?", new YESNOPopup.IYesNoListener() {
      public void reactOnYes() {
          removeExecute();
      }
      public void reactOnNo() {
      }});
 }
 
private boolean checkIfChanged() {
    WorkplaceFunctionTreeInfoNode info = m_editorUI.getCurrentRootInfo();
    String xml = JAXBUtil.marshalSimpleObject(info);
    // Only the hash codes of the marshalled XML are compared; the tree itself is not compared node
    // by node.
    if ( xml.hashCode() != m_lastSavedHashCode ) {
        return true;
    } else {
        return false;
    }
}

protected void removeExecute() {
    FileManager.deleteFile(m_fileName); 
    // After removal getEditorUI returns null.
    m_editorUI = null;
    if ( m_listener != null ) {
        m_listener.reactOnRemoved();
    }
    if ( m_dispatcher != null ) {
        // Closing uses closeWorkpageForced, just as the yes branch of the close listener does.
        m_dispatcher.getWorkpageContainer().closeWorkpageForced( m_dispatcher.getWorkpage() );
    }
}


}
