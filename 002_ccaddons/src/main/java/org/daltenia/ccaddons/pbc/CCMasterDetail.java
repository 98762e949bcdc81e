/*
 * A page bean component for a split master/detail view that decides which of its two panes are
 * shown. Visibility depends on whether detail content is available, on the width category the
 * client reports in m_availableSpace, and on the user's own navigation choices. When a persistid
 * is given, the divider location and a show-detail-with-hidden-master preference are stored
 * through PersonalizedValue. Owning code calls notifyMasterOnly or notifyMasterDetail, and page
 * actions then switch the layout. Each trigger is fired when its pane is about to become visible,
 * and the page reads these triggers to animate the pane.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.streamstore.personalization.PersonalizedValue;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCMasterDetail}")
public class CCMasterDetail extends PageBeanComponent implements Serializable {

	/**
	 * The divider key gets "_" plus the persistid appended in initializePageBean, so each
	 * persisted instance keeps its own divider location.
	 */
	final static private String PERSONALIZEDVALUE_DIVIDERLOCATION = CCMasterDetail.class.getName() + "_DIVIDERLOCATION";
	final static private String PERSONALIZEDVALUE_SHOWDETAILWITHHIDDENMASTER = CCMasterDetail.class.getName() + "_SHOWDETAILWITHHIDDENMASTER";
	
	public interface IListener {
	}
	
	public String getRootExpressionUsedInPage() {
		return "#{d.CCMasterDetail}";
	}
	
	public void prepare ( 
			IListener 			listener) {
		m_listener = listener;
	}

	/**
	 * The init data is transferred into this bean before m_persistid is checked, so a persistid
	 * supplied there enables personalization. While the personalized values are still null,
	 * setters write only the plain fields. The divider value created here therefore starts from
	 * the current m_dividerLocation, which is "50%" unless the init data supplied another.
	 */
	@Override
	public void initializePageBean ( Map<String,String>	initData ) {
		super.initializePageBean(initData);
		PojoManager.transferStringMapDataIntoPojo(initData, this, false);
		if(m_persistid != null) {
			m_pvDividerLocation = new PersonalizedValue(PERSONALIZEDVALUE_DIVIDERLOCATION + "_" + m_persistid, m_dividerLocation);
			m_pvShowDetailWithHiddenMaster = new PersonalizedValue(PERSONALIZEDVALUE_SHOWDETAILWITHHIDDENMASTER, "false");
		}
	}
	
	private IListener 	m_listener;
	PersonalizedValue m_pvDividerLocation;
	PersonalizedValue m_pvShowDetailWithHiddenMaster;
	String				m_dividerLocation = "50%";
	boolean				m_visibleDetail = true;
	boolean				m_visibleMaster = true;
	/**
	 * Once true, onAvailableSpaceAction stops rearranging the panes automatically.
	 */
	boolean             m_visibleSetByUser = false;
	/**
	 * While false only the master is treated as present, whatever the two visibility flags hold.
	 */
	boolean				m_availableDetail = false;
	String				m_detailBackground;
	String				m_masterBackground;

	/**
	 * The personalized value, when present, takes precedence over the plain field.
	 */
	public String getDividerLocation() {
		if(m_pvDividerLocation != null) return m_pvDividerLocation.getValue();
		return m_dividerLocation;
	}

	public void setDividerLocation(String value) {
		if(m_pvDividerLocation != null) m_pvDividerLocation.setValue(value);
		m_dividerLocation = value;
	}

	public String getDetailBackground() {
		return m_detailBackground;
	}

	public void setDetailBackground(String value) {
		this.m_detailBackground = value;
	}

	public String getMasterBackground() {
		return m_masterBackground;
	}

	public void setMasterBackground(String value) {
		this.m_masterBackground = value;
	}
	
	String m_persistid = null;
	
	public String getPersistid() {
		return m_persistid;
	}
	
	public void setPersistid(String persistId) {
		m_persistid = persistId;
	}

	/**
	 * With no detail available, the detail is always hidden and the master is always shown.
	 */
	public boolean getVisibleDetail() {
		if (!m_availableDetail) return false; 
		return m_visibleDetail;
	}

	public void setVisibleDetail(boolean value) {
		m_visibleDetail = value;
	}

	public boolean getVisibleMaster() {
		if (!m_availableDetail) return true; 
		return m_visibleMaster;
	}
	public void setVisibleMaster(boolean value) {
		m_visibleMaster = value;
	}

	/**
	 * True only when detail is available and both panes are shown side by side.
	 */
	public boolean getVisibleNavIconMasterOnly() {
		if (!m_availableDetail) return false; 
		if (!m_visibleMaster) return false;
		if (!m_visibleDetail) return false;
		return true;
	}

	public boolean getVisibleNavIconDetailOnly() {
		if (!m_availableDetail) return false; 
		if (!m_visibleMaster) return false;
		if (!m_visibleDetail) return false;
		return true;
	}

	/**
	 * Example: with detail available, master hidden and detail shown, this returns true. With both
	 * panes shown it returns false.
	 */
	public boolean getVisibleMasterDetail() {
		if (!m_availableDetail) return false; 
		if (m_visibleMaster && m_visibleDetail) return false;
		return true;
	}
	
	Trigger m_animationTriggerMaster = new Trigger();
	Trigger m_animationTriggerDetail = new Trigger();
	
	public Trigger getAnimationTriggerMaster() {
		return m_animationTriggerMaster;
	}
	
	public Trigger getAnimationTriggerDetail() {
		return m_animationTriggerDetail;
	}

	/**
	 * Only clears availability; the visibility flags keep their values, but the getters ignore
	 * them.
	 */
	public void notifyMasterOnly() {
		m_availableDetail = false;
	}

	/**
	 * A stored preference of "true" decodes to showMaster false, so only the detail opens; "false"
	 * shows both. A non-null stored value also counts as a user choice, which blocks later
	 * automatic rearranging.
	 */
	public void notifyMasterDetail() {
		boolean showMaster = true;
		if(m_pvShowDetailWithHiddenMaster != null) {
			Object pv = m_pvShowDetailWithHiddenMaster.getValue();
			if(pv != null) {
				showMaster = !ValueManager.decodeBoolean(m_pvShowDetailWithHiddenMaster.getValue(), true);
				m_visibleSetByUser = true;
			}
		}
		notifyMasterDetail(showMaster);
	}
	/**
	 * Only the detail is shown when the width is narrow, when the master was not requested, or
	 * when the last user navigation was a fast one; otherwise both panes are shown.
	 */
	public void notifyMasterDetail(boolean showMaster) {
		m_availableDetail = true;
		m_animationTriggerDetail.trigger();
		
		if (checkIfNarrow() || !showMaster || m_lastUserNavigationWasFastNavigation()) {
			m_visibleMaster = false;
			m_visibleDetail = true;
		} else {
			m_visibleMaster = true;
			m_visibleDetail = true;
		}
	}
	
	/**
	 * Both single-pane actions store "true" in the preference, and the master-detail action stores
	 * "false".
	 */
	public void onMasterOnlyAction(ActionEvent e) {
		showMasterOnly(true);
		if(m_pvShowDetailWithHiddenMaster != null) m_pvShowDetailWithHiddenMaster.setValue("true");
	}
	
	private void showMasterOnly (boolean byUser) {
		m_visibleSetByUser = byUser;
		m_visibleMaster = true;
		m_visibleDetail = false;
		m_animationTriggerMaster.trigger();
	}
	
	public void onDetailOnlyAction(ActionEvent e) {
		showDetailOnly(true);
		if(m_pvShowDetailWithHiddenMaster != null) m_pvShowDetailWithHiddenMaster.setValue("true");
	}
	
	private void showDetailOnly (boolean byUser) {
		m_visibleSetByUser = byUser;
		m_visibleMaster = false;
		m_visibleDetail = true;
		m_animationTriggerDetail.trigger();
	}
	
	public void onMasterDetailAction(ActionEvent e) {
		showMasterDetail(true);
		if(m_pvShowDetailWithHiddenMaster != null) m_pvShowDetailWithHiddenMaster.setValue("false");
	}
	
	/**
	 * The triggers fire before the flags change, and only for panes that are currently hidden.
	 * When wide, both panes are shown. When narrow, the single visible pane swaps: a visible
	 * master gives way to the detail, and otherwise the master is shown. The fast-navigation mark
	 * is cleared.
	 */
	private void showMasterDetail (boolean byUser) {
		if (!m_visibleMaster) m_animationTriggerMaster.trigger();
		if (!m_visibleDetail) m_animationTriggerDetail.trigger();
		if (!checkIfNarrow()) {
			m_visibleMaster = true;
			m_visibleDetail = true;
		} else { 
			if (m_visibleMaster) {
				m_visibleMaster = false;
				m_visibleDetail = true;
			} else {
				m_visibleMaster = true;
				m_visibleDetail = false;
			}
		}
		m_lastUserNavigationWasFastNavigation(false);
		m_visibleSetByUser = byUser;
	}
	
	/**
	 * Always swaps to a single pane, whatever the width, and records fast navigation so that the
	 * next notifyMasterDetail opens the detail alone.
	 */
	public void onMasterDetailFastAction(ActionEvent e) {
		if (!m_visibleMaster) m_animationTriggerMaster.trigger();
		if (!m_visibleDetail) m_animationTriggerDetail.trigger();
		if (m_visibleMaster) {
			m_visibleMaster = false;
			m_visibleDetail = true;
		} else {
			m_visibleMaster = true;
			m_visibleDetail = false;
		}
		m_lastUserNavigationWasFastNavigation(true);
		m_visibleSetByUser = true;
	}
	
	/**
	 * Layouts chosen here pass byUser false, so they can be recomputed on the next change in
	 * space.
	 */
	public void onAvailableSpaceAction(ActionEvent e) {
		if (!m_availableDetail) return;
		if (m_visibleSetByUser) return;
		if (checkIfNarrow())
			showDetailOnly(false);
		else 
			showMasterDetail(false);
	}
	
	/**
	 * Holds semicolon-separated width categories from the client; checkIfNarrow tests only whether
	 * the value starts with "SMALL", so "SMALL;LARGE" counts as narrow.
	 */
	String m_availableSpace = "LARGE;LARGE";
	boolean mm_lastUserNavigationWasFastNavigation = false;
	
	public String getAvailableSpace() {
		return m_availableSpace;
	}

	public void setAvailableSpace(String value) {
		this.m_availableSpace = value;
	}
	
	int m_pixelWidthToSwitchIntoSingleView = 500;
	
	/**
	 * Example: with the default of 500 this gives "SMALL:500;LARGE:100000".
	 */
	public String getHorizontalCategories() {
		return "SMALL:" + m_pixelWidthToSwitchIntoSingleView + ";LARGE:100000";
	}
	
	public int getPixelWidthToSwitchIntoSingleView() {
		return m_pixelWidthToSwitchIntoSingleView;
	}

	public void setPixelWidthToSwitchIntoSingleView(int pixelWidthToSwitchIntoSingleView) {
		this.m_pixelWidthToSwitchIntoSingleView = pixelWidthToSwitchIntoSingleView;
	}
	
	private boolean m_lastUserNavigationWasFastNavigation () {
		return mm_lastUserNavigationWasFastNavigation;
	}
	
	private void m_lastUserNavigationWasFastNavigation (boolean value) {
		mm_lastUserNavigationWasFastNavigation = value;
	}
	
	private boolean checkIfNarrow() {
		return m_availableSpace.startsWith("SMALL");
	}
}
