/*
 * Builds an editable page-bean component for one DOFObject. construct stores the instance and edit
 * mode, fetches the authorization for its object type, creates one DOFPropertyUI per property type
 * keyed by id, renders a dynamic pane tree whose rows bind to those UIs as "puis['id']", and then
 * validates quietly. The no-argument constructor leaves the instance unset, so construct must run
 * before any method that reads it. Every configuration change (configure,
 * openPageConfigurationDialog, configureSequence) edits the object type, saves it through
 * DOFRepository and rebuilds the UI. Validation and saving are delegated to DOFProcessing, and
 * failures are shown on the status bar.
 */
package org.daltenia.ccaddons.dof.pbc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.daltenia.ccaddons.dof.DOFENUMEditMode;
import org.daltenia.ccaddons.dof.DOFObject;
import org.daltenia.ccaddons.dof.DOFObjectType;
import org.daltenia.ccaddons.dof.DOFPropertyType;
import org.daltenia.ccaddons.dof.IDOFObjectPersistor;
import org.daltenia.ccaddons.dof.util.DOFBeanUtil;
import org.daltenia.ccaddons.dof.util.DOFLog;
import org.daltenia.ccaddons.dof.util.DOFProcessing;
import org.daltenia.ccaddons.dof.util.DOFRepository;
import org.daltenia.ccaddons.dof.util.DOFUtil;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Clipboard;
import org.daltenia.jsfserver.defaultscreens.DefaultScreens;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.componentnodes.FOLDABLEPANENode;
import org.daltenia.jsfserver.elements.componentnodes.PAGEBEANCOMPONENTNode;
import org.daltenia.jsfserver.elements.componentnodes.PANENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWLINENode;
import org.daltenia.jsfserver.elements.componentnodes.ROWNode;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * UI for a DOFObject
 */
public class DOFObjectUI extends PageBeanComponent implements DOFPropertyUI.IListener {

	/**
	 * Object being edited; set only by construct.
	 */
	DOFObject	m_instance;
	
	/**
	 * Current edit mode; setMode also pushes it to every existing property UI.
	 */
	DOFENUMEditMode			m_mode;
	
	/**
	 * Property UIs keyed by property type id; createPropertyUIs rebuilds it, and rendered rows
	 * look entries up by the same id.
	 */
	Map<String, DOFPropertyUI>	m_propertyUIs	= new HashMap<String, DOFPropertyUI>();
	
	/**
	 * Holds the component tree that renderContent builds; exportXML reads its current XML.
	 */
	DYNAMICCONTENTBinding	m_content			= new DYNAMICCONTENTBinding();
	
	/**
	 * Entries in the order last rendered, meaning property ids and @-markers; configureSequence
	 * reorders it and writes it back to the object type.
	 */
	List<String>	m_currentSequence = new ArrayList<String>();
	
	IDOFObjectPersistor	m_persistor;
	
	/**
	 * Bound through pbx("width") as the width of the top pane.
	 */
	String		m_width = "100%";
	
	/**
	 * Rights for the object type, fetched in construct and read by getEnabled.
	 */
	IDOFAuthorization.AuthorizationInfo		m_authorization;
	

	public DOFObjectUI() {
	}
	
	/**
	 * Stores the persistor before building the UI in EDIT mode; configure and save use it later.
	 */
	public DOFObjectUI(DOFObject instance, IDOFObjectPersistor persistor) {
		m_persistor = persistor;
		construct(instance, DOFENUMEditMode.EDIT);
	}
	
