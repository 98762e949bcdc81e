// Stand-in for the framework's default workpage life cycle listener: subclasses override what
// they react on.
package org.daltenia.workplace;

import java.io.Serializable;

public class WorkpageDefaultLifecycleListener implements Serializable
{
    public void reactOnDestroyed()
    {
    }

    /** Asked before the workpage is closed (unless forced): false keeps it open. */
    public boolean close()
    {
        return true;
    }
}
