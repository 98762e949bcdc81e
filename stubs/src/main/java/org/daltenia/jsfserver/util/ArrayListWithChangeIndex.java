// Stand-in for the framework's list that counts its changes, so a page re-renders only what
// changed; here a plain list with the counter.
package org.daltenia.jsfserver.util;

import java.util.ArrayList;

public class ArrayListWithChangeIndex<E> extends ArrayList<E>
{
    int m_changeIndex;

    public int getChangeIndex()
    {
        return m_changeIndex;
    }

    public boolean add(E e)
    {
        m_changeIndex++;
        return super.add(e);
    }

    public void clear()
    {
        m_changeIndex++;
        super.clear();
    }
}
