// Stand-in for the layout editor's resolver of page bean ids: the ids a page bean field of a
// workpage start info can take, as valid values of its value help.
package org.daltenia.editor.tools;

import org.daltenia.jsfserver.elements.util.ValidValuesBinding;

public interface IResolvePageBeanIds
{
    ValidValuesBinding resolvePageBeanIds();
}
