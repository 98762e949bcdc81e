/*
 * Checks how page bean paint area configurations are stored: one XML stream per id in the stream
 * store. They are written by the layout tool or by marshalConfig and read back through
 * PageBeanPaintAreaManager. The stream store folder is pointed at a temporary folder before each
 * test and cleared after it, so the file written for layout S1 can be checked directly on disk.
 */
package org.daltenia.ccaddons.pagebeanpaintarea;

import static org.junit.jupiter.api.Assertions.*;
import static org.daltenia.ccaddons.pagebeanpaintarea.PaintAreaConfigs.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.daltenia.ccaddons.pagebeanpaintarea.ui.PageBeanPaintAreaUI;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageBeanPaintAreaManagerTest
{
	@TempDir
	Path store;

	@BeforeEach
	void streamStore()
	{
		System.setProperty(StreamStore.DIR_PROPERTY, store.toString());
	}

	@AfterEach
	void defaultStreamStore()
	{
		System.clearProperty(StreamStore.DIR_PROPERTY);
	}

	@Test
	void layoutCreatedByTheToolIsStoredAsXmlStream()
	{
		HeadlessSession session = new HeadlessSession(Dispatcher.class);
		session.set("#{d.PageBeanPaintAreaToolUI.newLayoutId}", "S1");
		session.invoke("#{d.PageBeanPaintAreaToolUI.onCreateLayout}");
		// The stream store keeps each config under ccpagebeanpaintarea/<id>.xml.
		assertTrue(Files.isRegularFile(store.resolve("ccpagebeanpaintarea/S1.xml")));
		assertTrue(PageBeanPaintAreaManager.getConfigs().contains("S1"));
		// With S1 removed from the manager's buffer, readConfig cannot return the object held in
		// memory and has to go to the stored XML.
		PageBeanPaintAreaManager.s_buffer.remove("S1");
		assertEquals(PageBeanPaintAreaUI.class.getName(), PageBeanPaintAreaManager.readConfig("S1").getPageBeanClassname());
	}

	@Test
	void xmlKeepsParametersInstancesAndValues()
	{
		// Width 200, height null, one parameter, and one instance at x 0 and y 100 with one value;
		// the instance's z is never set.
		PageBeanPaintAreaConfig config = config(PageBeanPaintAreaUI.class, "200", null, "status",
				instance("status", "0", "100", value("status", "4711.status")));
		PageBeanPaintAreaConfig read = PageBeanPaintAreaManager.unmarshalConfig(PageBeanPaintAreaManager.marshalConfig("x", config));
		assertEquals("200", read.getWidth());
		// A null height stays null after the round trip.
		assertNull(read.getHeight());
		assertEquals("status", read.getParameters().get(0).getId());
		assertEquals("Reference of status", read.getParameters().get(0).getText());
		PageBeanPaintAreaInstance instance = read.getContainedInstances().get(0);
		assertEquals("100", instance.getY());
		// z was never set, yet it reads back as 100; the renderer tests show the same 100 in their
		// bounds.
		assertEquals("100", instance.getZ());
		assertEquals("4711.status", instance.getParamValues().get(0).getValue());
	}

	@Test
	void missingOrExternalEntityConfigFails()
	{
		// A config id with no stored stream fails with an Error instead of returning null.
		assertThrows(Error.class, () -> PageBeanPaintAreaManager.readConfig("nothing-stored"));
		String xml = "<?xml version=\"1.0\"?><!DOCTYPE x [<!ENTITY e SYSTEM \"file:///etc/hostname\">]>"
				+ "<pageBeanPaintAreaConfig><width>&e;</width></pageBeanPaintAreaConfig>";
		// A document that declares an external entity is refused with an Error instead of having
		// the entity read into the width.
		assertThrows(Error.class, () -> PageBeanPaintAreaManager.unmarshalConfig(xml));
	}
}
