/*
 * Shows the attributes of one XML element as rows of an editable grid and writes edits straight
 * back into that element. prepare stores the element, the metadata logic and the listener, looks
 * up the tag description, and rebuilds the grid. Each attribute name in the element's value map
 * becomes one row, using its metadata or a name-only placeholder, and rows are sorted. Each row
 * reads and writes its value through the shared element, so the grid holds no copy of the values.
 * Every write schedules the listener's reactOnXmlUpdate to run after the invoke phase. prepare
 * must be called before rendering, because rows and getters use m_element and m_logic.
 */
package org.daltenia.ccaddons.pbc.simplexml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLLogic;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataAttribute;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataAttributeInfo;
import org.daltenia.ccaddons.pbc.simplexml.logic.SXMLMetaDataValidValue;
import org.daltenia.ccaddons.pbc.simplexml.valuehelp.IAttributeValueHelpProvider;
import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.phases.PhaseManager;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.classresolver.CCClassResolver;
import org.daltenia.util.classresolver.ENUMCallerType;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase="#{d.CCSimpleXMLEditorAttributes}")
public class CCSimpleXMLEditorAttributes extends PageBean implements Serializable {

	/**
	 * A dropped payload counts only if it starts with this constant followed by a colon, and the
	 * rest becomes the value: "CCSXMLEDITORVALUE:abc" sets "abc".
	 */
	public static final String  DRAGSEND_ATTRIBUTEVALUE = "CCSXMLEDITORVALUE";
	
	public interface IListener extends Serializable {
		
		public void reactOnXmlUpdate();
		
	}
	
	
	
	/**
	 * Non-static inner class: each row reads m_element and m_logic of its enclosing bean, so rows
	 * can only be built after prepare has set both.
	 */
	public class GridItem extends FIXGRIDItem implements Serializable, Comparable<GridItem> {
		 
		 String i_image;
		 
		 public String getImage ()
		 {
			 return i_image;
		 }
		 
		 public void setImage (String s)
		 {
			 i_image = s;
		 }
		 
		 SXMLMetaDataAttribute i_attribute;
		 
		 SXMLMetaDataAttributeInfo i_attributeInfo;
		 
		 public GridItem (SXMLMetaDataAttribute attribute)
		 {
			 i_attribute = attribute;
			 // Looked up once per row; it is null when the logic has no info for the attribute,
			 // which getAttributeImage and getEnabled both allow for.
			 i_attributeInfo = m_logic.getAttributeInfo(m_element.getName(), i_attribute.getAttributeName());
		 }
		 
		 /**
		  * Returns the image of the first valid value equal to the current value. It is null when
		  * the value is empty, there is no attribute info, or nothing matches.
		  */
		 public String getAttributeImage ()
		 {
			 String value = getAttributeValue();
			 if (ValueManager.isEmpty(value))
				 return null;
			 if (i_attributeInfo == null)
				 return null;
			 for (SXMLMetaDataValidValue vv : i_attributeInfo.getValidValues())
			 {
				 if (ValueManager.checkIfStringsAreEqual(value, vv.getValue()))
					 return vv.getImage();
			 }
			 return null;
		 }
		 
		 public String getAttributeValue ()
		 {
			 return m_element.getValue(i_attribute.getAttributeName());
		 }
		 
		 public void setAttributeValue (String value)
		 {
			 // A cleared field arrives as "", which is passed to the element as null instead.
			 if ("".equals(value))
				 value = null;
			 m_element.setValue(i_attribute.getAttributeName(), value);
			 // Every change, whether typed, picked from value help or dropped, goes through this
			 // setter, so each one schedules the listener notification.
			 notifyXMLUpdateDuringSetPhase();
		 }
		 
		 public String getAttributeName ()
		 {
			 return i_attribute.getAttributeName();
		 }
		 
		 public String getAttributeTitle ()
		 {
			 return m_logic.getTextForAttribute(m_element.getName(), getAttributeName(), HttpSessionAccess.getCurrentLocale().getLanguage());

		 }
		 
		 public String getBackgroundColor ()
		 {
			 return i_attribute.getBackgroundColor();
		 }
		 
		 public String getBgpaint ()
		 {
			 // Mandatory attributes get the "mandatory()" background paint; null keeps the grid's
			 // default.
			 if (i_attribute.getMandatory())
				 return "mandatory()";
			 return null;
		 }
		 
		 /**
		  * When a row is selected, the description of its attribute is shown
		  */
		 @Override
		 public void onRowSelect() {
			 m_attributeDescription = findAttributeDescription(this);
		 }



