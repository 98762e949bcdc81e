/*
 * Checks the component version of the paint area: PageBeanPaintArea nested inside itself, its
 * editor, and its layout tool, each reached through a headless session. Before each test the
 * stream store moves to a temporary folder and the status child is saved under status. Every
 * layout here can therefore place that child, and the tool's grid starts with one row. A ${status}
 * value hands the parent's status parameter down a level, and the context map finally resolves the
 * reference to a number.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.pbc;

import static org.junit.jupiter.api.Assertions.*;
import static org.daltenia.ccaddons.pagebeanpaintarea.PaintAreaConfigs.*;

import java.nio.file.Path;
import java.util.List;

import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import managedbeans.TestPageBeanPaintAreaStatusUI;

class PageBeanPaintAreaPbcTest
{
	@TempDir
	Path store;

	HeadlessSession session = new HeadlessSession(Dispatcher.class);

	@BeforeEach
	void streamStore()
	{
		System.setProperty(StreamStore.DIR_PROPERTY, store.toString());
		saveStatusChild();
	}

	@AfterEach
	void defaultStreamStore()
	{
		System.clearProperty(StreamStore.DIR_PROPERTY);
	}

	@Test
	void nestedAreasPassParametersDown()
	{
		// pbc-mid is 100 by 100, places the status child at 5,5 and passes its own status
		// parameter on.
		PageBeanPaintAreaManager.saveConfig("pbc-mid", config(PageBeanPaintArea.class, "100", "100", "status",
				instance("status", "5", "5", value("status", "${status}"))));
		// pbc-top has no size, places pbc-mid at the origin and passes its status parameter on in
		// the same way.
		PageBeanPaintAreaManager.saveConfig("pbc-top", config(PageBeanPaintArea.class, null, null, "status",
				instance("pbc-mid", "0", "0", value("status", "${status}"))));
		PageBeanPaintArea top = (PageBeanPaintArea) session.get("#{d.PageBeanPaintArea}");
		top.init("pbc-top");
		// The top area's status is 4712.status, which the sample context maps to 1; the value
		// reaches the status child two levels down.
		top.initPageBeanPaintAreaConfiguration(context(), List.of(value("status", "4712.status")));
		top.refreshPageBeanPaintAreaContent();
		assertEquals("4712.status", session.get("#{d.PageBeanPaintArea.instances[0].instances[0].statusReference}"));
		assertEquals(1, session.get("#{d.PageBeanPaintArea.instances[0].instances[0].status}"));
		// the include of each pane binds to its own child
		ComponentNode pane = top.getContent().getContentNodes().get(0);
		assertSame(top.getInstances().get(0), pane.getSubNodes().get(0).getAttributeValue("pagebeanbinding"));
		// The parts are x;y;width;height;z: the origin, pbc-mid's 100 by 100, and 100 for z, which
		// was not set.
		assertEquals("0;0;100;100;100", pane.getAttribute("bounds"));
	}

	@Test
	void editorSnapsMovedInstancesToTenPixels()
	{
		// An empty layout with no parameters and no instances, to start the editor on.
		PageBeanPaintAreaManager.saveConfig("test1", config(PageBeanPaintArea.class, null, null, null));
		String ed = "#{d.PageBeanPaintAreaEditor";
		// Dropping the new-component drag string for status at 23,47 adds an instance of that
		// config, and the editor's parameter list then holds the id status.
		session.invoke(ed + ".preview.onScrollpaneAction}", new BaseActionEventDrop(null, "ccpagebeanpaintareanewcomponent:status", 0, 0, 23, 47, 0, 0));
		assertEquals("status", session.get(ed + ".params.items[0].id}"));
		// Moving instance 0 to 23,47 with the further values 2 and 3 stores x 30 and y 50. Both
		// are multiples of ten; the UI editor test gets 20 and 50 for the same point with those
		// values at 0.
		session.invoke(ed + ".preview.onScrollpaneAction}", new BaseActionEventDrop(null, "ccpagebeanpaintareacomponent:0", 0, 0, 23, 47, 2, 3));
		assertEquals("30", session.get(ed + ".config.containedInstances[0].x}"));
		assertEquals("50", session.get(ed + ".config.containedInstances[0].y}"));
		assertTrue(session.get(ed + ".preview.instances[0]}") instanceof TestPageBeanPaintAreaStatusUI);
		// the overlay of the preview calls back into that preview
		ComponentNode overlay = ((PageBeanPaintArea) session.get(ed + ".preview}")).getContent().getContentNodes().get(1);
		// The overlay is the second content node, after the pane of the instance.
		assertEquals("#400000", overlay.getAttributeValue("border"));

		// a config with more than ten parameters opens, and the parameter texts stay stored
		org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig many = config(PageBeanPaintArea.class, null, null, "p0");
		// p1 to p10 are each taken from a throwaway config, so each one carries the text Reference
		// of pN.
		for (int i = 1; i <= 10; i++)
			many.getParameters().add(config(PageBeanPaintArea.class, null, null, "p" + i).getParameters().get(0));
		PageBeanPaintAreaManager.saveConfig("many", many);
		// Only the editor's constructor runs; the assertions then read the stored stream, not the
		// editor.
		new PageBeanPaintAreaEditor((org.daltenia.workplace.IWorkpageDispatcher) session.get("#{d}"), "many", context());
		many = PageBeanPaintAreaManager.unmarshalConfig(StreamStore.getInstance().readUTF8("ccpagebeanpaintarea/many.xml", true));
		// All eleven parameters are still stored, and index 10 still holds p10 with its text.
		assertEquals(11, many.getParameters().size());
		assertEquals("Reference of p10", many.getParameters().get(10).getText());
	}

	@Test
	void toolCreatesComponentLayouts()
	{
		session.set("#{d.PageBeanPaintAreaTool.newLayoutId}", "L2");
		session.invoke("#{d.PageBeanPaintAreaTool.onCreateLayout}");
		// The component tool creates a config of PageBeanPaintArea, opens the editor on it and
		// lists it after the status row from the setup.
		assertEquals(PageBeanPaintArea.class.getName(), PageBeanPaintAreaManager.readConfig("L2").getPageBeanClassname());
		assertEquals("L2", session.get("#{d.PageBeanPaintAreaTool.editorBean.configId}"));
		assertEquals("L2", session.get("#{d.PageBeanPaintAreaTool.grid.items[1].id}"));
		// an existing id keeps its layout and its single row
		session.set("#{d.PageBeanPaintAreaTool.newLayoutId}", "status");
		session.invoke("#{d.PageBeanPaintAreaTool.onCreateLayout}");
		assertEquals(1, PageBeanPaintAreaManager.readConfig("status").getParameters().size());
		assertEquals(2, ((List<?>) session.get("#{d.PageBeanPaintAreaTool.grid.items}")).size());
	}
}
