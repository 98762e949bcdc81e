/*
 * String-keyed id/text item; the two-argument constructor passes both to the base, which rejects a
 * null id.
 */
package org.daltenia.ccaddons.pivot;

import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PivotIdText extends PivotIdTextBase<String>
{
    public PivotIdText()
    {
        
    }
    public PivotIdText(String id, String text)
    {
        super(id, text);
    }
}
