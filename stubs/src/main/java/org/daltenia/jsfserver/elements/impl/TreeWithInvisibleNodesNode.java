// Stand-in for the framework's tree node of a tree grid whose nodes may be hidden (see
// FIXGRIDTreeItem.isNodeVisible): a hidden node's children are still shown when it is opened.
package org.daltenia.jsfserver.elements.impl;

public class TreeWithInvisibleNodesNode extends FIXGRIDTreeItem
{
    public TreeWithInvisibleNodesNode(FIXGRIDTreeItem parentNode)
    {
        super(parentNode);
    }
}
