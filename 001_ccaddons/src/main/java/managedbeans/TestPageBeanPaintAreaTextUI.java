/*
 * Keeps the context and the value of the "text" parameter given at configuration; each refresh
 * looks that value up as a key in the context, when the context is a Map, and stores the result
 * for getText.
 */
package managedbeans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pagebeanpaintarea.IPageBeanPaintAreaConfigurable;
import org.daltenia.ccaddons.pagebeanpaintarea.PageBeanPaintAreaParamValue;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedPageBean;

/**
 * Sample child bean of a page bean paint area: its parameter "text" names the entry of the
 * context map whose value it shows.
 */
public class TestPageBeanPaintAreaTextUI extends WorkpageDispatchedPageBean implements IPageBeanPaintAreaConfigurable, Serializable
{
	Object m_context;

	String m_textReference;

	Object m_text;

	public TestPageBeanPaintAreaTextUI(IWorkpageDispatcher owningDispatcher)
	{
		super(owningDispatcher);
	}

	public String getTextReference()
	{
		return m_textReference;
	}

	public Object getText()
	{
		return m_text;
	}

	@Override
	public void initPageBeanPaintAreaConfiguration(Object context, List<PageBeanPaintAreaParamValue> params)
	{
		m_context = context;
		for (PageBeanPaintAreaParamValue param : params)
		{
			// If "text" appears more than once, the last one wins; without it the reference stays
			// null.
			if ("text".equals(param.getId()))
				m_textReference = param.getValue();
		}
	}

	@Override
	public void refreshPageBeanPaintAreaContent()
	{
		// A context that is not a Map leaves m_text unchanged.
		if (m_context instanceof Map)
			m_text = ((Map<?, ?>) m_context).get(m_textReference);
	}
}
