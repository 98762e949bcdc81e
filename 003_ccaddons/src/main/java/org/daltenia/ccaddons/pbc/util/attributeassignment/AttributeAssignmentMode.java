package org.daltenia.ccaddons.pbc.util.attributeassignment;

/**
 * User interface modes for attribute assignments
 */
public enum AttributeAssignmentMode
{
    /**
     * Reordering these constants changes their ordinal() values and their compareTo order.
     */
    SELECT,
    EDITMETADATA;
}
