/*
 * Tells whether a SplitInfo node is a split pane or holds content.
 */
package org.daltenia.ccaddons.pbc.util.splitlaunchpad;

public enum ENUMSplitInfoType
{
  SPLITPANE, CONTENT
  ;
}
