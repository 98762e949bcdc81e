/*
 * Drives the CCBeanToolXMLCreator page bean through a headless session by expression. The test
 * adds a row, names PojoPerson as its class, adds a service row for PojoEchoService.echo and
 * saves. It then checks the generated XML and the file written into a temporary project directory,
 * and that a fresh session starts with the same configuration. The session helper gives the tool
 * that directory through the request parameter "ccprojectdirectory".
 */
package org.daltenia.ccaddons.pojo.pagebeans.tools;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pojo.PojoEchoService;
import org.daltenia.ccaddons.pojo.PojoPerson;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BeanToolXMLCreatorTest
{
    /**
     * Each test gets its own new empty folder, so the saved file never comes from an earlier run.
     */
    @TempDir
    Path dir;

    HeadlessSession session()
    {
        HeadlessSession result = new HeadlessSession(Dispatcher.class);
        // A dynamic proxy serves as the servlet request in the session map. Its getParameter
        // returns the temporary directory for "ccprojectdirectory" and null for other names, and
        // every other method returns null. The name check comes first, so calls without arguments
        // never read a[0].
        result.getContext().getSessionMap().put(HttpSessionAccess.REQUEST, Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { jakarta.servlet.http.HttpServletRequest.class },
            (p, m, a) -> m.getName().equals("getParameter") && "ccprojectdirectory".equals(a[0]) ? dir.toString() : null));
        return result;
    }

    /** A new row is selected; saving stores the configuration and the XML, which the next session reads. */
    @Test
    void newSaveAndReadAgain() throws Exception
    {
        HeadlessSession session = session();
        // The new row must also be the selected item, because the set below writes through
        // grid.selectedItem.
        session.invoke("#{d.CCBeanToolXMLCreator.onNewAction}");
        CCBeanToolXMLCreator tool = (CCBeanToolXMLCreator) session.get("#{d.CCBeanToolXMLCreator}");
        assertEquals(1, tool.getGrid().getItems().size());
        assertSame(tool.getGrid().getItems().get(0), tool.getGrid().getSelectedItem());
        session.set("#{d.CCBeanToolXMLCreator.grid.selectedItem.classInfo.className}", PojoPerson.class.getName());
        session.invoke("#{d.CCBeanToolXMLCreator.onNewServiceAction}");
        // The row that onNewServiceAction added is read as index 0 and filled through its Java
        // objects instead of expressions.
        tool.getServicesGrid().getItems().get(0).getServiceInfo().setServiceClassName(PojoEchoService.class.getName());
        tool.getServicesGrid().getItems().get(0).getServiceInfo().setMethodName("echo");
        session.invoke("#{d.CCBeanToolXMLCreator.onSaveAction}");

        String xml = (String) session.get("#{d.CCBeanToolXMLCreator.generatedXML}");
        // The expected XML lists age before name, which is not the order the fields are declared
        // in PojoPerson, and gives each property's boxed type.
        assertTrue(xml.contains("<bean class=\"" + PojoPerson.class.getName() + "\"><property name=\"age\" type=\"java.lang.Integer\"/><property name=\"name\" type=\"java.lang.String\"/></bean>"), xml);
        assertTrue(xml.contains("<service class=\"" + PojoEchoService.class.getName() + "\" method=\"echo\" request=\"" + PojoEchoService.Request.class.getName() + "\""), xml);
        // The file in the project directory must hold exactly the text that generatedXML returns.
        assertEquals(xml, Files.readString(new File(dir.toFile(), "CCEE Pojo Beans.xml").toPath()));

        // A second session() builds a new HeadlessSession and proxy over the same directory. The
        // checks expect its tool to start with the one saved class and its service row.
        CCBeanToolXMLCreator again = (CCBeanToolXMLCreator) session().get("#{d.CCBeanToolXMLCreator}");
        assertEquals(1, again.getToolConfig().getClassInfos().size());
        assertEquals(PojoPerson.class.getName(), again.getGrid().getItems().get(0).getClassInfo().getClassName());
        assertEquals("echo", again.getServicesGrid().getItems().get(0).getServiceInfo().getMethodName());
    }
}
