// Stand-in for the framework's workpage starter: starting a workpage puts it into the container
// (a workpage with the same id is not started twice unless the start info allows several
// instances) and selects it; nothing is rendered, the container can be read back.
package org.daltenia.workplace;

public class WorkpageStarterFactory
{
    static class WorkpageStarter implements IWorkpageStarter
    {
        public IWorkpage startWorkpage(IWorkpageDispatcher dispatcher, IWorkpageContainer container, IWorkpageStartInfo startInfo)
        {
            WorkpageContainer wpc = (WorkpageContainer) (container != null ? container : dispatcher.getWorkpageContainer());
            String id = startInfo.getId() != null ? startInfo.getId() : startInfo.getJspPage();
            IWorkpage existing = wpc.getWorkpageForId(id);
            if (existing != null && !startInfo.getOpenMultipleInstances())
            {
                wpc.switchToWorkpage(existing);
                return existing;
            }
            IWorkpage result = new Workpage(id, startInfo);
            wpc.addWorkpage(result);
            wpc.switchToWorkpage(result);
            return result;
        }
    }

    public static IWorkpageStarter getWorkpageStarter()
    {
        return new WorkpageStarter();
    }
}