		 public void onRowExecute() {
		 }

		
		 /**
		  * Field action (e.g. value help request)
		  */
		 public void onFieldAction(ActionEvent event) {
			 //
			 // check if value help provider should be called
			 //
			 if (event instanceof BaseActionEventValueHelp)
			 {
				 // A configured provider takes precedence, and when it handled the request the
				 // built-in valid-value list is skipped.
				 boolean processed = processValueHelpProviderIfAvailable(this, (BaseActionEventValueHelp)event);
				 if (processed)
					 return;
				 //
				 // check if there is value help defined
				 //
				SXMLMetaDataAttributeInfo ai = m_logic.getAttributeInfo(m_element.getName(), i_attribute.getAttributeName());			 
				if (ai != null)
				{
					 // A selection list is only opened when at least one valid value exists;
					 // otherwise this value help request has no effect here.
					 if (ai.getValidValues().size() > 0)
					 {
						 // The selection uses the image-line layout if any single valid value has
						 // an image.
						 boolean withImage = false;
						 for (SXMLMetaDataValidValue vv : ai.getValidValues())
						 {
							 if (vv.getImage() != null)
							 {
								 withImage = true;
								 break;
							 }
						 }
						 IdTextSelection idts;
						 if (withImage == false)
						 {
							 idts = IdTextSelection.createInstance();
						 }
						 else
						 {
							 idts = IdTextSelection.createInstanceWithImageLine();
						 }
						 for (SXMLMetaDataValidValue vv : ai.getValidValues())
						 {
							 idts.addLine(vv.getValue(), vv.getDescription(), vv.getImage());
						 }
						 idts.preselect(getAttributeValue());
						 // The chosen id goes through setAttributeValue, so it gets the same "" to
						 // null mapping and update notification as typed input.
						 idts.setCallBack(new ISetId() {
							 public void setId(String id) {
								 setAttributeValue(id);
							 }
						 });
					 }
				 }
			 }
			 //
			 // drop notification
			 //
			 if (event instanceof BaseActionEventDrop)
			 {
				 BaseActionEventDrop e = (BaseActionEventDrop)event;
				 // Checked separately from value help; drag info without the prefix is ignored.
				 if (e.getDragInfo().startsWith(DRAGSEND_ATTRIBUTEVALUE+":"))
				 {
					 // Skips the prefix plus one character for the colon.
					 String value = e.getDragInfo().substring(DRAGSEND_ATTRIBUTEVALUE.length()+1);
					 setAttributeValue(value);
				 }
				 
			 }
		 }

		 
		 /**
		  * For sorting
		  */
		@Override
		public int compareTo(GridItem o) {
			// Rows sort by ascending sort order, then by attribute name: orders 1 and 3 give -2,
			// so the first row comes before the second; equal orders put "a" before "b".
			if (i_attribute.getSortOrder() != o.i_attribute.getSortOrder())
				return i_attribute.getSortOrder() - o.i_attribute.getSortOrder();
			return i_attribute.getAttributeName().compareTo(o.i_attribute.getAttributeName());
		}

		
		/**
		 * enabling/disabling
		 */
		public boolean getEnabled ()
		{
			// An explicit displayOnly on the attribute wins, then the one in the attribute info,
			// else the field is editable. For example, attribute null and info true gives
			// disabled.
			if (i_attribute.getDisplayOnly() != null)
				return i_attribute.getDisplayOnly() == false;
			if (i_attributeInfo != null && i_attributeInfo.getDisplayOnly() != null)
				return i_attributeInfo.getDisplayOnly() == false;
			return true;
		}
 
	}
	
	//
	// members
	//
	FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding<GridItem>();
	
	/**
	 * The element whose value map is edited directly; null leaves the grid empty.
	 */
	SimpleXMLElement m_element;

	private IListener m_listener;
	
	/**
	 * Built once in the constructor and reused for every deferred notification; it reads
	 * m_listener when it runs, so a listener set later by prepare is still reached.
	 */
	Runnable m_updateNotifier;
	
	SXMLLogic m_logic;
	
	String m_tagDescription;
	
	/**
	 * Set on row selection and shown for the currently selected attribute.
	 */
	String m_attributeDescription;
	
	boolean m_withHeader = true;
	
	//
	// standard methods
	//
	public CCSimpleXMLEditorAttributes ()
	{
		//
		// create runnable for update notification
		//
		m_updateNotifier = new Runnable () {
			public void run() {
				if (m_listener != null)
					m_listener.reactOnXmlUpdate();
			}
		};
		
	}
	
