// Stand-in for the framework's camera snapshot event: the picture the client took, as PNG bytes.
package org.daltenia.jsfserver.elements.events;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.elements.BaseActionEvent;

public class BaseActionEventCameraSnap extends BaseActionEvent
{
    byte[] m_pngImageBytes;

    public BaseActionEventCameraSnap(UIComponent component, byte[] pngImageBytes)
    {
        super(component, "camerasnap()");
        m_pngImageBytes = pngImageBytes;
    }

    public byte[] getPNGImageBytes()
    {
        return m_pngImageBytes;
    }
}
