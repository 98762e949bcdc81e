/*
 * Supplies the title bar of a workpage and reads most of its state from the dispatcher passed to
 * the constructor. Title and title image can be overridden locally; otherwise they fall back to
 * the workpage's own values. Whether the page is open as a popup decides which actions are
 * offered: close depends on the workpage, pop-out appears only inside the content area, and back,
 * window mover and min/maximize appear only in a popup. Icon paths and other properties can be
 * changed through setters or through the init data given to initializePageBean.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.Workpage;
import org.daltenia.workplace.WorkpageContainer;
import org.daltenia.workplace.WorkpageDispatcher;

/**
 * The expression base must stay equal to the string returned by getRootExpressionUsedInPage.
 */
@CCGenClass (expressionBase="#{d.CCWorkpageTitle}")
public class CCWorkpageTitle extends PageBeanComponent implements Serializable 
{
 //****************************************************
 // internal
 //****************************************************
 IWorkpageDispatcher m_workpageDispatcher;
 
 //****************************************************
 // icons
 //****************************************************
 String m_imageCloseIcon     = "/eclntjsfserver/images/iconssvg/close_light_16x16.svg";
 // These default icon paths can be replaced through the matching setters.
 String m_imagePopupIcon     = "/eclntjsfserver/images/iconssvg/window_popup_light_16x16.svg";
 String m_imageBackFromPopup     = "/org/daltenia/ccaddons/pbc/resources/backFromPopup_16x16.svg";
 String m_imageMinMaximizeIcon     = "/eclntjsfserver/images/iconssvg/minmaximize_light_16x16.svg";
 
 //****************************************************
 // user parameterizations
 //****************************************************
 String m_titlebarStyleVariant;
 
 //****************************************************
 // internal states
 //****************************************************
 String  m_title;

 String m_titleImage;
 
 // Defaults to 5 and is only stored and returned here.
 int     m_titleRowColDistance = 5;
 
 //****************************************************
 // lifecycle
 //****************************************************
 public CCWorkpageTitle( IWorkpageDispatcher dispatcher ) {
     m_workpageDispatcher = dispatcher;
     IWorkpage wp = dispatcher.getWorkpage();
     // Only a concrete Workpage has its popup decoration switched off; other IWorkpage
     // implementations are left as they are.
     if ( wp instanceof Workpage ) {
         ((Workpage)wp).setPopupDecorated(false);
     }
 }
 public String getRootExpressionUsedInPage() {
     return "#{d.CCWorkpageTitle}";
 }

 @Override
 public void initializePageBean( Map<String,String> initData ) {
    super.initializePageBean(initData);
    // Runs after the base initialization and applies the string init data to this bean's
    // properties.
    PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
 }

 //****************************************************
 // user parameters
 //****************************************************
 public int getTitleRowColDistance() {
     return m_titleRowColDistance;
 }
 public void setTitleRowColDistance(int value) {
     m_titleRowColDistance = value;
 }
 public String getImageCloseIcon() {
     return m_imageCloseIcon;
 }
 public void setImageCloseIcon(String value) {
     m_imageCloseIcon = value;
 }
 public String getTitlebarStyleVariant() {
     return m_titlebarStyleVariant;
 }
 public void setTitlebarStyleVariant(String value) {
     m_titlebarStyleVariant = value;
 }
 public String getTitle() {
     // A title set locally wins; setting it back to null restores the workpage's own title.
     if ( m_title != null ) {
         return m_title;
     }
     return m_workpageDispatcher.getWorkpage().getTitle();
 }
 public void setTitle(String value) {
     m_title = value;
 }
 public String getTitlebarBgpaint() {
     // A background paint is returned only in a popup; in the content area the result is null.
     if ( !m_workpageDispatcher.isOpenedAsPopup() ) {
         return null;
     }
     return m_workpageDispatcher.getWorkpage().getSelectorBgpaint();
 }
 
 //****************************************************
 // methods
 //****************************************************
 public void onCloseAction( ActionEvent event ) {
     // Closes the workpage through the container that the dispatcher reports for it.
     IWorkpageContainer wc = m_workpageDispatcher.getWorkpageContainer();
     IWorkpage wp = m_workpageDispatcher.getWorkpage();
     wc.closeWorkpage(wp);
 }
 
 public String getTitleImage() {
     if ( m_titleImage != null ) {
         return m_titleImage;
     }
     // Falls back to the workpage's icon URL when no image was set locally.
     return m_workpageDispatcher.getWorkpage().getIconURL();
 }
 
 public void setTitleImage( String titleImage ) {
     m_titleImage = titleImage;
 }
 
 public String getDragSend() {
     // In a popup no drag source is offered; otherwise the workpage is cast to Workpage to read
     // it.
     if ( m_workpageDispatcher.isOpenedAsPopup() ) {
         return null;
     }
     return ((Workpage)m_workpageDispatcher.getWorkpage()).getDragsend();
 }
 
 public boolean getAvailableClose() {
     return m_workpageDispatcher.getWorkpage().isCloseSupported();
 }
 
 public void onPopupAction( ActionEvent event ) {
     ((WorkpageContainer)findMyWorkpageContainer()).openCurrentPageAsModelessPopup();
 }
 
 public String getImagePopupIcon() {
     return m_imagePopupIcon;
 }
 public void setImagePopupIcon(String imagePopupIcon) {
     this.m_imagePopupIcon = imagePopupIcon;
 }

 public boolean getAvailablePopup() {
     // No pop-out button is shown once the page is already a popup; otherwise the workpage
     // decides.
     if ( m_workpageDispatcher.isOpenedAsPopup() ) {
         return false;
     }
     return m_workpageDispatcher.getWorkpage().isPopupSupported();
 }
 
 public boolean getWindowMover() {
     // Window mover, back-from-popup and min/maximize all follow isOpenedAsPopup, so they appear
     // together.
     return m_workpageDispatcher.isOpenedAsPopup();
 }
 
 public boolean getAvailableBackFromPopup() {
     return m_workpageDispatcher.isOpenedAsPopup();
 }
 
 public boolean getAvailableMinMaximize() {
     return m_workpageDispatcher.isOpenedAsPopup();
 }
 
 public String getImageBackFromPopup() {
     return m_imageBackFromPopup;
 }
 public void setImageBackFromPopup(String imageBackFromPopup) {
     this.m_imageBackFromPopup = imageBackFromPopup;
 }
 public String getImageMinMaximizeIcon() {
     return m_imageMinMaximizeIcon;
 }
 public void setImageMinMaximizeIcon(String imageMinMaximizeIcon) {
     this.m_imageMinMaximizeIcon = imageMinMaximizeIcon;
 }
 
 public void onBackFromPopupAction( ActionEvent event ) {
     ((WorkpageDispatcher)m_workpageDispatcher).onMoveWorkpageIntoContentArea(null);
 }
 
private IWorkpageContainer findMyWorkpageContainer() {
    IWorkpage wp = m_workpageDispatcher.getWorkpage();
    // Looks up the sub container registered for this dispatcher's workpage.
    return m_workpageDispatcher.getWorkpageContainer().getSubWorkpageContainerForWorkpage( wp );
}

 
}
