/*
 * Shows the values of one attribute type as rows that can be ticked for assignment. In edit mode
 * the rows can also be renamed, reordered by drag and drop, added and removed. The bean is created
 * and prepared by CCAttributeAssignment's render with the owner's working metadata and mode, and
 * it asks the owner for the enabled state. Every change to the value list ends in render, which
 * rebuilds m_lines from this type's sorted values.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentAttributes;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentMode;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentType;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentUtil;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentValue;
import org.daltenia.ccaddons.pbc.util.attributeassignment.IAttributeAssignmentMetaData;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCAttributeAssignmentTypeDetail}")
public class CCAttributeAssignmentTypeDetail extends PageBeanComponent implements Serializable
{
	static public interface IListener
	{
		public void reactOnAttributeSelection ();
		public boolean reactOnAttributeAssignmentValueRemoval (AttributeAssignmentValue value);
	}

	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCAttributeAssignmentTypeDetail}";
	}

	// Must run before any getter, since getEnabled reads m_owner and the row getters read
	// m_attributes.
	public void prepare (CCAttributeAssignment owner, IAttributeAssignmentMetaData metaData, AttributeAssignmentType type, AttributeAssignmentAttributes attributes, AttributeAssignmentMode mode, IListener listener)
	{m_owner = owner;
	 m_metaData = metaData;
	 m_type = type;
	 m_attributes = attributes;
	 m_listener = listener;
	 m_mode = mode;
	 render ();
	}

	// Only stores the mode. No rebuild is needed because the visibility getters read m_mode on
	// each call.
	public void updateMode (AttributeAssignmentMode mode)
	{m_mode = mode;
	}
	
	private IListener m_listener;

	CCAttributeAssignment          m_owner;
	AttributeAssignmentMode        m_mode;
	IAttributeAssignmentMetaData   m_metaData;
	AttributeAssignmentType        m_type;
	AttributeAssignmentAttributes  m_attributes;
	
	public AttributeAssignmentType getType()
	{
		return m_type;
	}

	// One row per value. Its index in m_lines is what the drag info carries.
	public class LinesItem implements Serializable
	{AttributeAssignmentValue i_value;

	 public LinesItem (AttributeAssignmentValue value)
	 {i_value = value;
	 }
	 
	 public String getText ()
	 {return i_value.getText();
	 }
	 public void setText (String value)
	 {i_value.setText(value);
	 }
	 
	 public boolean getSelected ()
	 {return m_attributes.checkIfAssigned(i_value.getTypeId(), i_value.getValueId());
	 }
	 /**
	  * Changes the assignment before notifying the listener, so the listener already sees the new
	  * state.
	  */
	 public void setSelected (boolean value)
	 {if (value)
	 	m_attributes.assign(i_value.getTypeId(), i_value.getValueId());
	  else
		m_attributes.unassign(i_value.getTypeId(), i_value.getValueId());
	  if (m_listener!=null)
	    m_listener.reactOnAttributeSelection();
	 }
	 
	 /**
	  * The drag type holds an id unique to this bean, so rows can only be dropped on rows of the
	  * same type detail.
	  */
	 public String getDropreceive () { return m_dragType + ":verticalsplit"; }
	 public String getDragsend () { return m_dragType + ":" + m_lines.indexOf(this); }
	 /**
	  * Reads the source row index that follows the prefix and its colon, so m_dragType + ":3"
	  * gives 3. A drop in the lower half (vertical >= 50) places the moved value after this row,
	  * otherwise before it. Non-drop events and negative indexes are ignored.
	  */
	 public void onFieldAction (ActionEvent event)
	 {if (event instanceof BaseActionEventDrop)
		{BaseActionEventDrop e = (BaseActionEventDrop) event;
	     String indexStr = e.getDragInfo().substring(m_dragType.length()+1);
	     int index = ValueManager.decodeInt(indexStr, -1);
	     if (index<0)
		    return;
	     AttributeAssignmentValue movedValue = m_lines.get(index).i_value;
	     boolean inFront = true;
	     if (e.getPercentageVertical()>=50)
	    	inFront=false;
	     AttributeAssignmentUtil.moveValue(m_metaData, movedValue, i_value, inFront);
	     render();
		}
	 }
	 
	 /**
	  * Removal goes through the listener, which can veto it by returning false.
	  */
	 public void onRemoveAction (ActionEvent event)
	 {if (m_listener!=null)
		{boolean result = m_listener.reactOnAttributeAssignmentValueRemoval(i_value);
		 if (!result)
			return;
		}
		m_metaData.getValues().remove(i_value);
		render ();
	 }
	}
	
	List<LinesItem> m_lines = new ArrayList<LinesItem>();
	public List<LinesItem> getLines()
	{
		return m_lines;
	}

	public boolean getVisibleInEditMode ()
	{
		return (m_mode==AttributeAssignmentMode.EDITMETADATA);
	}
	public boolean getVisibleInSelectMode ()
	{
		return (m_mode!=AttributeAssignmentMode.EDITMETADATA);
	}

	// The new value belongs to this bean's type and gets a fresh unique id.
	public void onNewValueAction (ActionEvent event)
    {AttributeAssignmentValue newValue = new AttributeAssignmentValue(m_type.getId(), UniqueIdCreator.createId(), "New value");
     m_metaData.getValues().add(newValue);
     render ();
    }
	
	public boolean getEnabled ()
	{
		return m_owner.getEnabled();
	}
	
	// Set once per bean instance when it is created.
	String m_dragType = "MOVE_" + UniqueIdCreator.createId();

	// Rows are rebuilt from scratch, so their indexes always match the order returned by
	// getSortedListOfAttributes.
	private void render ()
	{
		m_lines.clear();
		List<AttributeAssignmentValue> values = AttributeAssignmentUtil.getSortedListOfAttributes(m_metaData, m_type);
		for (AttributeAssignmentValue value : values)
		{
			LinesItem li = new LinesItem(value);
			m_lines.add(li);
		}
	}
}
