/*
 * Edits a single workplace function tree node in the workspace editor. Its start info is either
 * shown in a nested CCWorkpageStartInfoDetail or can be created or removed. A drop of an
 * expression on the text field sets the node text. The nested detail gets its page bean id
 * resolver through this component's listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.editor.tools.IResolvePageBeanIds;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkplaceFunctionTreeInfoNode;

/**
 * 
 * view for WorkplaceFunctionTreeInfoNode in the workspace editor
 * 
 */
@CCGenClass(expressionBase = "#{d.CCWorkplaceTreeEditorDetail}")
public class CCWorkplaceTreeEditorDetail extends PageBeanComponent implements Serializable {
	// listener needed
	private IListener m_listener;

	// information given via prepare method
	WorkplaceFunctionTreeInfoNode m_info;

	// contained components
	CCWorkpageStartInfoDetail m_wpsiUI = new CCWorkpageStartInfoDetail();

	// enablement
	boolean m_enabled;

	/**
	 * Root expression by which the page refers to this component.
	 */
	public String getRootExpressionUsedInPage() {
		return "#{d.CCWorkplaceTreeEditorDetail}";
	}

	/**
	 * info must not be null, because its start info is read at once; the nested detail's resolver
	 * returns null when no listener is set.
	 */
	public void prepare(WorkplaceFunctionTreeInfoNode info, IListener listener) {
		m_info = info;
		m_listener = listener;
		m_wpsiUI.prepare(info.getWorkpageStartInfo(), new CCWorkpageStartInfoDetail.IListener() {
			public IResolvePageBeanIds getResolverPageBeanIds() {
				if (m_listener != null)
					return m_listener.getResolverPageBeanIds();
				return null;
			}
		});
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	/**
	 * Passes the flag on so the nested detail is enabled or disabled together with this view.
	 */
	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
		m_wpsiUI.setEnabled(enabled);
	}

	public WorkplaceFunctionTreeInfoNode getInfo() {
		return m_info;
	}

	/**
	 * Always the opposite of getRenderedWPSIAvailable, so exactly one of the two areas is
	 * rendered.
	 */
	public boolean getRenderedWPSIUndefined() {
		return m_info.getWorkpageStartInfo() == null;
	}

	public boolean getRenderedWPSIAvailable() {
		return m_info.getWorkpageStartInfo() != null;
	}

	public CCWorkpageStartInfoDetail getWpsiUI() {
		return m_wpsiUI;
	}

	public void onRemoveWPSIAction(ActionEvent event) {
		// The start info is cleared only when the user confirms; the nested detail is not prepared
		// again here.
		YESNOPopup.createInstance("", "Do you really want to remove this definition?", new YESNOPopup.IYesNoListener() {
			public void reactOnYes() {
				m_info.setWorkpageStartInfo(null);
			}

			public void reactOnNo() {
			}
		});
	}

	public void onCreateWPSIAction(ActionEvent event) {
		// Creates an empty start info and prepares the nested detail again, so it edits the new
		// object and not the old one.
		m_info.setWorkpageStartInfo(new WorkpageStartInfo());
		m_wpsiUI.prepare(m_info.getWorkpageStartInfo(), new CCWorkpageStartInfoDetail.IListener() {
			public IResolvePageBeanIds getResolverPageBeanIds() {
				if (m_listener != null)
					return m_listener.getResolverPageBeanIds();
				return null;
			}
		});
	}

	public void onTextAction(ActionEvent event) {
		if (event instanceof BaseActionEventDrop) {
			BaseActionEventDrop dae = (BaseActionEventDrop) event;
			String ds = dae.getDragInfo();
			// Only drags prefixed with "expression:" are taken; for example "expression:#{d.x}"
			// sets the text to "#{d.x}", and any other drag info is ignored.
			if (ds.startsWith("expression:")) {
				String expr = ds.substring("expression:".length());
				m_info.setText(expr);
			}
		}
	}

	public static interface IListener extends Serializable {
		public IResolvePageBeanIds getResolverPageBeanIds();
	}
}
