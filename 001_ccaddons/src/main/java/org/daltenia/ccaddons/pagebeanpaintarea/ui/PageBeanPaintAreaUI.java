/*
 * Builds a pane that places child page beans at configured positions, taking its layout and child
 * list from a config read by id through PageBeanPaintAreaManager. Construction sets the config,
 * stores the parameters and renders, then refreshes every child. Rendering turns each contained
 * instance into a positioned pane node whose page bean include is bound by index into the
 * instances list. It then creates the child bean by reflection and initialises it with this area's
 * context and its parameters after ${...} substitution. In edit mode each child also gets a
 * clickable, draggable overlay, and its events go to an IListener.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.ui;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pagebeanpaintarea.IPageBeanPaintAreaConfigurable;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaInstance;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParamValue;
import org.daltenia.ccaddons.pagebeanpaintarea.pbc.PageBeanPaintArea;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.PAINTAREAPANEITEMNode;
import org.daltenia.jsfserver.elements.componentnodes.ROWPAGEBEANINCLUDENode;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * Displays the page bean paint area configurations in a pane.
 * Page: /ccaddons/pagebeanpaintarea.jsp
 */
@CCGenClass (expressionBase="#{d.PageBeanPaintAreaUI}")
public class PageBeanPaintAreaUI extends WorkpageDispatchedPageBean implements IPageBeanPaintAreaConfigurable, Serializable {

	/**
	 * Listener to actions in edit mode
	 */
	public interface IListener {
		
		/**
		 * Drop on the scroll pane
		 * 
		 * @param event
		 */
		public void reactOnScrollPaneAction (BaseActionEventDrop event);
		
		/**
		 * Edit of the contained instance with the given index
		 * 
		 * @param index
		 */
		public void reactOnInstanceEdit (int index);
		
	}

	IListener m_listener;
	
	Object m_context;
	
	PageBeanPaintAreaConfig m_config;
	
	DYNAMICCONTENTBinding m_content = new DYNAMICCONTENTBinding();
	
	// Child beans in the order of the config's contained instances; position i is what the EL
	// expressions instances[i] and instanceBorders[i] and the overlay reference i point at.
	List<IPageBeanPaintAreaConfigurable> m_instances = new ArrayList<IPageBeanPaintAreaConfigurable>();
	
	List<String> m_instanceBorders = new ArrayList<String> ();
	
	// This area's own parameters keyed by id, used as the values for ${id} placeholders in the
	// children's parameters; a duplicate id keeps the last value put.
	Map<String, PageBeanPaintAreaParamValue> m_params = new HashMap<String, PageBeanPaintAreaParamValue>();
	
	boolean m_editMode = false;
	
	// Indexes into m_instances that get the selection border; stays null when built with the
	// standard constructor.
	Set<Integer> m_selectedInstanceIds;
	
	// Leaves the config unset; when a config names this class, reflective child creation uses this
	// constructor, so such children start outside edit mode.
	public PageBeanPaintAreaUI(IWorkpageDispatcher owningDispatcher) {
		super (owningDispatcher);
	}
	
	/**
	 * Constructor to be used for edit
	 * 
	 * @param owningDispatcher
	 * @param configId
	 * @param params
	 */
	PageBeanPaintAreaUI(IWorkpageDispatcher owningDispatcher, String configId, List<PageBeanPaintAreaParamValue> params, Object context, boolean editMode, 
			            IListener listener, Set<Integer> selectedInstanceIds) {
		super (owningDispatcher);
		// Mode, listener and selection are set before rendering, because renderContent reads
		// m_editMode to add overlays and updateBorders reads the selection.
		m_editMode = editMode;
		m_listener = listener;
		m_selectedInstanceIds = selectedInstanceIds;
		if (params == null) {
			params = new ArrayList<PageBeanPaintAreaParamValue>();
		}
		// The config must be set before rendering reads it, and parameters are stored before
		// rendering so placeholder substitution sees them.
		init(configId);
		initPageBeanPaintAreaConfiguration (context, params);
		refreshPageBeanPaintAreaContent();
	}

	/**
	 * Standard constructor to be used outside the edit
	 * 
	 * @param owningDispatcher
	 * @param configId
	 * @param params
	 */
	public PageBeanPaintAreaUI(IWorkpageDispatcher owningDispatcher, String configId, List<PageBeanPaintAreaParamValue> params, Object context) {
		super (owningDispatcher);
		if (params == null) {
			params = new ArrayList<PageBeanPaintAreaParamValue>();
		}
		init(configId);
		initPageBeanPaintAreaConfiguration (context, params);
		refreshPageBeanPaintAreaContent();
	}

