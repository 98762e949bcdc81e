/*
 * Lets the user edit a tool configuration loaded from the project directory named in the request,
 * shown as two grids of class entries and service entries, and turn it into XML. The constructor
 * reads the directory, then prepare loads the config and refreshData builds one grid row per
 * entry. Each row holds the same info object as the config, so field edits reach the config at
 * once, but added or removed rows reach it only when onSaveAction rebuilds both lists from the
 * grids. Saving then writes the config and regenerates and saves the XML.
 */
package org.daltenia.ccaddons.pojo.pagebeans.tools;

import java.io.Serializable;

import org.daltenia.ccaddons.pojo.pagebeans.tools.logic.Logic;
import org.daltenia.ccaddons.pojo.pagebeans.tools.logic.ToolConfig;
import org.daltenia.ccaddons.pojo.pagebeans.tools.logic.ToolConfigClassInfo;
import org.daltenia.ccaddons.pojo.pagebeans.tools.logic.ToolConfigServiceInfo;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;

@CCGenClass(expressionBase = "#{d.CCBeanToolXMLCreator}")
public class CCBeanToolXMLCreator extends PageBeanComponent implements Serializable {

	public interface IListener extends Serializable {

	}

	/**
	 * One grid row for a class entry; the config list is not touched when rows are added or
	 * removed here.
	 */
	public class GridItem extends FIXGRIDItem implements Serializable {

		ToolConfigClassInfo i_classInfo;

		String i_className;

		public GridItem(ToolConfigClassInfo classInfo) {
			i_classInfo = classInfo;
		}

		public ToolConfigClassInfo getClassInfo() {
			return i_classInfo;
		}

		/**
		 * Removes only the grid row; the entry stays in the config until onSaveAction rebuilds the
		 * list from the grid.
		 */
		public void onRemoveItemAction(ActionEvent event) {
			m_grid.getItems().remove(this);
		}

		@Override
		public void onRowSelect() {
		}

		@Override
		public void onRowExecute() {
		}
	}

	public class ServicesGridItem extends FIXGRIDItem implements Serializable {

		ToolConfigServiceInfo i_serviceInfo;

		public ServicesGridItem(ToolConfigServiceInfo serviceInfo) {
			i_serviceInfo = serviceInfo;
		}

		public ToolConfigServiceInfo getServiceInfo() {
			return i_serviceInfo;
		}

		public void onRemoveItemAction(ActionEvent event) {
			m_servicesGrid.getItems().remove(this);
		}

		@Override
		public void onRowSelect() {
		}

		@Override
		public void onRowExecute() {
		}
	}

	private IListener m_listener;

	FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();

	FIXGRIDListBinding<ServicesGridItem> m_servicesGrid = new FIXGRIDListBinding<ServicesGridItem>();

	ToolConfig m_toolConfig;

	/**
	 * Placeholder text shown until a generate action replaces it.
	 */
	String m_generatedXML = "(not genereated yet)";

	String m_projectDirectory = null;

	/**
	 * The directory must be read before prepare, because prepare passes it to
	 * Logic.readToolConfig; the config name is fixed and no listener is given.
	 */
	public CCBeanToolXMLCreator() {
		m_projectDirectory = HttpSessionAccess.getCurrentRequest().getParameter("ccprojectdirectory");
		prepare("CCEE Pojo Beans", null);
	}

	public String getRootExpressionUsedInPage() {
		return "#{d.CCBeanToolXMLCreator}";
	}

	/**
	 * Replaces the loaded config and rebuilds both grids, so unsaved row additions and removals
	 * are lost.
	 */
	public void prepare(String configName, IListener listener) {
		m_toolConfig = Logic.readToolConfig(m_projectDirectory, configName);
		m_listener = listener;
		refreshData();
	}

	public FIXGRIDListBinding<GridItem> getGrid() {
		return m_grid;
	}

	public FIXGRIDListBinding<ServicesGridItem> getServicesGrid() {
		return m_servicesGrid;
	}

	public ToolConfig getToolConfig() {
		return m_toolConfig;
	}

	/**
	 * The new row holds an empty class entry and becomes the only selection; it joins the config
	 * only on save.
	 */
	public void onNewAction(ActionEvent event) {
		ToolConfigClassInfo classInfo = new ToolConfigClassInfo();
		GridItem gi = new GridItem(classInfo);
		m_grid.getItems().add(gi);
		m_grid.deselectCurrentSelection();
		m_grid.selectAndFocusItem(gi);
	}

	public void onNewServiceAction(ActionEvent event) {
		ToolConfigServiceInfo info = new ToolConfigServiceInfo();
		ServicesGridItem gi = new ServicesGridItem(info);
		m_servicesGrid.getItems().add(gi);
		m_servicesGrid.deselectCurrentSelection();
		m_servicesGrid.selectAndFocusItem(gi);
	}

	/**
	 * Clears both config lists and refills them from the grid rows in grid order, so removed rows
	 * are dropped and new ones appended. The config is saved before the XML is regenerated from
	 * it.
	 */
	public void onSaveAction(ActionEvent event) {
		m_toolConfig.getClassInfos().clear();
		m_toolConfig.getServiceInfos().clear();
		for (GridItem gi : m_grid.getItems()) {
			m_toolConfig.getClassInfos().add(gi.getClassInfo());
		}
		for (ServicesGridItem gi : m_servicesGrid.getItems()) {
			m_toolConfig.getServiceInfos().add(gi.getServiceInfo());
		}
		Logic.saveToolConfig(m_projectDirectory, m_toolConfig);

		onGeneratedAndSaveAction(null);
	}

	/**
	 * Builds XML in memory only; rows added or removed since the last save are missing, because
	 * the config lists change only in onSaveAction.
	 */
	public void onGenerateAction(ActionEvent event) {
		m_generatedXML = Logic.createXML(m_toolConfig);
	}

	public String getGeneratedXML() {
		return m_generatedXML;
	}

	public void setGeneratedXML(String value) {
		m_generatedXML = value;
	}

	public String getProjectDirectory() {
		return m_projectDirectory;
	}

	/**
	 * Also called by onSaveAction with a null event, which this method does not read.
	 */
	public void onGeneratedAndSaveAction(ActionEvent event) {
		m_generatedXML = Logic.createAndSaveXML(m_projectDirectory, m_toolConfig);
		Statusbar.outputSuccess("XML file was generated and saved.");
	}

	/**
	 * Each grid is cleared before it is filled, so repeated calls never duplicate rows.
	 */
	private void refreshData() {
		m_grid.getItems().clear();
		for (ToolConfigClassInfo classInfo : m_toolConfig.getClassInfos()) {
			m_grid.getItems().add(new GridItem(classInfo));
		}
		m_servicesGrid.getItems().clear();
		for (ToolConfigServiceInfo serviceInfo : m_toolConfig.getServiceInfos()) {
			m_servicesGrid.getItems().add(new ServicesGridItem(serviceInfo));
		}
	}

}
