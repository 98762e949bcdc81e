/*
 * Renders a comparison of two texts as HTML for a page. Each text sits in a value delegation.
 * Before every render the control checks the current pair against the pair it last diffed, and it
 * recomputes only when either text has changed. The comparison uses either a character diff that
 * wraps deleted and inserted runs in colored del and ins tags, or DaisyDiffUtil, as chosen by
 * m_useDaisyDiff. A view index from 0 to 3 selects which pane is visible and which selector gets
 * the highlight color; the showView methods or an action's source reference set it.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.util.string.DaisyDiffUtil;
import org.daltenia.ccaddons.pbc.util.string.StringDiff;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;
import org.daltenia.jsfserver.util.valuemgmt.impl.IntegerValue;
import org.daltenia.jsfserver.util.valuemgmt.impl.StringValue;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCTextDiffControl}")

public class CCTextDiffControl 
	extends PageBeanComponent
	implements Serializable
{
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCTextDiffControl}";
	}
	//
	//################################################################
	// Main methods
	//################################################################
    //
	public static CCTextDiffControl createNullContentInstance()
    {
        // Returns a fresh instance, so the style colors and the preview sample texts are applied
        // just as the constructor applies them.
        return new CCTextDiffControl();
    }

    public CCTextDiffControl()
    {
    	// Runs first so that any later diff already uses the resolved colors. The field
    	// initializers have already set the templates with the ${color} placeholder before this
    	// body runs.
    	initColorsFromStyle();		
		// In the layout editor preview, sample HTML texts are loaded with DaisyDiff switched on,
		// so the designer sees a filled comparison.
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
		{
			prepareTexts("<html><h1>Text1</h1><p>Hello <b>world</b>! Dies ist <b>doch</b> schï¿½n.</p><ol><li>Eins</li><li>Zwei</li></ol></html>", 
					"<html><h1>Text2</h1><p>Hello <b>Welt</b>!<br><br>Dies ist doch schï¿½n.</p></html>", true);
	    }
		// A new control starts in view 2, where getVisibleBoth is true.
		showViewBoth();
    }
    
    private void initColorsFromStyle()
    {
		// Puts the style's green and red background values into the templates once. Tag strings
		// set later through setInsOpen or setDelOpen skip this substitution.
		m_insOpen  = m_insOpen.replace("${color}",  StyleManager.getStyleValue("@backgroundColorGreen@"));
		m_delOpen  = m_delOpen.replace("${color}",  StyleManager.getStyleValue("@backgroundColorRed@"));
    }
    //
	//################################################################
	// Choice of the diff algorithm
	//################################################################
    //
    boolean m_useDaisyDiff = false;
    
    /**
     * Only compareTexts reads this flag. Changing it does not by itself trigger a new comparison,
     * because onBeforeRendering looks only at the texts.
     */
    public boolean getUseDaisyDiff()
    {
    	return m_useDaisyDiff;
    }
    
    public void setUseDaisyDiff(boolean useDaisyDiff)
    {
    	m_useDaisyDiff = useDaisyDiff;
    }
	//
	//################################################################
	// Markup for inserted and deleted text, colors taken from the style
	//################################################################
    //
    String m_insOpen = "<ins style='background-color: ${color}'>";
    /**
     * Together with m_insOpen, m_delOpen and m_delClose, these strings wrap each inserted or
     * deleted run in compareTextsDefault. They have no effect on the DaisyDiff path.
     */
    String m_insClose = "</ins>";
    String m_delOpen = "<del style='background-color: ${color}'>";
    String m_delClose = "</del>";
	
	public String getInsOpen()
	{
		return m_insOpen;
	}

	public void setInsOpen(String insOpen)
	{
		this.m_insOpen = insOpen;
	}

	public String getInsClose()
	{
		return m_insClose;
	}

	public void setInsClose(String insClose)
	{
		this.m_insClose = insClose;
	}

	public String getDelOpen()
	{
		return m_delOpen;
	}

	public void setDelOpen(String delOpen)
	{
		this.m_delOpen = delOpen;
	}

	public String getDelClose()
	{
		return m_delClose;
	}

	public void setDelClose(String delClose)
	{
		this.m_delClose = delClose;
	}

    //
	//################################################################
	// Bindings to text 1 & 2
	//################################################################
    //
    IValueDelegation<String> m_text1 = new StringValue();

    public IValueDelegation<String> getText1()
    {
        return m_text1;
    }

    public void setText1(IValueDelegation<String> text1)
    {
        this.m_text1 = text1;
    }

    /**
     * The value accessors go through the delegation, so a delegation bound via setText1 supplies
     * the text that gets compared.
     */
    public String getText1Value()
    {
        return m_text1.getValue();
    }

    public void setText1Value(String text1Value)
    {
        m_text1.setValue(text1Value);
    }
    
    IValueDelegation<String> m_text2 = new StringValue();

    public IValueDelegation<String> getText2()
    {
        return m_text2;
    }

    public void setText2(IValueDelegation<String> text2)
    {
        this.m_text2 = text2;
    }

    public String getText2Value()
    {
        return m_text2.getValue();
    }

    public void setText2Value(String text2Value)
    {
        m_text2.setValue(text2Value);
    }
    
    IValueDelegation<Integer> m_padding = new IntegerValue(0);

	public IValueDelegation<Integer> getPadding()
	{
		return m_padding;
	}

	public void setPadding(IValueDelegation<Integer> padding)
	{
		this.m_padding = padding;
	}
	
	public Integer getPaddingValue()
    {
        return m_padding.getValue();
    }

    public void setPaddingValue(Integer value)
    {
        m_padding.setValue(value);
    }

	//
	//################################################################
	// View types Compare, Left side, Both sides, Right side
	//################################################################
    //
	int m_view = 0;
	
	/**
	 * 0 is compare, 1 left, 2 both and 3 right, matching the showView methods and the getVisible
	 * and getColor getters. Any other value makes no pane visible.
	 */
	public int getView()
	{
		return m_view;
	}
	
	public void setView(int view)
	{
		m_view = view;
	}

	//
	//################################################################
	// Initialization from init data
	//################################################################
    //
	public void initializePageBean(Map<String, String> initData)
	{
		super.initializePageBean(initData);
		// Runs after the superclass has processed the init data, then transfers the map onto this
		// bean's properties via PojoManager.
		PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
	}

	//
	//################################################################
	// Listener definition
	//################################################################
    //
	public static interface IListener
    {

    }
	
	private IListener m_listener;
	
	public void prepare(IListener listener)
	{
		m_listener = listener;
	}

	//
	//################################################################
	// Preparing the texts
	//################################################################
    //
	public void prepareTexts(String text1, String text2)
	{
		setText1Value(text1); 
		setText2Value(text2);
	}
	
	public void prepareTexts(String text1, String text2, boolean useDaisDiff)
	{
		setText1Value(text1); 
		setText2Value(text2);
		// Unlike the two-argument form, this also switches the algorithm. The switch takes effect
		// only when a text changes as well, since the render check ignores the flag.
		m_useDaisyDiff = useDaisDiff;
	}

	//
	//################################################################
	// Switching the view
	//################################################################
    //
	public void showViewCompare()
	{
		m_view = 0;
	}
	
	public void showViewLeft()
	{
		m_view = 1;
	}
	
	public void showViewBoth()
	{
		m_view = 2;
	}
	
	public void showViewRight()
	{
		m_view = 3;
	}
	
	//
	//################################################################
	// Set visibility of all panes (Compare, Left, Both, Right)
	//################################################################
    //
	public boolean getVisibleCompare()
	{
		return m_view == 0;
	}
	
	public boolean getVisibleLeft()
	{
		return m_view == 1;
	}
	
	public boolean getVisibleBoth()
	{
		return m_view == 2;
	}
	
	public boolean getVisibleRight()
	{
		return m_view == 3;
	}

	public String getColorCompare()
	{
		// Returns the highlight color only for the selector of the active view, and null for the
		// others.
		return m_view == 0 ? "#00000060" : null;
	}
	
	public String getColorLeft()
	{
		return m_view == 1 ? "#00000060" : null;
	}
	
	public String getColorBoth()
	{
		return m_view == 2 ? "#00000060" : null;
	}
	
	public String getColorRight()
	{
		return m_view == 3 ? "#00000060" : null;
	}

	
	//
	//################################################################
	// Perform the text comparison
	//################################################################
    //
	String m_comparisonHTML = "";
	
	public String getComparisonHTML()
	{
		return m_comparisonHTML;
	}
	
	public boolean getAvoidSanitizing()
	{
		return m_avoidSanitizing;
	}
	
	public void setAvoidSanitizing(boolean value)
	{
		m_avoidSanitizing = value;
	}
	
	boolean m_avoidSanitizing = false;
	
	public void onUpdateView(ActionEvent event)
	{
		String ref = ((BaseActionEvent) event).getSourceReference();
		// The action's source reference carries the view index as text. It is decoded with 0, the
		// compare view, as the fallback value.
		m_view = ValueManager.decodeInt(ref, 0);
	}
	
	String m_lastComparison;
	
	@Override
	public void onBeforeRendering()
	{
		super.onBeforeRendering();
		// The key joins both texts with a fixed separator; for example, "a" and "b" give
		// "a@//////////@b". An equal key means the last diff still fits, so the render skips the
		// work.
		String nowComparison = getText1Value() + "@//////////@" + getText2Value();
		if (ValueManager.checkIfStringsAreEqual(nowComparison, m_lastComparison))
			return;
		// m_lastComparison starts as null, and only compareTexts writes it, after a comparison has
		// been attempted.
		compareTexts();
	}
	
	private void compareTexts()
	{
		if (!m_useDaisyDiff)
		{
			compareTextsDefault();
		} else
		{
			compareTextsDaisyDiff();
		}
		// Recorded even when the comparison failed, so a failing pair is not retried until one of
		// the texts changes.
		m_lastComparison = getText1Value() + "@//////////@" + getText2Value();
	}
	
	private void compareTextsDefault()
	{
		// Cleared first so that no result from an earlier pair survives. The success branch and
		// the failure branch both assign a new value.
		m_comparisonHTML = null;
		try
		{
			StringDiff sd = new StringDiff();
			List<StringDiff.Diff> diffs = sd.diff_main(getText1Value(), getText2Value());
			StringBuffer sb = new StringBuffer();
			// Each diff is appended in order: EQUAL as it is, DELETE inside the del tags and
			// INSERT inside the ins tags. For example, the diffs EQUAL "Hello ", DELETE "world",
			// INSERT "Welt" produce "Hello " + m_delOpen + "world" + m_delClose + m_insOpen +
			// "Welt" + m_insClose.
			for (StringDiff.Diff diff : diffs)
			{
				if (diff.operation == StringDiff.Operation.EQUAL)
				{
					sb.append(diff.text);
				} else if (diff.operation == StringDiff.Operation.DELETE)
				{
					sb.append(markStringAsDelete(diff.text));
				} else if (diff.operation == StringDiff.Operation.INSERT)
				{
					sb.append(markStringAsInsert(diff.text));
				}
			}
			m_comparisonHTML = sb.toString();
		} catch (Throwable t)
		{
			CLog.L.log(CLog.LL_ERR, "", t);
			// Any Throwable is logged at error level and its text is shown in place of the
			// comparison, so the page still renders.
			m_comparisonHTML = "Problem: " + t.toString();
		}
	}

	/**
	 * This method is public. A direct call does not update m_lastComparison, so the next render
	 * still compares the texts against the last recorded pair.
	 */
	public void compareTextsDaisyDiff()
	{
		m_comparisonHTML = null;
		try
		{
			m_comparisonHTML = DaisyDiffUtil.compareTextsDaisyDiff(getText1Value(), getText2Value());
		} catch (Exception e)
		{
			// Unlike the default path, only Exception is caught. It is logged at info level, and
			// the page shows a fixed message rather than the exception text.
			m_comparisonHTML = "Problem occurred when comparing texts.";
			CLog.L.log(CLog.LL_INF, "Problem when comparing texts", e);
		}
	}
	
	private String markStringAsInsert(String s)
	{
		return m_insOpen + s + m_insClose;
	}

	private String markStringAsDelete(String s)
	{
		return m_delOpen + s + m_delClose;
	}
}