	public String getPageName() {
		return "/ccaddons/pagebeanpaintarea.jsp";
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.PageBeanPaintAreaUI}";
	}

	public DYNAMICCONTENTBinding getContent() {
		return m_content;
	}

	public List<IPageBeanPaintAreaConfigurable> getInstances() {
		return m_instances;
	}
	
	public List<String> getInstanceBorders() {
		return m_instanceBorders;
	}

	public String getBgpaint() {
		return m_config.getBgpaint();
	}

	// The second accepted drop type matches the dragsend prefix set on each edit overlay, so panes
	// can be dragged within the area.
	public String getDropReceive() {
		if (m_editMode) {
			return "ccpagebeanpaintareanewcomponent;ccpagebeanpaintareacomponent";
		} else {
			return null;
		}
	}
	
	public void init (String configId) {
		PageBeanPaintAreaConfig config = PageBeanPaintAreaManager.readConfig(configId);
		init(config);
	}
	
	public void init (PageBeanPaintAreaConfig config) {
		m_config = config;
	}

	@Override
	public void initPageBeanPaintAreaConfiguration(Object context, List<PageBeanPaintAreaParamValue> params) {
		m_context = context;
		// Parameters are merged into the existing map, so a second call adds or overwrites ids but
		// never removes earlier ones, and rendering then recreates all children.
		for (PageBeanPaintAreaParamValue param : params) {
			m_params.put(param.getId(), param);
		}
		renderContent();
	}
	
	@Override
	public void refreshPageBeanPaintAreaContent() {
		for (IPageBeanPaintAreaConfigurable instance : m_instances) {
			try {
				instance.refreshPageBeanPaintAreaContent();
			} catch (Throwable e) {
				
			}
		}
	}
	
	public void onScrollpaneAction (ActionEvent event) {
		if (m_editMode == false) {
			return;
		}
		if (m_listener == null) {
			return;
		}
		if (event instanceof BaseActionEventDrop) {
			m_listener.reactOnScrollPaneAction((BaseActionEventDrop) event);
		}
	}
	
	public void onEditIconAction (ActionEvent event) {
		if (m_editMode == false) {
			return;
		}
		if (m_listener == null) {
			return;
		}
		if (event instanceof BaseActionEventInvoke) {
			String id = ((BaseActionEventInvoke) event).getSourceReference();
			// The overlay's reference is the child's index as text, for example "2" for the third
			// child; decodeInt is called with -1 as the default value.
			int index = ValueManager.decodeInt (id, -1);
			m_listener.reactOnInstanceEdit (index);
			// The selection becomes exactly the clicked index; this needs the non-null set passed
			// to the edit constructor, and updateBorders then rebuilds the border list the
			// overlays are bound to.
			m_selectedInstanceIds.clear();
			m_selectedInstanceIds.add (index);
			updateBorders ();
		}
	}
	
	private void renderContent () {
		List<ROWDYNAMICCONTENTBinding.ComponentNode> nodeList = new ArrayList<ROWDYNAMICCONTENTBinding.ComponentNode>();
		int counter = 0;
		m_instances.clear();
		for (PageBeanPaintAreaInstance instance : m_config.getContainedInstances()) {
			PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instance.getConfigId());
			
			PAINTAREAPANEITEMNode pane = new PAINTAREAPANEITEMNode ();
			nodeList.add(pane);
			String x = instance.getX();
			String y = instance.getY();
			String width = instance.getWidth();
			String height = instance.getHeight();
			String z = instance.getZ();
			if (width == null) {
				width = instanceConfig.getWidth();
			}
			if (height == null) {
				height = instanceConfig.getHeight();
			}
			if (z == null) {
				z = "100";
			}
			pane.setBounds(x + ";" + y + ";" + width + ";" + height);
			pane.setBounds (ValueManager.encodeCSV(new String[] {x, y, width, height, z}));
			if (instance.getBgpaint() != null) {
				pane.setBgpaint(instance.getBgpaint());
			}
			
			ROWPAGEBEANINCLUDENode beanInclude = new ROWPAGEBEANINCLUDENode ();
			pane.addSubNode(beanInclude);
			// The include is bound by index, so counter must equal the position this child gets in
			// m_instances.
			beanInclude.setPagebeanbinding("#{d.PageBeanPaintAreaUI.instances["+ counter + "]}");
			
			if (m_editMode) {
				// edit overlay above the pane, receiving clicks and drags
				PAINTAREAITEMNode pitem = new PAINTAREAITEMNode ();
				nodeList.add(pitem);
				// The overlay sits 10000 above its pane; z defaults to "100" when missing, so z
				// "250" gives 10250 and a missing z gives 10100.
				int zEdit = ValueManager.decodeInt(z, 100) + 10000;
				pitem.setBounds (ValueManager.encodeCSV(new String[] {x, y, width, height, "" + zEdit}));
				pitem.setBgpaint("border(0,0,100%,100%,#00000040,5)");
				pitem.setDragsend ("ccpagebeanpaintareacomponent:" + counter);
				pitem.setInvokeevent("click");
				pitem.setReference("" + counter);
				pitem.setBorder("#{d.PageBeanPaintAreaUI.instanceBorders["+ counter + "]}");
				pitem.setActionListener("#{d.PageBeanPaintAreaUI.onEditIconAction}");
				pitem.setMovetofrontonmouseover(false);
			}
			
			// Child creation and initialisation throw an Error on failure, which aborts this
			// rendering before setContentNodes.
			IPageBeanPaintAreaConfigurable beanInstance = createPageBeanPaintAreaConfigurable (instance);
			initPageBeanPaintAreaConfigurableInstance (instance, beanInstance);
			m_instances.add(beanInstance);
			
			counter++;
		}
		
		m_content.setContentNodes(nodeList);
		
		updateBorders();
	}
	
	// Loads the class named in the child's own config through the hot-deploy class loader; the
	// class needs a public constructor taking an IWorkpageDispatcher, and any failure is wrapped
	// in an Error.
	private IPageBeanPaintAreaConfigurable createPageBeanPaintAreaConfigurable (PageBeanPaintAreaInstance instance) {
		try {
			String instanceConfigId = instance.getConfigId();
			PageBeanPaintAreaConfig instanceConfig = PageBeanPaintAreaManager.readConfig(instanceConfigId);
			String instanceClassname = instanceConfig.getPageBeanClassname();
			Class instanceClass = Class.forName(instanceClassname, true, HotDeployManager.currentClassLoader());
			Constructor instanceConstructor = instanceClass.getConstructor(IWorkpageDispatcher.class);
			IPageBeanPaintAreaConfigurable result = (IPageBeanPaintAreaConfigurable) instanceConstructor.newInstance(getOwningDispatcher());   
			return result;
		} catch (Throwable t) {
			throw new Error (t);
		}
	}
	
	private void initPageBeanPaintAreaConfigurableInstance (PageBeanPaintAreaInstance instance, IPageBeanPaintAreaConfigurable beanInstance) {
		try {
			// Builds new parameter objects rather than changing the instance's own, so the stored
			// config values keep their placeholders.
			List<PageBeanPaintAreaParamValue> newParams = new ArrayList<PageBeanPaintAreaParamValue>();
			for (PageBeanPaintAreaParamValue paramValue : instance.getParamValues()) {
				PageBeanPaintAreaParamValue newParamValue = new PageBeanPaintAreaParamValue ();
				newParamValue.setId(paramValue.getId());
				newParamValue.setValue( replaceVariables (paramValue.getValue()));
				newParams.add(newParamValue);
			}
			// These two area types get their config set first because their rendering reads it;
			// other implementations receive only the context and parameters.
			if (beanInstance instanceof PageBeanPaintAreaUI) {
				((PageBeanPaintAreaUI)beanInstance).init(instance.getConfigId());
			} else if (beanInstance instanceof PageBeanPaintArea) {
				((PageBeanPaintArea)beanInstance).init(instance.getConfigId());
			}
			beanInstance.initPageBeanPaintAreaConfiguration (m_context, newParams);
		} catch (Throwable t) {
			throw new Error (t);
		}
	}
	
	// Replaces each ${id} with the matching own parameter's non-null value; with own parameter
	// customer=42, "id=${customer}" becomes "id=42". Unmatched placeholders stay as they are, and
	// null input gives null.
	private String replaceVariables (String instanceValue) {
		if (instanceValue == null) {
			return null;
		}
		if (instanceValue.contains("${") == false) {
			return instanceValue;
		}
		for (PageBeanPaintAreaParamValue ownValue : m_params.values()) {
			String replaceString = "${" + ownValue.getId() + "}";
			String replaceValue = ownValue.getValue();
			if (replaceValue != null) {
				instanceValue = instanceValue.replace(replaceString, replaceValue);
			}
		}
		return instanceValue;
	}
	
	// Selected indexes get one colour string and the rest another; with a null selection none are
	// marked.
	private void updateBorders () {
		m_instanceBorders.clear();
		for (int i=0; i<m_instances.size(); i++) {
			if (m_selectedInstanceIds != null && m_selectedInstanceIds.contains(i)) {
				m_instanceBorders.add("#400000");
			} else {
				m_instanceBorders.add("#00000000");
			}
		}
	}
	
}
