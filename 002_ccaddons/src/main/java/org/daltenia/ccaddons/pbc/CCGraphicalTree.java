package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.util.GraphicalTreeNode;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Graphical tree: page beans arranged as a tree of GraphicalTreeNode objects. Each node shows its
 * page bean; the children of a node are shown below it unless the node is collapsed.
 */
@CCGenClass(expressionBase = "#{d.CCGraphicalTree}")
public class CCGraphicalTree extends PageBeanComponent implements Serializable {

	/**
	 * Null until prepare; getVisibleNodes then returns an empty list.
	 */
	GraphicalTreeNode m_rootNode;

	public String getRootExpressionUsedInPage() {
		return "#{d.CCGraphicalTree}";
	}

	public void prepare(GraphicalTreeNode rootNode) {
		m_rootNode = rootNode;
	}

	public GraphicalTreeNode getRootNode() {
		return m_rootNode;
	}

	/**
	 * The nodes shown, depth first: the root and the children of every node that is not collapsed.
	 */
	public List<GraphicalTreeNode> getVisibleNodes() {
		List<GraphicalTreeNode> result = new ArrayList<GraphicalTreeNode>();
		if (m_rootNode != null)
			collectVisibleNodes(m_rootNode, result);
		return result;
	}

	/**
	 * Pre-order walk. A collapsed node is listed itself but none of its descendants, even expanded
	 * ones. Each tree level takes one stack frame.
	 */
	private void collectVisibleNodes(GraphicalTreeNode node, List<GraphicalTreeNode> result) {
		result.add(node);
		if (!node.getCollapsed())
			for (GraphicalTreeNode child : node.getChildren())
				collectVisibleNodes(child, result);
	}

}
