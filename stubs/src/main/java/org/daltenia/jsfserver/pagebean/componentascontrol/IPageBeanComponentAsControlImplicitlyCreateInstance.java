// Stand-in for the framework's marker: the control's tag creates its own page bean instance.
package org.daltenia.jsfserver.pagebean.componentascontrol;

public interface IPageBeanComponentAsControlImplicitlyCreateInstance
{
}
