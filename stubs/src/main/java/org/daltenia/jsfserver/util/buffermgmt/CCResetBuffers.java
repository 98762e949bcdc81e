// Stand-in for the framework's reset of its buffers (styles, literals, layouts read once and
// kept); the headless host keeps no such buffers.
package org.daltenia.jsfserver.util.buffermgmt;

public class CCResetBuffers
{
    public static void resetBuffers()
    {
    }
}
