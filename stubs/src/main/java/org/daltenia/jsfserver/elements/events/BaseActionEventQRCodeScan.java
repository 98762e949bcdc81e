// Stand-in for the framework's QR code scan event: the text that the client's camera read from a code.
package org.daltenia.jsfserver.elements.events;

import java.nio.charset.StandardCharsets;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventQRCodeScan extends BaseActionEvent
{
    byte[] m_content;

    public BaseActionEventQRCodeScan(UIComponent component, byte[] content)
    {
        super(component, "qrcodescan()");
        m_content = content;
    }

    public String getQRCodeAsUTF8String()
    {
        return new String(m_content, StandardCharsets.UTF_8);
    }
}
