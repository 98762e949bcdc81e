/*
 * A WorkpageDispatcher subclass for this package's beans. It adds only two constructors and a
 * static factory that describes the dispatcher by its own class.
 */
package org.daltenia.ccaddons.pbc.palayout.view.managedbeans;

import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.WorkpageDispatcher;

/**
 * Dispatcher for displaying beans.   
 */
                              
public class Dispatcher extends WorkpageDispatcher
{

    public static DefaultDispatcher.DispatcherInfo getStaticDispatcherInfo()
    {
        // The info is keyed by Dispatcher.class, so it describes this subclass rather than the
        // base dispatcher.
        DefaultDispatcher.DispatcherInfo result = new DefaultDispatcher.DispatcherInfo(Dispatcher.class);
        return result;
    }

    public Dispatcher()
    {
    }

    /**
     * Passes the workpage container straight to WorkpageDispatcher.
     */
    public Dispatcher(IWorkpageContainer workpageContainer)
    {
        super(workpageContainer);
    }
}
