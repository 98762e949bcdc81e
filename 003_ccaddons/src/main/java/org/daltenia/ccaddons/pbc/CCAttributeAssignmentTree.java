/*
 * Shows attribute types and their values as a two-level tree of checkable nodes, and writes each
 * check straight into the given AttributeAssignmentAttributes. Unlike the editing component, it
 * works directly on the metadata passed to prepare. The tree is built only in prepare, so later
 * metadata changes need another prepare. Type nodes derive their checked state from their
 * children, and checking a type node checks every child.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;

import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentAttributes;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentType;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentUtil;
import org.daltenia.ccaddons.pbc.util.attributeassignment.AttributeAssignmentValue;
import org.daltenia.ccaddons.pbc.util.attributeassignment.IAttributeAssignmentMetaData;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDTreeItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;

@CCGenClass (expressionBase="#{d.CCAttributeAssignmentTree}")
public class CCAttributeAssignmentTree extends PageBeanComponent implements Serializable
{

	static public interface IListener
	{
		public void reactOnAttributeSelection ();
	}
	
	// In the layout editor preview, the tree is filled from the editing component's sample
	// metadata.
	public CCAttributeAssignmentTree ()
	{
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
		{
			prepare (new CCAttributeAssignment.DummyMetaData(), new AttributeAssignmentAttributes(), true, null);
		}
	}
	
	public String getRootExpressionUsedInPage()
	{
		return "#{d.CCAttributeAssignmentTree}";
	}

	public void prepare (IAttributeAssignmentMetaData metaData, AttributeAssignmentAttributes attributes, boolean enabled, IListener listener)
	{
		m_metaData = metaData;
		m_attributes = attributes;
		m_listener = listener;
		m_enabled = enabled;
		renderTree ();
	}
	
	IAttributeAssignmentMetaData   m_metaData;
	AttributeAssignmentAttributes  m_attributes;
	boolean                        m_enabled = true;
	
	private IListener m_listener;
	
	// A node holds either a type (top level) or a value (leaf). Each getter below chooses its
	// behaviour by whether i_value is set.
	public class TreeNode extends FIXGRIDTreeItem implements Serializable
	{
		AttributeAssignmentType i_type;
		AttributeAssignmentValue i_value;
		
		public TreeNode (FIXGRIDTreeItem parentNode, AttributeAssignmentType type)
		{
			super(parentNode);
			i_type = type;
		}
		
		public TreeNode (FIXGRIDTreeItem parentNode, AttributeAssignmentValue value)
		{
			super(parentNode);
			i_value = value;
		}

		public String getText ()
		{
			if (i_value!=null)
				return i_value.getText();
			else
			    return i_type.getText();
		}
		
		public String getFont ()
		{
			if (i_value!=null)
				return null;
			else
			    return "weight:bold";
		}
		
		/**
		 * Returns three states for type nodes: true when all children are assigned, false when
		 * none are, and null when only some are. A type with no values counts 0 of 0 and so reads
		 * as true.
		 */
		public Boolean getAttSelected ()
		{
			if (i_value!=null)
				return m_attributes.checkIfAssigned(i_value.getTypeId(), i_value.getValueId());
			else
			{
				int numOfSelected = 0;
				for (Object sub : getChildNodes() )
				{
					TreeNode subNode = (TreeNode) sub;
					if (subNode.getAttSelected())
						numOfSelected++;
				}
				if (numOfSelected==getChildNodes().size())
					return true;
				if (numOfSelected==0)
					return false;
				return null;
			}
		}
		
		/**
		 * On a type node the call is passed down to each child, so the listener is notified once
		 * per value rather than once for the type.
		 */
		public void setAttSelected (Boolean value)
		{
			if (i_value!=null)
			{
				if (value)
					m_attributes.assign(i_value.getTypeId(), i_value.getValueId());
				else
				    m_attributes.unassign(i_value.getTypeId(), i_value.getValueId());
				if (m_listener!=null)
					m_listener.reactOnAttributeSelection();
			}
			else
			{
				for (Object sub : getChildNodes() )
				{
					TreeNode subNode = (TreeNode) sub;
					subNode.setAttSelected(value);
				}
			}
		}
	}
	
	FIXGRIDTreeBinding<TreeNode> m_tree = new FIXGRIDTreeBinding ();
	public FIXGRIDTreeBinding<TreeNode> getTree()
	{
		return m_tree;
	}
	
	public boolean isEnabled()
	{
		return m_enabled;
	}

	// Clears the old nodes first. Each type node starts opened, and its values appear as end nodes
	// in the order returned by getSortedListOfAttributes.
	private void renderTree ()
	{
		m_tree.getRootNode().removeAllChildNodes(true);
		for (AttributeAssignmentType type : m_metaData.getTypes())
		{
			TreeNode top = new TreeNode(m_tree.getRootNode(), type);
			top.setStatus(FIXGRIDTreeItem.STATUS_OPENED);
			List<AttributeAssignmentValue> values = AttributeAssignmentUtil.getSortedListOfAttributes(m_metaData, type);
			for (AttributeAssignmentValue value : values)
			{
				TreeNode sub = new TreeNode(top, value);
				sub.setStatus(FIXGRIDTreeItem.STATUS_ENDNODE);
			}
		}
	}
	
}
