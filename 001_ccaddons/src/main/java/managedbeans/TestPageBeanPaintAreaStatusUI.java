/*
 * Keeps the context and the value of the "status" parameter given at configuration; each refresh
 * looks that value up as a key in the context, when the context is a Map, and stores the result
 * for getStatus.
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
 * Sample child bean of a page bean paint area: its parameter "status" names the entry of the
 * context map whose value it shows.
 */
public class TestPageBeanPaintAreaStatusUI extends WorkpageDispatchedPageBean implements IPageBeanPaintAreaConfigurable, Serializable
{
	Object m_context;

	String m_statusReference;

	Object m_status;

	public TestPageBeanPaintAreaStatusUI(IWorkpageDispatcher owningDispatcher)
	{
		super(owningDispatcher);
	}

	public String getStatusReference()
	{
		return m_statusReference;
	}

	public Object getStatus()
	{
		return m_status;
	}

	@Override
	public void initPageBeanPaintAreaConfiguration(Object context, List<PageBeanPaintAreaParamValue> params)
	{
		m_context = context;
		for (PageBeanPaintAreaParamValue param : params)
		{
			// If "status" appears more than once, the last one wins; without it the reference
			// stays null.
			if ("status".equals(param.getId()))
				m_statusReference = param.getValue();
		}
	}

	@Override
	public void refreshPageBeanPaintAreaContent()
	{
		// A context that is not a Map leaves m_status unchanged.
		if (m_context instanceof Map)
			m_status = ((Map<?, ?>) m_context).get(m_statusReference);
	}
}
