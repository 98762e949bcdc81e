// Stand-in for the framework's query word that applies an SQL function to a property, e.g.
// lower(name). It stands where a property stands in the query words and is written as
// "function(property)".
package org.daltenia.ccee.db.dofw.util;

import java.io.Serializable;

public class QueryParameterFunction implements Serializable
{
    String m_function;
    String m_property;

    public QueryParameterFunction(String function, String property)
    {
        m_function = function;
        m_property = property;
    }

    @Override
    public String toString()
    {
        return m_function + "(" + m_property + ")";
    }
}
