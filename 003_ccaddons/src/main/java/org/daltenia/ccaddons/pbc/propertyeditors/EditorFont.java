/*
 * Edits a font value stored as the entries family, size, weight, posture, underline and
 * strikethrough. Each boolean property is stored as a fixed marker string when true and removed
 * when false, so a missing entry reads as false. Size is stored as its decimal text. The family
 * field's value help lists the static set of families, including a "(default)" line that clears
 * the entry. Flush events go to the base class's flush handling.
 */
package org.daltenia.ccaddons.pbc.propertyeditors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventFlush;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.EditorFont}")

public class EditorFont extends EditorBase implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {
	public String getRootExpressionUsedInPage() {return "#{d.EditorFont}";}

	// Static, so every editor instance shares this list and sees it when
	// updateAvailableFontFamilies replaces it.
	private static List<String> s_families = new ArrayList<String> ();
	
	static {
		s_families.add("Arial");
		s_families.add("Helvetica");
		s_families.add("Courier New");
		s_families.add("Times New Roman");
	}
	
	//
	// Constructor
	//
	public EditorFont() {
		initializeSequenceOfCSVAttributes();
		initializeSizeVVS();
	}
	
	public static void updateAvailableFontFamilies ( String[] fontFamilies ) {
		// Replaces the whole list rather than adding to it. Null names are skipped.
		s_families.clear();
		for ( String fontFamily: fontFamilies)
			if ( fontFamily != null )
				s_families.add ( fontFamily );
	}
	
	/**
	 * Valid values for the size selection.
	 */
	ValidValuesBinding m_sizeVVS   = new ValidValuesBinding ();
	public ValidValuesBinding getSizeVVS () { return m_sizeVVS; };
	
	/**
	 * Attributes
	 */
	public boolean getItalic() {
		// True only when the entry is exactly "italic"; any other posture value reads as false.
		return "italic".equals(getContainedValue("posture"));
	}
	public void setItalic ( boolean value ) {
		// False passes null, which removes the posture entry rather than storing a "normal"
		// marker.
		String containedValue = null;
		if ( value )
			containedValue = "italic";
		setContainedValue("posture", containedValue);
	}
	
	public boolean getStrikethrough() {
		// True only when the entry is exactly "true".
		return "true".equals(getContainedValue("strikethrough"));
	}
	public void setStrikethrough ( boolean value ) {
		String containedValue = null;
		if ( value )
			containedValue = "true";
		setContainedValue("strikethrough", containedValue);
	}
	
	public boolean getUnderlined() {
		return "true".equals(getContainedValue("underline"));
	}
	public void setUnderlined ( boolean value ) {
		String containedValue = null;
		if ( value )
			containedValue = "true";
		setContainedValue("underline", containedValue);
	}
	
	public Integer getSize() {
		// A missing size entry gives null, so the size selection shows no value.
		String v = getContainedValue("size");
		if ( v == null )
			return null;
		return ValueManager.decodeInt(v, 13);
	}
	public void setSize ( Integer value ) {
		// For example, size 12 is stored as "12"; null removes the entry.
		if ( value != null )
			setContainedValue("size", ""+value);
		else
			setContainedValue("size", null);
	}
	
	public boolean getBold() {
		return "bold".equals(getContainedValue("weight"));
	}
	public void setBold ( boolean value ) {
		String containedValue = null;
		if ( value )
			containedValue = "bold";
		setContainedValue("weight", containedValue);
	}
	
	public String getFamily() {
		return getContainedValue("family");
	}
	public void setFamily ( String value ) {
		setContainedValue("family", value);
	}
	
	public String getFontValue ( ) {
		return (String) m_valueRef.getValue();
	}
	
	/**
	 * Value help offers the available font families; flush events are
	 * passed on to the flush handling.
	 */
	public void onFamilyAction ( ActionEvent event ) {
		if ( event instanceof BaseActionEventValueHelp )
		{
			// The first line has a null id and the label "(default)". Choosing it calls
			// setFamily(null), which removes the family entry.
			IdTextSelection idts = IdTextSelection.createInstance();
			idts.addLine(null, "(default)");
			for ( String family: s_families)
				idts.addLine(family, family);
			idts.setRenderIdColumn(false);
			// The selection reports the chosen id back through setFamily, and that re-encodes the
			// value.
			idts.setCallBack(new ISetId () {
				public void setId(String id) {
					setFamily(id);
				}});
		}
		else if ( event instanceof BaseActionEventFlush )
		{
			// Forwarding means the flush is delegated only when this editor's flush attribute is
			// true.
			onFlushAction(event);
		}
	}
	
	private void initializeSizeVVS () {
		// Adds 25 choices, 6 through 30 inclusive.
		for ( int i=6; i<=30;i++){
			m_sizeVVS.addValidValue(i, ""+i);
		}
	}
	
	private void initializeSequenceOfCSVAttributes()
	{
	    // Fixes the encoded order. Setting bold and then the family still writes family before
	    // weight.
	    m_sequence.add("family");
	    m_sequence.add("size");
	    m_sequence.add("weight");
	    m_sequence.add("posture");
	    m_sequence.add("underline");
	    m_sequence.add("strikethrough");
	}
}
