/*
 * Opens the other diagram screens through a headless session: the property editor, the chart
 * configuration editor, the library browser, the chart editor, the shape action icon and the
 * preview session. Each test fetches its screen bean by expression, prepares it with test data,
 * then reads and writes properties or invokes actions by the same expressions and checks the bean
 * or the model. The tests share no state beyond their own session.
 */
package org.daltenia.ccaddons.diagram.pbc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ChartConfiguration;
import org.daltenia.ccaddons.diagram.ChartLineInstance;
import org.daltenia.ccaddons.diagram.DiagramTestData;
import org.daltenia.ccaddons.diagram.ENUMLineAnchor;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.ShapeCategory;
import org.daltenia.ccaddons.diagram.ShapeLibrary;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.dc.IDrawCommand;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.jsfserver.pagebean.component.AbstractPageBeanComponent;
import org.junit.jupiter.api.Test;

class DiagramScreensTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void propertyEditorCorrectsDisallowedArrows()
    {
        ChartingAreaUI area = (ChartingAreaUI) session.get("#{d.ChartingAreaUI}");
        area.prepare(DiagramTestData.repository(), DiagramTestData.lineChart(), null);
        // Invoking the line's info with invoke(1) selects line l, which the property editor action
        // then edits.
        session.invoke("#{d.ChartingAreaUI.lineInfos['l'].onAction}", new BaseActionEventInvoke(new UIComponent(), "invoke(1)"));
        session.invoke("#{d.ChartingAreaUI.actionController.openPropertyEditorAction.onAction}");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        assertEquals(600, popup.getHeight());
        String editor = ((AbstractPageBeanComponent) popup.getContent()).getExpressionUsedInPage().replace("}", "");
        assertEquals("Line", session.get(editor + ".objectType}"));
        // line type L: from [NOARROW], to [NOARROW, FILLEDARROW]
        assertEquals(false, session.get(editor + ".editor.boolFromArrowSelectionAvailable}"));
        // Arrow selection is offered only where the line type allows more than one arrow.
        assertEquals(true, session.get(editor + ".editor.boolToArrowSelectionAvailable}"));
        ChartLineInstance cli = area.getChart().findLineInstance("l");
        cli.setArrowFrom(ENUMLineArrow.FILLEDARROW);
        // The from-arrow is set to a value the type disallows; the change handler is expected to
        // set it back to NOARROW, the only allowed one.
        session.invoke(editor + ".editor.onPropertyChanged}");
        assertEquals(ENUMLineArrow.NOARROW, cli.getArrowFrom());
    }

    @Test
    void gridConfigurationEditorReportsChanges()
    {
        ChartingAreaUI area = (ChartingAreaUI) session.get("#{d.ChartingAreaUI}");
        area.prepare(DiagramTestData.repository(), new Chart(), null);
        session.invoke("#{d.ChartingAreaUI.actionController.openConfigurationEditorAction.onAction}");
        BasePopup popup = (BasePopup) session.getPopups().get(0);
        assertEquals(270, popup.getWidth());
        String editor = ((AbstractPageBeanComponent) popup.getContent()).getExpressionUsedInPage().replace("}", "");
        // A new chart with no explicit area size shows as 100% x 100%, while the configuration at
        // 562 with 800 by 600 shows as 800x600.
        assertEquals("100% x 100%", session.get(editor + ".size}"));
        assertEquals(9, ((ChartConfigurationEditorUI) popup.getContent()).getGridSpacingVVs().size());
        session.set(editor + ".chartConfiguration.gridSpacing}", "10");
        // The paint area trigger counts redraws; one property change must raise it by exactly one.
        int redraws = area.getPaintAreaTrigger().getCount();
        session.invoke(editor + ".onPropertyChangeAction}");
        assertEquals(redraws + 1, area.getPaintAreaTrigger().getCount());
        assertEquals("grid(10,10,#FBFBFB)", area.getGridDrawCommand());

        ChartConfiguration config = new ChartConfiguration();
        config.setChartAreaWidth(800);
        config.setChartAreaHeight(600);
        ChartConfigurationEditorUI sized = new ChartConfigurationEditorUI();
        sized.prepare(config, null);
        assertEquals("800x600", sized.getSize());
    }

    @Test
    void libraryBrowserShowsTheChosenCategory()
    {
        ShapeLibrary library = new ShapeLibrary();
        // Category c0 holds T1 and T2, c1 holds T3; the browser shows c0 first.
        for (String[] category : new String[][] { { "c0", "T1", "T2" }, { "c1", "T3" } })
        {
            ShapeCategory cat = new ShapeCategory();
            cat.setCategoryId(category[0]);
            for (int i = 1; i < category.length; i++)
            {
                ShapeType t = new ShapeType();
                t.setShapeTypeId(category[i]);
                library.getShapeTypes().add(t);
                cat.getShapeTypeIds().add(category[i]);
            }
            library.getCategories().add(cat);
        }
        LibraryBrowserUI browser = (LibraryBrowserUI) session.get("#{d.LibraryBrowserUI}");
        browser.prepare(new ShapeRepository(library), null);
        assertEquals(Set.of("T1", "T2"), browser.getShapeTypes().keySet());
        // Library icons send SHAPETYPE: plus the type id when dragged, the same info that
        // ChartingAreaTest drops on the canvas.
        assertEquals("SHAPETYPE:T1", icon(browser).getAttributeValue("dragsend"));
        // Selecting value "1" switches to the second category, c1.
        session.invoke("#{d.LibraryBrowserUI.onObSelection}", new BaseActionEvent(new UIComponent(), "select", "1"));
        assertEquals(Set.of("T3"), browser.getShapeTypes().keySet());
        browser.setEditable(false);
        // A non-editable browser is expected to drop the drag attribute from its icons.
        assertNull(icon(browser).getAttributeValue("dragsend"));
    }

    static ComponentNode icon(LibraryBrowserUI browser)
    {
        // pane / row / [distance, icon, distance]
        return browser.getDynContent().getContentNodes().get(0).getSubNodes().get(0).getSubNodes().get(1);
    }

    @Test
    void chartEditorOpensOnTheTestLibrary()
    {
        // The chart editor from the session already holds the test library with 21 shape types and
        // offers 3 languages.
        ChartEditorUI editor = (ChartEditorUI) session.get("#{d.ChartEditorUI}");
        assertEquals(21, editor.getChartingArea().getShapeRepository().getShapeTypes().size());
        assertEquals(3, editor.getLanguageVVB().size());
        Chart chart = new Chart();
        editor.prepare(DiagramTestData.repository(), chart, null);
        // Preparing a new chart is expected to set its area width to 11111.
        assertEquals(11111, chart.getConfig().getChartAreaWidth());
        session.set("#{d.ChartEditorUI.language}", "en");
        // Choosing "en" is expected to set the view root's locale to en_DE.
        assertEquals(new Locale("en", "DE"), FacesContext.getCurrentInstance().getViewRoot().getLocale());
        editor.setEditable(false);
        assertNull(session.get("#{d.ChartEditorUI.chartingArea.dropReceive}"));
    }

    @Test
    void chartEditorListsLanguagesOnceKeepsRouteCornersAndReadsDrawTerms()
    {
        ChartEditorUI editor = (ChartEditorUI) session.get("#{d.ChartEditorUI}");
        Chart chart = DiagramTestData.lineChart();
        chart.findShapeInstance("B").setY(200);
        chart.getLineInstances().get(0).setAnchorTo(ENUMLineAnchor.TOP);
        editor.prepare(DiagramTestData.repository(), chart, null);
        // Preparing again must leave 3 languages, not add them a second time.
        assertEquals(3, editor.getLanguageVVB().size());
        String route = "#{d.ChartEditorUI.chartingArea.lineInfos['l'].interimPoints}";
        // A route set by hand must be read back unchanged and not replaced by a computed one.
        session.set(route, "25;0;25;100;150;100;150;150");
        assertEquals("25;0;25;100;150;100;150;150", session.get(route));
        // Spaces around the operator are allowed: 45% of 100 plus 2 plus the offset 100 gives 147.
        assertEquals(147, new IDrawCommand.IntParameter("45% + 2").calculateAbsolute(100, 100));
    }

    @Test
    void shapeActionIconCallsItsListener()
    {
        List<String> calls = new ArrayList<String>();
        ShapeActionUI action = (ShapeActionUI) session.get("#{d.ShapeActionUI}");
        // The listener, icon path, width 16 and height 12 are passed to prepare; invoking onAction
        // must call the listener once.
        action.prepare(() -> calls.add("execute"), "/icon.png", 16, 12);
        session.invoke("#{d.ShapeActionUI.onAction}");
        assertEquals(Arrays.asList("execute"), calls);
        assertEquals(16, session.get("#{d.ShapeActionUI.width}"));
    }

    @Test
    void previewShowsTheTestLibrary()
    {
        // A session built with the extra true argument is expected to fill the canvas and the
        // browser with the test library on its own.
        HeadlessSession preview = new HeadlessSession(Dispatcher.class, true);
        ChartingAreaUI area = (ChartingAreaUI) preview.get("#{d.ChartingAreaUI}");
        assertEquals(21, area.getShapeRepository().getShapeTypes().size());
        assertNotNull(area.getChart());
        LibraryBrowserUI browser = (LibraryBrowserUI) preview.get("#{d.LibraryBrowserUI}");
        assertEquals(3, browser.getShapeCategories().size());
    }
}
