/*
 * Checks that each listed component tag wrapper names a page bean class that can be loaded and
 * used. The class name comes from each tag's getPageBeanClassName and is loaded by reflection.
 * Beans whose annotation ties them to a Dispatcher expression are then resolved through a headless
 * session. All other beans only have to implement IPageBean. Three tags also have their bean class
 * names pinned to exact strings.
 */
package org.daltenia.ccaddons.pbc.ccpbc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseComponentTagPageBeanWrapper;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class TagWrappersTest
{
    /**
     * JUnit 5 creates a new test instance per test method by default, so each test gets its own
     * session.
     */
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void eachTagNamesABeanThatTheDispatcherResolves() throws Exception
    {
        List<BaseComponentTagPageBeanWrapper> tags = List.of(new BOXWITHSIDECOMMENTComponentTag(), new COLORDOTSComponentTag(),
            new COLORDOTSSEQUENCEComponentTag(), new COMBOBOXWITHOBJECTSComponentTag(), new EDITORFONTComponentTag(),
            new EDITORBORDERComponentTag(), new EDITORPADDINGComponentTag(), new GRIDPAGERComponentTag(), new CCEDITTEXTComponentTag(),
            new CCSHOWHTMLComponentTag(), new CLIENTFILEUPLOADComponentTag(), new SERVERFILEUPLOADComponentTag(),
            new SIZEABLETEXTAREAComponentTag(), new CCIMAGETEXTLISTComponentTag(), new CCUSAGEVARIANTBUTTONComponentTag(),
            new CCVALUESELECTIONComponentTag(), new COMPLEXVALUEEDITORComponentTag(), new DATAGRIDVIEW2ComponentTag(),
            new DATAGRIDVIEW2ONECELLComponentTag(), new HTMLEDITORComponentTag(), new IMAGEPALETTEComponentTag(), new USERCHARTUIComponentTag(),
            new PROMPTCHATWITHPLUGINSComponentTag(), new GUIDEDTEXTEDITORComponentTag(), new MOBILELINKFILESAVERComponentTag(),
            new DATAGRIDVIEW2DOFWComponentTag(), new DATAGRIDVIEW2ONECELLDOFWComponentTag());
        for (BaseComponentTagPageBeanWrapper tag : tags)
        {
            // getDeclaredMethod finds only methods declared on the concrete tag class itself, so a
            // tag that merely inherits getPageBeanClassName would fail here with
            // NoSuchMethodException.
            Class<?> bean = Class.forName((String) tag.getClass().getDeclaredMethod("getPageBeanClassName").invoke(tag));
            CCGenClass gen = bean.getAnnotation(CCGenClass.class);
            // The session lookup is used only when the expression base is exactly #{d.} plus the
            // simple class name; for example a bean CCColorDots would need #{d.CCColorDots}, and
            // the resolved object must then be of exactly that class, with the tag's name as the
            // failure message.
            if (gen != null && gen.expressionBase().equals("#{d." + bean.getSimpleName() + "}"))
                assertSame(bean, session.get(gen.expressionBase()).getClass(), tag.getClass().getSimpleName());
            else
                assertTrue(IPageBean.class.isAssignableFrom(bean), tag.getClass().getSimpleName());
        }
        // These three tags are checked by exact name, which also fixes the datagridview2dofw
        // package for the two database grids.
        assertEquals("org.daltenia.ccaddons.pbc.CCColorDots", new COLORDOTSComponentTag().getPageBeanClassName());
        assertEquals("org.daltenia.ccaddons.pbc.datagridview2dofw.CCDataGridView2DOFW", new DATAGRIDVIEW2DOFWComponentTag().getPageBeanClassName());
        assertEquals("org.daltenia.ccaddons.pbc.datagridview2dofw.CCDataGridView2OneCellDOFW", new DATAGRIDVIEW2ONECELLDOFWComponentTag().getPageBeanClassName());
    }
}
