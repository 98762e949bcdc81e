package org.daltenia.ccaddons.dof.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Simple interface showing the XML layout of the page itself
 */
@CCGenClass( expressionBase = "#{d.INTExportPageXML}")
public class INTExportPageXML 
    extends PageBeanComponent
    implements Serializable
{

	static public interface IListener
	{

	}

    /**
	 * Listener reference for invocation
	 */
	private IListener m_listener;

	/**
	 * Current layout XML
	 */
	String m_layoutXML;
	
	/**
	 * Original XML of the page
	 */
	String m_originalXML;
	
	/**
	 * Root expression to be replaced in the modifed XML
	 */
	String m_rootExpression = "#{d.xxx}";
	
	/**
	 * The page uses root expression #{d.INTExportPageXML}
	 */
	@Override
	public String getRootExpressionUsedInPage() {
		return "#{d.INTExportPageXML}";
	}

	/**
	 * Prepare 
	 * @param xml layout XML of the page
	 * @param listener listener
	 */
	public void prepare( 
			String xml, 
			IListener listener)
	{
		m_listener = listener;

		m_originalXML = xml;
		m_layoutXML = xml;
	}
	
	public String getRootExpression() {
		return m_rootExpression;
	}
	
	public void setRootExpression( String value ) {
		m_rootExpression = value;
	}
	
	public String getLayoutXML() {
		return m_layoutXML;
	}
	
	public void setLayoutXML( String value) {
		m_layoutXML = value;
	}

	/**
	 * Replaces "#{PB" in the original XML by the root expression without its closing brace
	 */
	public void onUpdateLayoutXML( ActionEvent event) {
		if( m_rootExpression == null ) {
			Statusbar.outputError( "Root expression is not set.");
		} else if( m_rootExpression.equals( "#{d.xxx}" )) {
			// The initial placeholder value is rejected so that the exported XML never points at
			// the sample bean.
			Statusbar.outputError( "The root expression #{d.xxx} is just an example. Please use the root expression of your page bean!");
		} else if( m_rootExpression.startsWith( "#{" ) && m_rootExpression.endsWith( "}")) {
			// Only the "#{PB" prefix is replaced, and the root expression's closing brace is
			// dropped so that the rest of each original binding follows it. With root
			// "#{d.MyBean}", "#{PB.value}" becomes "#{d.MyBean.value}". The replacement always
			// starts from the original XML, so repeated updates do not compound and any manual
			// edits are overwritten.
			m_layoutXML = m_originalXML.replace( "#{PB", m_rootExpression.substring( 0, m_rootExpression.length() - 1));
		} else {
			Statusbar.outputError( "Root expression is not valid. It must start with #{ and it must end with }");
		}
	}
	
}
