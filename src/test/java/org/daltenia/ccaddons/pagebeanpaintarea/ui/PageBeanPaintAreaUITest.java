/*
 * Checks the page bean version of the paint area: PageBeanPaintAreaUI renders a stored layout, its
 * editor places and edits instances, and its tool creates layouts. Before each test the stream
 * store moves to a temporary folder and the status child is saved under status. Beans are created
 * on the session's dispatcher and addressed by the expression they report, so nested instances can
 * be read through the session as a page would read them. A parameter value either names a context
 * key directly or passes the parent's parameter on as ${status}.
 */
package org.daltenia.ccaddons.pagebeanpaintarea.ui;

import static org.junit.jupiter.api.Assertions.*;
import static org.daltenia.ccaddons.pagebeanpaintarea.PaintAreaConfigs.*;

import java.nio.file.Path;
import java.util.List;

import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaConfig;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaInstance;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaManager;
import org.daltenia.ccaddons.pagebeanpaintarea.pbc.PageBeanPaintArea;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageBeanPaintAreaUITest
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

	/**
	 * getExpressionUsedInPage ends with a closing brace; cutting that last character leaves an
	 * expression the tests extend, for example with .instances[0].status}.
	 */
	String base(Object bean)
	{
		String x = ((PageBeanPaintAreaUI) bean).getExpressionUsedInPage();
		return x.substring(0, x.length() - 1);
	}

	@Test
	void rendererPlacesChildrenAndPassesParameters()
	{
		// A second instance at the origin with a fixed reference, its own width 50, z 7 and a
		// background paint.
		PageBeanPaintAreaInstance second = instance("status", "0", "0", value("status", "fix"));
		second.setWidth("50");
		second.setZ("7");
		second.setBgpaint("rectangle(0,0,100%,100%,#FF0000)");
		PageBeanPaintAreaManager.saveConfig("ui-parent", config(PageBeanPaintAreaUI.class, null, null, "status",
				instance("status", "10", "20", value("status", "${status}")), second));
		// The parent's status parameter is 4711.status; the first instance receives it through
		// ${status}, and the context maps it to 2.
		PageBeanPaintAreaUI area = new PageBeanPaintAreaUI((IWorkpageDispatcher) session.get("#{d}"), "ui-parent",
				List.of(value("status", "4711.status")), context());
		String x = base(area);
		assertEquals("4711.status", session.get(x + ".instances[0].statusReference}"));
		assertEquals(2, session.get(x + ".instances[0].status}"));
		// A fixed value is passed on as it is, even though it is not a key of the context.
		assertEquals("fix", session.get(x + ".instances[1].statusReference}"));
		List<ComponentNode> nodes = area.getContent().getContentNodes();
		assertEquals(2, nodes.size(), "no edit overlays outside the editor");
		// x;y;width;height;z: 10 and 20 from the instance, 30 and 80 from the status child config,
		// and 100 for the z that was not set.
		assertEquals("10;20;30;80;100", nodes.get(0).getAttribute("bounds"));
		// The instance's own width 50 replaces the child's 30, while the height 80 still comes
		// from the child; z is the 7 that was set.
		assertEquals("0;0;50;80;7", nodes.get(1).getAttribute("bounds"));
		assertEquals("rectangle(0,0,100%,100%,#FF0000)", nodes.get(1).getAttribute("bgpaint"));
		// Outside the editor the area has no drop target, and a move event sent anyway leaves the
		// stored x at 10.
		assertNull(area.getDropReceive());
		area.onScrollpaneAction(new BaseActionEventDrop(null, "ccpagebeanpaintareacomponent:0", 0, 0, 0, 0, 0, 0));
		assertEquals("10", PageBeanPaintAreaManager.readConfig("ui-parent").getContainedInstances().get(0).getX());
	}

	@Test
	void holdsALayoutOfTheComponentTool()
	{
		// pbc is a component layout that places the status child; ui-parent places pbc, so the UI
		// area holds a component area as its child.
		PageBeanPaintAreaManager.saveConfig("pbc", config(PageBeanPaintArea.class, null, null, "status", instance("status", "0", "0", value("status", "${status}"))));
		PageBeanPaintAreaManager.saveConfig("ui-parent", config(PageBeanPaintAreaUI.class, null, null, "status", instance("pbc", "0", "0", value("status", "${status}"))));
		PageBeanPaintAreaUI area = new PageBeanPaintAreaUI((IWorkpageDispatcher) session.get("#{d}"), "ui-parent", List.of(value("status", "4711.status")), context());
		// 4711.status passes through both levels, and the context maps it to 2.
		assertEquals(2, session.get(base(area) + ".instances[0].instances[0].status}"));
	}

	@Test
	void editorDropsMovesEditsAndRemovesInstances()
	{
		// An empty layout named test1; the editor works on its stream, as the read after the move
		// shows.
		PageBeanPaintAreaManager.saveConfig("test1", config(PageBeanPaintAreaUI.class, null, null, null));
		String ed = "#{d.PageBeanPaintAreaEditorUI";
		// The component list offers status only: the layout test1 that the editor has open is not
		// listed.
		assertEquals(List.of("status"), ((List<?>) session.get(ed + ".components.items}")).stream().map(i -> ((PageBeanPaintAreaEditorUI.ComponentsItem) i).getText()).toList());
		session.invoke(ed + ".preview.onScrollpaneAction}", new BaseActionEventDrop(null, "ccpagebeanpaintareanewcomponent:status", 0, 0, 23, 47, 0, 0));
		assertEquals("23", session.get(ed + ".currentInstance.x}"), "a new component keeps its pixel");
		assertEquals("status", session.get(ed + ".params.items[0].id}"));
		// The new instance becomes the current one and gets the border #400000 in the preview.
		assertEquals(List.of("#400000"), session.get(ed + ".preview.instanceBorders}"));
		assertEquals(2, ((List<?>) session.get(ed + ".preview.content.contentNodes}")).size(), "pane and edit overlay");

		// Moving instance 0 to 23,47 puts it on the ten pixel grid at 20 and 50, and the layout is
		// written to the stream without a separate save.
		session.invoke(ed + ".preview.onScrollpaneAction}", new BaseActionEventDrop(null, "ccpagebeanpaintareacomponent:0", 0, 0, 23, 47, 0, 0));
		PageBeanPaintAreaConfig stored = PageBeanPaintAreaManager.unmarshalConfig(StreamStore.getInstance().readUTF8("ccpagebeanpaintarea/test1.xml", true));
		assertEquals("20", stored.getContainedInstances().get(0).getX());
		assertEquals("50", stored.getContainedInstances().get(0).getY());

		// Giving the parameter a value and refreshing the preview lets the instance resolve
		// 4711.status to 2.
		session.set(ed + ".params.items[0].value}", "4711.status");
		session.invoke(ed + ".onRefreshPreview}");
		assertEquals(2, session.get(ed + ".preview.instances[0].status}"));

		// The edit icon of instance 0 makes it the current instance; removing it clears the
		// current instance and empties the preview.
		session.invoke(ed + ".preview.onEditIconAction}", new BaseActionEventInvoke(null, "invoke", "0"));
		assertEquals(Boolean.TRUE, session.get(ed + ".instanceAvailable}"));
		session.invoke(ed + ".onRemoveCurrentInstance}");
		assertEquals(Boolean.FALSE, session.get(ed + ".instanceAvailable}"));
		assertTrue(((List<?>) session.get(ed + ".preview.instances}")).isEmpty());

		// a config with more than ten parameters opens, and the parameter texts stay stored
		PageBeanPaintAreaConfig many = config(PageBeanPaintAreaUI.class, null, null, "p0");
		// Each added parameter is the single one of a throwaway config, so its text is Reference
		// of pN.
		for (int i = 1; i <= 10; i++)
			many.getParameters().add(config(PageBeanPaintAreaUI.class, null, null, "p" + i).getParameters().get(0));
		PageBeanPaintAreaManager.saveConfig("many", many);
		// Only the constructor runs; the check is on the stream it leaves behind.
		new PageBeanPaintAreaEditorUI((IWorkpageDispatcher) session.get("#{d}"), "many", context());
		stored = PageBeanPaintAreaManager.unmarshalConfig(StreamStore.getInstance().readUTF8("ccpagebeanpaintarea/many.xml", true));
		assertEquals(11, stored.getParameters().size());
		assertEquals("Reference of p10", stored.getParameters().get(10).getText());
	}

	@Test
	void toolCreatesLayoutsAndOpensTheEditor()
	{
		// An id of blanks counts as no id: an error message appears, and the grid keeps its single
		// status row.
		session.set("#{d.PageBeanPaintAreaToolUI.newLayoutId}", "  ");
		session.invoke("#{d.PageBeanPaintAreaToolUI.onCreateLayout}");
		assertEquals(List.of("ERROR: No id specified"), session.getMessages());
		assertEquals(1, ((List<?>) session.get("#{d.PageBeanPaintAreaToolUI.grid.items}")).size());
		session.set("#{d.PageBeanPaintAreaToolUI.newLayoutId}", "L1");
		session.invoke("#{d.PageBeanPaintAreaToolUI.onCreateLayout}");
		assertEquals(PageBeanPaintAreaUI.class.getName(), PageBeanPaintAreaManager.readConfig("L1").getPageBeanClassname());
		// The new layout follows status in the grid and is opened in the editor at once.
		assertEquals("L1", session.get("#{d.PageBeanPaintAreaToolUI.grid.items[1].id}"));
		assertEquals("L1", session.get("#{d.PageBeanPaintAreaToolUI.editorBean.configId}"));
		// Executing the first row switches the editor to that layout.
		session.invoke("#{d.PageBeanPaintAreaToolUI.grid.items[0].onRowExecute}");
		assertEquals("status", session.get("#{d.PageBeanPaintAreaToolUI.editorBean.configId}"));
		// an existing id keeps its layout and its single row
		session.set("#{d.PageBeanPaintAreaToolUI.newLayoutId}", "status");
		session.invoke("#{d.PageBeanPaintAreaToolUI.onCreateLayout}");
		assertEquals(1, PageBeanPaintAreaManager.readConfig("status").getParameters().size());
		assertEquals(2, ((List<?>) session.get("#{d.PageBeanPaintAreaToolUI.grid.items}")).size());
	}
}
