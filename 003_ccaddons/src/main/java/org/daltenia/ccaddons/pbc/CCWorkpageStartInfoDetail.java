/*
 * Edits the fields of a WorkpageStartInfo that is held by reference, so every setter writes
 * straight into the object passed to prepare. prepare must run before any accessor, because each
 * one dereferences that object. Drop events whose drag string starts with "expression:" fill the
 * comment, selector title and text. Changing the page bean name records the old name, so
 * adaptIdByPageBeanName can carry the id along while the id still mirrors the name. A flush on the
 * JSP page fills an empty id from it, and start parameters pass through the page as one encoded
 * string.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.editor.tools.IResolvePageBeanIds;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.general.IExecuteOnObject;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.WorkpageStartInfo;

/**
 * The expression base must stay equal to the string returned by getRootExpressionUsedInPage.
 */
@CCGenClass (expressionBase="#{d.CCWorkpageStartInfoDetail}")
public class CCWorkpageStartInfoDetail extends PageBeanComponent implements Serializable 
{
 
 // Supplies the resolver for the page bean value help; a null listener or a null resolver both
 // fall back to an empty list in getPageBeanIdValues.
 public interface IListener extends Serializable {
     
     //================================================================================
     /**
     * provides the resolver used to retrieve the pagebean names for selection in the 
     * ID value help
     */
     public IResolvePageBeanIds getResolverPageBeanIds();

 };
 
 //****************************************************
 // internal
 //****************************************************
 private IListener m_listener;
 
 // Stays null until prepare is called; it is the caller's own object, not a copy.
 WorkpageStartInfo m_wpsi;
 // Starts as true and is only stored and returned by this class.
 boolean m_enabled = true;
 
 //****************************************************
 // lifecycle
 //****************************************************
 public String getRootExpressionUsedInPage() {
     return "#{d.CCWorkpageStartInfoDetail}";
 }
 
 //****************************************************
 // public user methods
 //****************************************************
 public void prepare(
   WorkpageStartInfo wpsi,
   IListener         listener ) {
     // The object is kept, not copied, so the caller sees every edit made through this component
     // immediately.
     m_wpsi = wpsi;
     m_listener = listener;
 }  
 
 public boolean isEnabled() {
     return m_enabled;
 }

 public void setEnabled(boolean enabled) {
     m_enabled = enabled;
 }
 //----------------------------------------------------------------
 // pageBeanName
 //----------------------------------------------------------------
 String m_previousPageBeanName = null;
 
 // The old name is stored before it is overwritten, so a later adaptIdByPageBeanName can compare
 // it with the id. For example, name "A" with id "A" set to "B" stores "A", and the id then
 // becomes "B". With id "X", the id is left alone.
 public void setPageBeanName(String value) {
     m_previousPageBeanName = m_wpsi.getPageBeanName();
     m_wpsi.setPageBeanName(value);
 }

 public String getPageBeanName() {
     return m_wpsi.getPageBeanName();
 }
 
 //----------------------------------------------------------------
 // structure
 //----------------------------------------------------------------
 public WorkpageStartInfo getWpsi() {
     return m_wpsi;
 }
 
 //----------------------------------------------------------------
 // serialized complex object for start params
 //----------------------------------------------------------------
 public String getStartParameters() {
     // Packs the whole parameter map into a single string so the page can bind it to one field.
     return ValueManager.encodeComplexValue( m_wpsi.getParamMap() );
 }
 public void setStartParameters( String value ) {
     // Clearing first makes the setter replace the map, not merge into it: keys absent from the
     // new value are dropped.
     m_wpsi.getParamMap().clear();
     // The decoded object is treated as the same String-to-String map that getStartParameters
     // encodes.
     Map<String,String> m = (Map)ValueManager.decodeComplexValue(value);
     m_wpsi.getParamMap().putAll(m);
 }
 
