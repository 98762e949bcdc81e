// Stand-in for the language-model service's message: role ("system", "user", "assistant",
// "tool"), text and attached images (data URLs).
package org.daltenia.ccee.prompting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromptingMessage implements Serializable
{
    String m_role;
    String m_content;
    List<String> m_imageURLs = new ArrayList<String>();

    public PromptingMessage(String role, String content)
    {
        m_role = role;
        m_content = content;
    }

    public String getRole()
    {
        return m_role;
    }

    public String getContent()
    {
        return m_content;
    }

    public void setContent(String content)
    {
        m_content = content;
    }

    public void addImageURL(String imageURL)
    {
        m_imageURLs.add(imageURL);
    }

    public List<String> getImageURLs()
    {
        return m_imageURLs;
    }
}
