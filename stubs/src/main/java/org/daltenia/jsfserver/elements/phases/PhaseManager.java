// Stand-in for the framework's request phases: the headless host has no render phase, so what
// is to run after rendering runs at once.
package org.daltenia.jsfserver.elements.phases;

public class PhaseManager
{
    public static void runAfterRenderResponsePhase(Runnable runnable)
    {
        runnable.run();
    }

    /** The headless host's request has no later phase: runs at once. */
    public static void runAfterInvokePhase(Runnable runnable)
    {
        runnable.run();
    }
}
