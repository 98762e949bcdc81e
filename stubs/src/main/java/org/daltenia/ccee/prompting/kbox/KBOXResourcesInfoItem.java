// Stand-in for the knowledge service's resource entry: a found text resource and its score (0..1).
package org.daltenia.ccee.prompting.kbox;

import java.io.Serializable;

public class KBOXResourcesInfoItem implements Serializable
{
    float m_score;
    String m_textContentReference;

    public float getScore()
    {
        return m_score;
    }

    public void setScore(float score)
    {
        m_score = score;
    }

    public String getTextContentReference()
    {
        return m_textContentReference;
    }

    public void setTextContentReference(String textContentReference)
    {
        m_textContentReference = textContentReference;
    }
}