	/*******************************************************************************************************************
	 * @see org.daltenia.jsfserver.pagebean.component.PageBeanComponent#getRootExpressionUsedInPage()
	 ******************************************************************************************************************/
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{PB}";
	}

	public void construct(DOFObject instance) {
		construct(instance, DOFENUMEditMode.EDIT);		
	}
	
	public void construct(DOFObject instance, DOFENUMEditMode mode) {
		
		m_instance = instance;
		m_mode = mode;
		
		
		// The authorization is read once per construct call, so changed rights only take effect on
		// the next construct.
		m_authorization = DOFUtil.createAuthorization().getAuthorizationForObjectType(m_instance.getObjectType());

		// Property UIs and layout come first; validate(false) then sets the instance status
		// without writing to the status bar.
		createUI();
		validate(false);
		
	}

	/**
	 * Both conditions must pass: for example EDIT mode without edit permission still yields false.
	 */
	public boolean getEnabled() {
		if ( getMode() == DOFENUMEditMode.READ)
			return false;
		if ( !getAuthorization().isAllowedToEdit())
			return false;
		return true;
	}
	
	public DOFObject getInstance() {
		return m_instance;
	}
	
	public DOFObjectType getObjectType() {
		return m_instance.getObjectType();
	}
	
	public DOFENUMEditMode getMode() {
		return m_mode;
	}
	
	public void setMode(DOFENUMEditMode mode) {
		m_mode = mode;
		for ( DOFPropertyUI pui : m_propertyUIs.values()) {
			pui.setEditMode(m_mode);
		}
	}
	
	public Map<String, DOFPropertyUI> getPuis() {
		return m_propertyUIs;
	}
	
	public DYNAMICCONTENTBinding getContent() {
		return m_content;
	}
	
	public String getWidth() {
		return m_width;
	}
	
	public void setWidth(String width) {
		m_width = width;
	}
	
	
	/**
	 * Validates with status output, so an invalid instance puts its text on the status bar.
	 */
	public void onValidateAction(ActionEvent event) {
		validate(true);
	}
	
	public void onPaneAction(ActionEvent event) {
		
	}
	
	public void onAction(ActionEvent event) {
		
	}
	
	public void onOpenConfiguration(ActionEvent event) {
		openPageConfigurationDialog();
	}
	
	/**
	 * Turns the property type into a DOFObject, edits it in an undecorated modal popup, and only
	 * on take-over copies the changes back into p; cancel or closing the popup leaves p untouched.
	 */
	public void configure(final DOFPropertyType p) {
		
		final DOFObject doo = DOFBeanUtil.createFromPojo(p);
		
		DOFObjectUI dui = DOFUtil.createDetailUI(doo, m_persistor);

		final DOFObjectEditorUI deui = new DOFObjectEditorUI();
		deui.prepare(dui, new DOFObjectEditorUI.IListener() {
			@Override
			public void reactOnTakenOver() {
				// Copying back must happen before the save so the stored object type includes the
				// edits; the UI is rebuilt after the popup closes.
				DOFBeanUtil.updatePojo(p, doo);
				updateDOFObjectType();
				
				closePopup(deui); 
				createUI();
			}
			@Override
			public void reactOnCancel() {
				closePopup(deui);
			}			
		});
		ModalPopup popup = openModalPopup(deui, p.getName(), doo.getObjectType().getScreenWidth(), doo.getObjectType().getScreenHeight(), new ModalPopup.IModalPopupListener() {
			@Override
			public void reactOnPopupClosedByUser() {
				closePopup(deui);
			}
		});
		popup.setUndecorated(true);
		
	}
	
	/*******************************************************************************************************************
	 * @see org.daltenia.ccaddons.dof.pbc.DOFPropertyUI.IListener#configureSequence(java.lang.String, java.lang.String, boolean)
	 ******************************************************************************************************************/
	public void configureSequence(String movedId, String refId, boolean inFront) {
		
		// Dropping an entry onto itself changes nothing.
		if ( ValueManager.checkIfStringsAreEqual(movedId, refId)) {
			return;
		}
		
		// Removing first makes refIndex refer to the list without the moved entry: in [a,b,c],
		// moving a behind c gives [b,c], refIndex 1, insert at 2, result [b,c,a]; moving c in
		// front of a gives [a,b], refIndex 0, result [c,a,b].
		m_currentSequence.remove(movedId);
		
		int refIndex = m_currentSequence.indexOf(refId);
		
		if ( inFront) {
			m_currentSequence.add(refIndex, movedId);
		} else {
			m_currentSequence.add(refIndex + 1, movedId);
		}
		
		// The new order goes into the object type's detail rendering, which createUI renders from
		// before the type is saved.
		m_instance.getObjectType().getDetailRendering().defineSequence(m_currentSequence);
		
		createUI();
		
		updateDOFObjectType();
		
	}
	
	/**
	 * Offers the configuration menu only while editing is enabled; otherwise null means no menu.
	 */
	public String getPopupMenu() {
		if ( DOFUIContext.isEditingEnabled()) {
			return "DOF_OBJECT_CONFIGURE";
		}
		return null;
	}
	
	public IDOFAuthorization.AuthorizationInfo getAuthorization() {
		return m_authorization;
	}
	
	public IDOFObjectPersistor getPersistor() {
		return m_persistor;
	}
	
	/**
	 * Marshals the object type to XML and copies it to the client clipboard.
	 */
	public void exportConfigurationXML() {
		String xml = DOFRepository.instance().marshalObjectType(m_instance.getObjectType());
		DefaultScreens.getSessionAccess().getClipboard();
		Clipboard.copyToClientClipboard(xml);
	}
	
	/**
	 * Shows the XML of the currently rendered content tree in a 500 by 500 popup.
	 */
	public void exportXML() {
		
		final INTExportPageXML ui = new INTExportPageXML();
		ui.prepare(m_content.findCurrentXML(), null);
		openModalPopup(ui, "Export Layout XML", 500, 500, 
				new ModalPopup.IModalPopupListener() {public void reactOnPopupClosedByUser() {closePopup(ui);}});
		
	}
	
	/**
	 * Works like configure but edits the object type itself; its detail UI gets no persistor.
	 */
	public void openPageConfigurationDialog() {
		
		final DOFObject doo = DOFBeanUtil.createFromPojo(m_instance.getObjectType());

		DOFObjectUI dui = DOFUtil.createDetailUI(doo, null);

		final DOFObjectEditorUI deui = new DOFObjectEditorUI();
		deui.prepare(dui, new DOFObjectEditorUI.IListener() {
			@Override
			public void reactOnTakenOver() {
				// Writes the edits into the live object type, saves it, closes the popup and
				// re-renders with the new settings.
				DOFBeanUtil.updatePojo(m_instance.getObjectType(), doo);
				updateDOFObjectType();
				closePopup(deui); 
				createUI();
			}
			@Override
			public void reactOnCancel() {
				closePopup(deui);
			}			
		});
		ModalPopup p = openModalPopup(deui, m_instance.getObjectType().getId(), doo.getObjectType().getScreenWidth(), doo.getObjectType().getScreenHeight(), new ModalPopup.IModalPopupListener() {
			@Override
			public void reactOnPopupClosedByUser() {
				closePopup(deui);
			}
		});
		p.setUndecorated(true);
		
	}
	
	/**
	 * Persists the object type; every configuration path calls this after changing it.
	 */
	private void updateDOFObjectType() {
		DOFRepository.instance().saveObjectType(m_instance.getObjectType());
	}
	
	/**
	 * Property UIs must exist before rendering, because each rendered row binds to a puis entry by
	 * id.
	 */
	protected void createUI() {
		CLog.L.log(CLog.LL_INF, "creating UI: " + m_instance.getObjectType());
		createPropertyUIs();
		renderContent();
	}
	
	protected void renderContent() {
		
		m_currentSequence.clear();
		
		// build up the component tree for the dynamic property rendering
        PANENode topPaneNode = new PANENode().setRowdistance(5).setWidth(pbx("width")).setHeight("100%");
        // Stack of open containers, with the top pane at the bottom; each entry is added to the
        // innermost one.
        Stack<ROWDYNAMICCONTENTBinding.ComponentNode>       containerStack  = new Stack<ROWDYNAMICCONTENTBinding.ComponentNode>();
        containerStack.push(topPaneNode);
        
        List<String> sequence = DOFUtil.getRenderingSequence(m_instance.getObjectType());
        m_currentSequence = sequence;
        for ( String seq: sequence ) {
            ROWDYNAMICCONTENTBinding.ComponentNode currentContainer  = containerStack.peek();
            
            // Row lines are added to the innermost open container, like other elements.
            if ( seq.startsWith("@") && seq.endsWith("@")) {
            	if ( seq.equals("@rowline@")) {
                    ROWLINENode rl = new ROWLINENode();
                    currentContainer.addSubNode(rl);
            	}
            	// Matched by prefix because a begin marker may carry parameters in parentheses,
            	// which applyParameters copies onto the foldable pane.
            	if ( seq.startsWith("@foldable_begin")) {
                    // create a foldable pane, put it into an new row of the current container, then position the pane on the stack of current containers
                    ROWNode                     r   = new ROWNode();
                    currentContainer.addSubNode(r);
            		FOLDABLEPANENode f = new FOLDABLEPANENode().setRowdistance(5).setWidth("100%");
            		applyParameters(seq, f);
                    r.addSubNode(f);
                    containerStack.push(f);
            	}
            	if ( seq.equals("@foldable_end@")) {
            		// Closes the innermost foldable pane; begin and end markers are expected to
            		// pair up.
            		containerStack.pop();
            	}
            } else {
                // Ids with no matching property type are skipped without a row.
                DOFPropertyType pt = m_instance.getObjectType().findPropertyType(seq);
                if ( pt != null) {
                    // create a new row in the current container, then insert the pagebeancomponent on this row
                    ROWNode                     r   = new ROWNode().setComment(pt.getId());
                    currentContainer.addSubNode(r);
                    PAGEBEANCOMPONENTNode pb  = new PAGEBEANCOMPONENTNode().setPagebeanbinding(pbx("puis['" + pt.getId() + "']"));
                    r.addSubNode(pb);
                }
            }
        }
        
        // Replaces the whole previously rendered tree.
        m_content.setContentNode(topPaneNode);
		
	}

	/*******************************************************************************************************************
	 * Applies the attributes given in brackets within the sequence entry to the node.
	 ******************************************************************************************************************/
	protected void applyParameters(String seq, ROWDYNAMICCONTENTBinding.ComponentNode node) {
		// Takes the text between the first "(" and the last ")", decodes it with
		// ValueManager.decodeComplexValue and adds each key as an attribute; without "(", or with
		// no ")" after it (lastIndexOf gives -1), nothing is applied.
		int openIndex = seq.indexOf("(");
		if ( openIndex < 0)
			return;
		int closeIndex = seq.lastIndexOf(")");
		if ( closeIndex < openIndex) {
			return;
		}
		String ps = seq.substring(openIndex+1, closeIndex);
		Map<String,String> params = ValueManager.decodeComplexValue(ps);
		for ( String param: params.keySet()) {
			String value = params.get(param);
			node.addAttribute(param, value);
		}
	}
	
	/**
	 * Rebuilds the map from scratch in sorted property order; property types whose factory returns
	 * null get no UI.
	 */
	protected void createPropertyUIs() {
		m_propertyUIs.clear();
		
		List<DOFPropertyType> sortedPts = DOFUtil.getSortedPropertyTypes(m_instance.getObjectType());
		
        for ( DOFPropertyType pt: sortedPts) {
            DOFPropertyUI pui = createPropertyUI(pt);
            if ( pui != null) {
            	m_propertyUIs.put(pt.getId(), pui);
            }
        }
	}

	
    /**
     * Overridable hook; by default DOFUtil picks the UI class, with this object as listener.
     */
    protected DOFPropertyUI createPropertyUI(DOFPropertyType propertyType) {
    	return DOFUtil.createPropertyUI(this, propertyType);
    }
    
    /**
     * Writes to the status bar only when the instance is invalid; a valid status prints nothing.
     */
    protected void updateStatus() {
        if ( !m_instance.getStatus().isValid()) {
            Statusbar.outputError(m_instance.getStatus().getInvalidText());
        }
    }
    
	/**
	 * Returns the validity that DOFProcessing.validate leaves in the instance status.
	 */
	protected boolean validate(boolean withStatusUpdate) {
	        DOFProcessing.validate(m_instance);
	        if ( withStatusUpdate) {
	        	updateStatus();
	        }
	        return m_instance.getStatus().isValid();
	}
	
	/**
	 * Any Throwable is logged and turned into false; its message reaches the status bar only when
	 * withStatusUpdate is set.
	 */
	protected boolean save(boolean withStatusUpdate) {
        try {
            DOFProcessing.save(m_instance, m_persistor);
            return true;
        } catch ( Throwable t) {
        	DOFLog.L.log(DOFLog.LL_INF, "Problem when saving", t);
        	if ( withStatusUpdate) {
        		Statusbar.outputError("Problem when saving: " + t.getMessage());
        	}
        	return false;
        }
	}
	
}