 //----------------------------------------------------------------
 // methods
 //----------------------------------------------------------------
 public void onCommentAction(ActionEvent event) {
     // Only drop events reach the executor; processDrop ignores every other event type.
     processDrop(event, new IExecuteOnObject<String>() {
      @Override
      public void execute(String expr) {
          m_wpsi.setComment(expr);
      }
     });
 }

 public void onSelectorTitleAction(ActionEvent event) {
     processDrop(event, new IExecuteOnObject<String>() {
      @Override
      public void execute(String expr) {
          m_wpsi.setSelectorTitle(expr);
      }
     });
 }
 
 public void onTextAction(ActionEvent event) {
     processDrop(event, new IExecuteOnObject<String>() {
      @Override
      public void execute(String expr) {
          m_wpsi.setText(expr);
      }
     });
 }
 
 // Asks the listener's resolver for the selectable page bean ids each time it is called, so the
 // list reflects the resolver's current state.
 public ValidValuesBinding getPageBeanIdValues() {
     if ( m_listener != null ) {
         IResolvePageBeanIds resolver = m_listener.getResolverPageBeanIds();
         if ( resolver != null ) {
             return resolver.resolvePageBeanIds();
         }
     }
     // An empty binding keeps the value help usable, showing no lines, when no resolver is
     // available.
     return new ValidValuesBinding();
 }
 
 public void onPageBeanNameAction( ActionEvent event ){
     // Value help opens a filterable selection popup built from the resolver's values, with each
     // value's value as id and its text as the display text.
     if ( event instanceof BaseActionEventValueHelp ) {
         ValidValuesBinding vvb = getPageBeanIdValues();
         IdTextSelection idts = IdTextSelection.createInstance();
         Iterator<ValidValuesBinding.ValidValue> vvs = vvb.getValidValues();
         while ( vvs.hasNext()) {
             ValidValuesBinding.ValidValue vv = vvs.next();
             idts.addLine(vv.getValue(),vv.getText());
         }
         idts.setCallBack(new ISetId() {
             @Override
             public void setId(String id) {
                 // The name is set before the id is adapted, because setPageBeanName records the
                 // previous name that adaptIdByPageBeanName compares against.
                 setPageBeanName(id);
                 adaptIdByPageBeanName();
             }});
         idts.setWithHeader(true);
         idts.setRenderFilterText(true);
         idts.setPopupWidth(600);
         // Only the text column is shown; the id column is hidden.
         idts.setRenderIdColumn(false);
         idts.requestFocusInFilterField();
     } else 
     if ( event instanceof BaseActionEventFlush ) {
         // On flush, the id is adapted against the name recorded by the most recent
         // setPageBeanName call.
         adaptIdByPageBeanName();
     }
     
 }
 
 private void adaptIdByPageBeanName() {
     // The id follows the new name only when it still equals the previous name, so an id the user
     // entered separately is kept.
     if ( ValueManager.checkIfStringsAreEqual( m_previousPageBeanName, m_wpsi.getId() ) ) {
         m_wpsi.setId(m_wpsi.getPageBeanName());
     }
 }

 public void onJspPageAction( ActionEvent event ) {
     if ( event instanceof BaseActionEventFlush ) {
         // The JSP page is copied into the id only when the page is non-empty and the id is empty;
         // an existing id is never overwritten.
         if ( !ValueManager.isEmpty(m_wpsi.getJspPage())) {
             if ( ValueManager.isEmpty(m_wpsi.getId())) {
                 m_wpsi.setId(m_wpsi.getJspPage());
             }
         }
     }
 }

 private void processDrop( ActionEvent event, IExecuteOnObject<String> executor ) {
     if ( event instanceof BaseActionEventDrop ) {
         BaseActionEventDrop dae = (BaseActionEventDrop)event;
         String ds = dae.getDragInfo();
         // Drag strings without the prefix are ignored. For "expression:#{x}" the executor
         // receives "#{x}".
         if ( ds.startsWith("expression:")) {
             String expr = ds.substring("expression:".length());
             executor.execute(expr);
         }
     }
 }
}
