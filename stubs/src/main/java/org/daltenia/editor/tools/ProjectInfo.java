// Stand-in for the layout editor's information about a project; the workplace tree editors only
// keep a field of this type.
package org.daltenia.editor.tools;

import java.io.Serializable;

public class ProjectInfo implements Serializable
{
}
