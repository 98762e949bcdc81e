/*
 * The pager keeps no page number of its own. The page is derived from the grid's scroll position
 * (Sbvalue), and each navigation action writes a new scroll position back to the grid, so
 * scrolling the grid directly also changes the page shown. Without a bound grid, the pager shows
 * page 1 of 1 and the actions do nothing.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceAny;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceInteger;

/**
 * Pages through the rows of a grid: the tag binds the grid ("grid") and the rows of one page
 * ("pagesize", default 10). The pager shows "page / pages" and scrolls the grid page by page.
 */
@CCGenClass (expressionBase="#{d.CCGridPager}")
public class CCGridPager
    extends PageBeanComponentAsControlWithAction
    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
{
    @attributeReference
    AttributeReferenceAny m_gridRef = new AttributeReferenceAny();

    @attributeReference
    AttributeReferenceInteger m_pagesizeRef = new AttributeReferenceInteger(10);

    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCGridPager}";
    }

    FIXGRIDListBinding<?> getGrid()
    {
        return (FIXGRIDListBinding<?>) m_gridRef.getValue();
    }

    int getPageSize()
    {
        // A page size below 1 is raised to 1, so the divisions in getPage and getPages never
        // divide by zero.
        return Math.max(1, (Integer) m_pagesizeRef.getValue());
    }

    /** The current page, counted from 1. */
    public int getPage()
    {
        // Example: with page size 10, scroll position 25 gives 25 / 10 + 1 = page 3. A position
        // between two page starts counts as the page it falls in.
        return getGrid() == null ? 1 : getGrid().getSbvalue() / getPageSize() + 1;
    }

    /** The number of pages; an empty grid has one. */
    public int getPages()
    {
        int rows = getGrid() == null ? 0 : getGrid().getItems().size();
        // Ceiling division: 21 rows at size 10 give (21 + 9) / 10 = 3 pages, while 0 rows give 0,
        // which is raised to 1.
        return Math.max(1, (rows + getPageSize() - 1) / getPageSize());
    }

    public String getPageText()
    {
        return getPage() + " / " + getPages();
    }

    public void onFirstAction(ActionEvent event)
    {
        showPage(1);
    }

    public void onPreviousAction(ActionEvent event)
    {
        // On page 1 this asks for page 0, and showPage clamps it back to 1. onNextAction on the
        // last page is clamped the same way.
        showPage(getPage() - 1);
    }

    public void onNextAction(ActionEvent event)
    {
        showPage(getPage() + 1);
    }

    public void onLastAction(ActionEvent event)
    {
        showPage(getPages());
    }

    private void showPage(int page)
    {
        if (getGrid() == null)
            return;
        // Clamping keeps the scroll position at a page start between 0 and the start of the last
        // page. Example: page 3 at size 10 gives scroll position 20.
        page = Math.max(1, Math.min(page, getPages()));
        getGrid().setSbvalue((page - 1) * getPageSize());
    }
}
