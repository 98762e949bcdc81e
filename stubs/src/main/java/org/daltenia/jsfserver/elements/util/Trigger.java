// Stand-in for the framework's trigger: tells the client to run something once; counted here.
package org.daltenia.jsfserver.elements.util;

import java.io.Serializable;

public class Trigger implements Serializable
{
    int m_count;

    public void trigger()
    {
        m_count++;
    }

    /** How often it was triggered. */
    public int getCount()
    {
        return m_count;
    }
}