	public String getPageName ()
	{
		return "/org/daltenia/ccaddons/pbc/simplexml/CCSimpleXMLEditorAttributes.xml";
	}
	
	public String getRootExpressionUsedInPage ()
	{
		return "#{d.CCSimpleXMLEditorAttributes}";
	}
	
	
	//
	// API
	//
	public void prepare (SimpleXMLElement element,
						 SXMLLogic logic,
						 IListener listener)
	{
		m_logic = logic;
		m_element = element;
		m_listener = listener;
		// Computed once here with the current locale's language and not refreshed afterwards.
		m_tagDescription = findTagDescription();
		updateGrid();
	}
		
	//
	// GETTER and SETTER methods
	//
	public FIXGRIDListBinding<GridItem> getGrid ()
	{
		return m_grid;
	}
	
	public String getTagName ()
	{
		return m_element.getName();
	}
	
	public String getTagText ()
	{
		return m_logic.getTextForXMLElement(m_element);
	}
	
	public String getTagDescription ()
	{
		return m_tagDescription;
	}
	
	public String getAttributeDescription ()
	{
		return m_attributeDescription;
	}
	
	public boolean getWithHeader ()
	{
		return m_withHeader;
	}
	
	public void setWithHeader (boolean value)
	{
		m_withHeader = value;
	}
	
	//
	// helpers
	//
	private void updateGrid ()
	{
		// Cleared first so that calling prepare again replaces the rows instead of appending to
		// them.
		m_grid.getItems().clear();
		if (m_element != null)
		{
			// Only attributes present in the value map get rows; attributes known only from
			// metadata do not appear.
			List<String> names = new ArrayList(m_element.getValueMap().keySet());
			for (String name : names)
			{
				SXMLMetaDataAttribute attributeInfo = m_logic.getAttributeMetaData(m_element.getName(), name);
				// Attributes without metadata still get a row, backed by a name-only placeholder.
				if (attributeInfo == null)
					attributeInfo = createPseudoAttribute(name);
				GridItem gi = new GridItem(attributeInfo);
				m_grid.getItems().add(gi);
			}
			Collections.sort(m_grid.getItems());
		}
	}
	
	public void notifyXMLUpdateDuringSetPhase ()
	{
		// The notification runs after the invoke phase instead of immediately inside the setter.
		PhaseManager.runAfterInvokePhase(m_updateNotifier);
	}

	private String findTagDescription ()
	{
		if (m_element == null)
			return null;
		String tag = m_element.getName();
		return m_logic.getDescriptionForTag(tag, HttpSessionAccess.getCurrentLocale().getLanguage());
	}

	/**
	 * Returns false when there is no attribute info or no provider class name. Otherwise a new
	 * provider is built through its no-argument constructor for each request, and the method
	 * returns true.
	 */
	private boolean processValueHelpProviderIfAvailable(GridItem item, BaseActionEventValueHelp event)
	{
		SXMLMetaDataAttributeInfo md = m_logic.getAttributeInfo(m_element.getName(), item.i_attribute.getAttributeName());
		if (md == null)
			return false;
		if (md.getClassNameValueHelpProvider() == null)
			return false;
		try
		{
			Class c = CCClassResolver.resolveClass(md.getClassNameValueHelpProvider(), ENUMCallerType.TOOLS);
			IAttributeValueHelpProvider vhp = (IAttributeValueHelpProvider)c.getConstructor().newInstance();
			// The provider hands its result back through this callback, which writes via the row's
			// setter.
			vhp.processValueHelp(this, event, item.getAttributeValue(), new ISetId() {
				public void setId(String id) {
					item.setAttributeValue(id);
				}
			});
			return true;
		}
		catch (Throwable t)
		{
			 // Any failure, including resolving, instantiating or running the provider, is
			 // rethrown as an Error naming the attribute.
			 throw new Error("Could not process value help: " + item.getAttributeName(), t);
		}
	}
	
	private String findAttributeDescription (GridItem gridItem)
	{
		if (m_element == null)
			return null;
		return m_logic.getDescriptionForAttribute(m_element.getName(), gridItem.getAttributeName(), HttpSessionAccess.getCurrentLocale().getLanguage());
	}
	
	/**
	 * The placeholder carries only the attribute name; every other property keeps the default of a
	 * new SXMLMetaDataAttribute.
	 */
	private SXMLMetaDataAttribute createPseudoAttribute (String attributeName)
	{
		SXMLMetaDataAttribute result = new SXMLMetaDataAttribute();
		result.setAttributeName(attributeName);
		return result;
	}
}
