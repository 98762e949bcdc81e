/*
 * Edits a set of attribute types and their values. The types are shown as a list of per-type
 * detail beans. prepare keeps the caller's metadata but works on a MetaDataClone of it, so adding,
 * removing and reordering in the UI change only the clone's lists. Leaving edit mode with save
 * passes the clone's lists to the original's update. Entering edit mode takes a second clone as a
 * rollback copy, which cancel swaps back in. Every structural change ends in render, which
 * rebuilds m_types in the current type order with one CCAttributeAssignmentTypeDetail per type,
 * whose callbacks forward to the outer listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentAttributes;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentMode;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentType;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentValue;
import org.daltenia.ccaddons.pbc.util.attributeassignment.IAttributeAssignmentMetaData;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.UniqueIdCreator;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.CCAttributeAssignment}")
public class CCAttributeAssignment extends PageBeanComponent implements Serializable
{
	// Callbacks to the page that owns this component. The two removal methods return false to veto
	// a removal, and then the list is left unchanged.
	static public interface IListener
	{
		public void reactOnAttributeSelection ();
		public boolean reactOnAttributeAssignmentValueRemoval (AttributeAssignmentValue value);
		public boolean reactOnAttributeAssignmentTypeRemoval (AttributeAssignmentType type);
	}
	
	// Sample metadata for the layout editor preview: four types with ids "0" to "3". Each type
	// gets between 3 and 12 values, because nextInt(10) yields 0 to 9 and 3 is added, so the
	// counts differ from one instance to the next.
	static class DummyMetaData implements IAttributeAssignmentMetaData
	{
	    List<AttributeAssignmentType>  i_types   = new ArrayList<AttributeAssignmentType>();
	    List<AttributeAssignmentValue> i_values  = new ArrayList<AttributeAssignmentValue>();
	    
	    public DummyMetaData ()
	    {
	    	Random r = new Random();
	    	for (int i=0; i<4; i++)
	    	{
	    		AttributeAssignmentType type = new AttributeAssignmentType("" + i, "Type " + i);
	    		i_types.add(type);
	    		int maxj = r.nextInt(10) + 3;
	    		for (int j=0; j<maxj; j++)
	    		{
		    		AttributeAssignmentValue value = new AttributeAssignmentValue(type.getId(), "" + j, "Value " + i + "/" + j);
		    		i_values.add(value);
	    		}
	    	}
	    }
		@Override
		public List<AttributeAssignmentType> getTypes()
		{
			return i_types;
		}

		@Override
		public List<AttributeAssignmentValue> getValues()
		{
			return i_values;
		}

		/**
		 * Prints the passed types and values to standard output instead of storing them.
		 */
		@Override
		public void update(List<AttributeAssignmentType> types, List<AttributeAssignmentValue> values)
		{
			System.out.println("Updating");
			System.out.println("=======================");
			for (AttributeAssignmentType type : types)
				System.out.println(type.toString());
			for (AttributeAssignmentValue value : values)
				System.out.println(value.toString());
		}
	}

	// Holds new lists filled with createClone copies of the source's types and values, so adding,
	// removing or reordering entries here leaves the source's lists as they were. Its update is
	// empty, so nothing is written back through a clone.
	class MetaDataClone implements IAttributeAssignmentMetaData
	{
	    IAttributeAssignmentMetaData i_original;
	    List<AttributeAssignmentType>  i_types   = new ArrayList<AttributeAssignmentType>();
	    List<AttributeAssignmentValue> i_values  = new ArrayList<AttributeAssignmentValue>();
	    
	    public MetaDataClone (IAttributeAssignmentMetaData original)
	    {
	    	i_original = original;
	    	for (AttributeAssignmentType type : i_original.getTypes())
	        i_types.add(type.createClone());
	    	for (AttributeAssignmentValue value : i_original.getValues())
	    		i_values.add(value.createClone());
	    }
	    
		@Override
		public List<AttributeAssignmentType> getTypes()
		{
			return i_types;
		}

		@Override
		public List<AttributeAssignmentValue> getValues()
		{
			return i_values;
		}

		@Override
		public void update(List<AttributeAssignmentType> types, List<AttributeAssignmentValue> values)
		{
		}
	}
	

	// Outside the layout editor preview the component stays unprepared until the page calls
	// prepare. In the preview it is filled with DummyMetaData and has no listener.
	public CCAttributeAssignment ()
	{
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
		{
			prepare (new DummyMetaData(), new AttributeAssignmentAttributes(), true, true, null);
		}
	}
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCAttributeAssignment}";
	}

	// Must be called before the bean is used, and replaces all earlier state except m_mode, which
	// render passes to the new detail beans as it is. m_metaDataOriginal is kept only as the
	// target of update when edits are saved.
	public void prepare (IAttributeAssignmentMetaData metaData, AttributeAssignmentAttributes attributes, boolean enabled, boolean adminModeAllowed, IListener listener)
	{
		m_metaDataOriginal = metaData;
		m_metaData = new MetaDataClone(metaData);
		m_attributes = attributes;
		m_listener = listener;
		m_adminModeAllowed = adminModeAllowed;
		m_enabled = enabled;
		render ();
	}
	
	boolean                        m_adminModeAllowed = false;
	IAttributeAssignmentMetaData   m_metaDataOriginal;
	IAttributeAssignmentMetaData   m_metaData;
	AttributeAssignmentAttributes  m_attributes;
	boolean                        m_enabled = true;
	
	private IListener m_listener;
	
	AttributeAssignmentMode  m_mode = AttributeAssignmentMode.SELECT;
	String                   m_adminBackgroundColorInactive = "#00000010";
	String                   m_adminBackgroundColorActive = "#FFD0D0";

	// Clone of the working metadata, taken on entering edit mode and set back to null when edit
	// mode is left.
	IAttributeAssignmentMetaData m_metaDataRollback;
	
	// Row wrapper around one type detail bean. Its position in m_types equals the type's position
	// in the working type list, because render builds both in the same order, and the drag and
	// drop code relies on that.
	public class TypesItem implements Serializable
	{CCAttributeAssignmentTypeDetail i_typeBean = new CCAttributeAssignmentTypeDetail();
	 public TypesItem (CCAttributeAssignmentTypeDetail typeBean)
	 {i_typeBean = typeBean;
	 }
	 public CCAttributeAssignmentTypeDetail getTypeBean()
	 {return i_typeBean;
	 }
	 
	 /**
	  * Asks the listener first and removes nothing when it returns false. Without a listener the
	  * type is removed from the working metadata at once. Its values stay in the value list.
	  */
	 public void onRemoveAction (ActionEvent event)
	 {if (m_listener != null)
		{boolean result = m_listener.reactOnAttributeAssignmentTypeRemoval(i_typeBean.getType());
		 if (!result)
			return;
		}
		m_metaData.getTypes().remove(i_typeBean.getType());
	    render ();
	 }
	 
	 /**
	  * Drag targets and sources exist only in edit mode. The sent info carries the row index, for
	  * example "CCATTASSIGNMENTTYPE:2" for the third row.
	  */
	 public String getPaneDropReceive ()
	 {if (m_mode==AttributeAssignmentMode.EDITMETADATA)
			return "CCATTASSIGNMENTTYPE:horizontalsplit";
	  return null;
	 }
	 public String getPaneDragSend ()
	 {int index = m_types.indexOf(this);
	  if (m_mode==AttributeAssignmentMode.EDITMETADATA)
			return "CCATTASSIGNMENTTYPE:" + index;
		return null;
	 }
	 /**
	  * Moves the dragged type before or after this row. With types A,B,C,D, dragging A (index 0)
	  * onto C at 70% horizontal removes A to give B,C,D and finds C at 1. It adds one because 70
	  * >= 50 and inserts A at 2, giving B,C,A,D. The target index is looked up after the removal
	  * so that it stays correct when the dragged type was in front. Dropping a row on itself does
	  * nothing.
	  */
	 public void onDropAction (ActionEvent event)
	 {if (event instanceof BaseActionEventDrop)
		{BaseActionEventDrop e = (BaseActionEventDrop) event;
		 if (e.getDragInfo().startsWith("CCATTASSIGNMENTTYPE:"))
		 {String indexStr = e.getDragInfo().substring("CCATTASSIGNMENTTYPE:".length());
		  int index = ValueManager.decodeInt(indexStr, -1);
		  TypesItem draggedItem = m_types.get(index);
		  if (draggedItem!=this)
		  {List<AttributeAssignmentType> attTypes = m_metaData.getTypes();
		   attTypes.remove(draggedItem.getTypeBean().getType());
		   int insertIndex = attTypes.indexOf(getTypeBean().getType());
		   if (e.getPercentageHorizontal() >= 50)
			   insertIndex++;
		   attTypes.add(insertIndex, draggedItem.getTypeBean().getType());
		   render();
		  }
		 }
		}
	 }
	}
	
	List<TypesItem> m_types = new ArrayList<TypesItem>();
	public List<TypesItem> getTypes()
	{
		return m_types;
	}

	public String getAdminBackgroundColor()
	{
		if (m_mode==AttributeAssignmentMode.EDITMETADATA)
			return m_adminBackgroundColorActive;
		return m_adminBackgroundColorInactive;
	}

	public void setAdminBackgroundColorInactive(String adminBackgroundColorInactive)
	{
		m_adminBackgroundColorInactive = adminBackgroundColorInactive;
	}
	
	public void setAdminBackgroundColorActive(String adminBackgroundColorActive)
	{
		m_adminBackgroundColorActive = adminBackgroundColorActive;
	}

	// Lets the page show the admin controls only when prepare allowed admin mode.
	public boolean getVisibleIfAdminModeAllowed()
	{
		return m_adminModeAllowed;
	}
	public boolean getVisibleInEditMode ()
	{
		return (m_mode==AttributeAssignmentMode.EDITMETADATA);
	}
	public boolean getVisibleInSelectMode ()
	{
		return (m_mode!=AttributeAssignmentMode.EDITMETADATA);
	}
	
	public boolean getEnabled ()
	{
		return m_enabled;
	}
	
	
	// Adds a type named "New" with a fresh unique id to the working metadata. The new type has no
	// values yet.
	public void onNewAttributeTypeAction (ActionEvent event)
    {String newId = UniqueIdCreator.createId();
     AttributeAssignmentType newType = new AttributeAssignmentType (newId, "New");
     m_metaData.getTypes().add(newType);
     render ();
    }
	
	// Changes the mode on the existing detail beans without rebuilding them, then snapshots the
	// working metadata so that cancel can restore it.
	public void onSwitchToEditMode (ActionEvent event)
	{m_mode = AttributeAssignmentMode.EDITMETADATA;
	 for (TypesItem ti : m_types)
	 {
		 ti.getTypeBean().updateMode(m_mode);
	 }
	 m_metaDataRollback = new MetaDataClone(m_metaData);
	}

	// Hands the working lists to the original metadata's update, then rebuilds the items so the
	// detail beans are created in select mode.
	public void onBackFromEditoModeWithSave (ActionEvent event)
	{m_mode = AttributeAssignmentMode.SELECT;
	 m_metaDataRollback = null;
	 m_metaDataOriginal.update(m_metaData.getTypes(), m_metaData.getValues());
	 render ();
	}

	// Restores the snapshot taken on entering edit mode, which drops every edit made since. render
	// then rebuilds the beans from the restored lists. This relies on onSwitchToEditMode having
	// run first, since m_metaDataRollback is null otherwise.
	public void onBackFromEditoModeWithCancel(ActionEvent event)
	{m_metaData = m_metaDataRollback;
	 m_mode = AttributeAssignmentMode.SELECT;
	 m_metaDataRollback = null;
	 render ();
	}

	// Discards all item beans and creates new ones, so any per-row state held in the old beans is
	// lost on every rebuild.
	private void render ()
	{
		m_types.clear();
		List<AttributeAssignmentType> types = new ArrayList<AttributeAssignmentType>(m_metaData.getTypes());
		for (AttributeAssignmentType type : types)
		{
			CCAttributeAssignmentTypeDetail bean = new CCAttributeAssignmentTypeDetail();
			bean.prepare(this, m_metaData, type, m_attributes, m_mode, new CCAttributeAssignmentTypeDetail.IListener()
			{
				public void reactOnAttributeSelection ()
				{
					if (m_listener!=null)
						m_listener.reactOnAttributeSelection();
				}
				
				// Without an outer listener, removing a value is always allowed.
				public boolean reactOnAttributeAssignmentValueRemoval (AttributeAssignmentValue value)
				{
					if (m_listener!=null)
						return m_listener.reactOnAttributeAssignmentValueRemoval(value);
					return true;
				}
			}
			);
			TypesItem ti = new TypesItem(bean);
			m_types.add(ti);
		}
	}


}
