/*
 * Edit modes read by the property adapter: DISPLAY disables every field, EDIT disables key fields.
 */
package org.daltenia.ccaddons.pojo;

public enum ENUMEditMode
{
    NEW,
    EDIT,
    DISPLAY;
}
