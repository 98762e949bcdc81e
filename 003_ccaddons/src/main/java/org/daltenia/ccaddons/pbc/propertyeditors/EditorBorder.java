/*
 * Edits a border value whose entries are color, top, right, bottom and left, each read and written
 * through the base class's contained-value methods. The constructor fills the size choices and the
 * entry order before any setter can re-encode the value. getBorderValue returns the encoded string
 * as it is.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;

@CCGenClass (expressionBase="#{d.EditorBorder}")

public class EditorBorder extends EditorBase implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {
	public String getRootExpressionUsedInPage() {return "#{d.EditorBorder}";}


	public EditorBorder() {
	    // The order list must be filled before a setter re-encodes the value; otherwise every
	    // entry is unlisted and keeps map order.
	    initializeSizeVVS();
	    initializeSequence();
	}
	
	
	public String getColor() {
		return getContainedValue("color");
	}
	public void setColor ( String value ) {
		setContainedValue("color", value);
	}
	
	public String getTop() {
		return getContainedValue("top");
	}
	public void setTop ( String value ) {
		setContainedValue("top", value);
	}
	
	public String getBottom() {
		return getContainedValue("bottom");
	}
	public void setBottom ( String value ) {
		setContainedValue("bottom", value);
	}
	
	public String getLeft() {
		return getContainedValue("left");
	}
	public void setLeft ( String value ) {
		setContainedValue("left", value);
	}
	
	public String getRight() {
		return getContainedValue("right");
	}
	public void setRight ( String value ) {
		setContainedValue("right", value);
	}
	
	// Returns the encoded string itself, for example with color first and then the sides in the
	// order top, right, bottom, left.
	public String getBorderValue ( ) {
		return (String) m_valueRef.getValue();
	}
	
	/**
	 * Valid values for the size selection.
	 */
	ValidValuesBinding m_sizeVVS   = new ValidValuesBinding ();
	public ValidValuesBinding getSizeVVS () { return m_sizeVVS; };
	private void initializeSizeVVS () {
		// Adds 11 choices, 0 through 10 inclusive, each with its number as the label.
		for ( int i=0; i<=10;i++){
			m_sizeVVS.addValidValue(i, ""+i);
		}
	}
	
	private void initializeSequence()
	{
	    m_sequence.add("color");
	    m_sequence.add("top");
	    m_sequence.add("right");
	    m_sequence.add("bottom");
	    m_sequence.add("left");
	}
}
