// Stand-in for the workplace's starter factory. The headless host has no workplace window: the
// default starter creates the workpage's page bean through the session's dispatcher ("#{d.X}" for
// the page bean name X) and keeps the started workpages in the session, readable through
// getStartedWorkpages(). A workpage with an id that is open already and allows no second
// instance is not started again.
package org.daltenia.workplace;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;

public class WorkpageStarterFactory
{
    static final String STARTED_WORKPAGES = "ccStartedWorkpages";

    static class DefaultWorkpageStarter implements IWorkpageStarter
    {
        public void startWorkpage(IWorkpageDispatcher dispatcher, IWorkpageContainer container, WorkpageStartInfo startInfo)
        {
            List<WorkpageStartInfo> started = getStartedWorkpages();
            if (!startInfo.getOpenMultipleInstances() && startInfo.getId() != null)
                for (WorkpageStartInfo wpsi : started)
                    if (startInfo.getId().equals(wpsi.getId()))
                        return;
            if (dispatcher instanceof DefaultDispatcher && startInfo.getPageBeanName() != null
                && ((DefaultDispatcher) dispatcher).getBean(startInfo.getPageBeanName()) == null)
                throw new IllegalArgumentException("No page bean " + startInfo.getPageBeanName());
            started.add(startInfo);
        }
    }

    static IWorkpageStarter s_starter = new DefaultWorkpageStarter();

    public static IWorkpageStarter getWorkpageStarter()
    {
        return s_starter;
    }

    /** The workpages started in the current session, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<WorkpageStartInfo> getStartedWorkpages()
    {
        return (List<WorkpageStartInfo>) FacesContext.getCurrentInstance().getSessionMap().computeIfAbsent(STARTED_WORKPAGES, k -> new ArrayList<WorkpageStartInfo>());
    }
}
