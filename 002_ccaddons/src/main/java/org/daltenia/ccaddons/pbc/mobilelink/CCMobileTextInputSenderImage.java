/*
 * Mobile-side sub UI for image mode. A camera snapshot is hex-encoded and submitted at once
 * through the owner. The allowed extensions apply to image files handled by the shared image and
 * upload base class.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.events.BaseActionEventCameraSnap;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Sender (mobile) - take a picture as input
 */
@CCGenClass(expressionBase = "#{d.CCMobileTextInputSenderImage}")
public class CCMobileTextInputSenderImage extends CCMobileTextInputSenderImageUploadBase implements Serializable
{
    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMobileTextInputSenderImage}";
    }

    @Override
    public String getAllowedExtensions()
    {
        // Semicolon-separated list of accepted file extensions.
        return "jpg;gif;png;svg;bmp;jpeg;giff;tiff;avif;jfif;pjpeg;pjp;webp";
    }

    public void onCameraAction(ActionEvent event)
    {
        if (event instanceof BaseActionEventCameraSnap)
        {
            BaseActionEventCameraSnap e = (BaseActionEventCameraSnap)event;
            byte[] imageBytes = e.getPNGImageBytes();
            // Hex encoding uses two characters per byte, so the text is twice as long as the PNG
            // data.
            String s = ValueManager.encodeHexString(imageBytes);
            // No file is involved, so both file names are set to null.
            m_owner.setText(s, null, null);
            // The text is pushed to the session before OK finishes the input.
            m_owner.reactOnTextChange();
            m_owner.reactOnOK();
        }
    }

}
