/*
 * Mobile-side popup where the user supplies the id of a mobile input session, either by scanning a
 * QR code or by typing it. openAsModalPopup wraps the caller's listener, so every outcome first
 * closes the popup and then forwards the result. Closing the popup frame is treated as a cancel. A
 * scan extracts the ccmobileinputsession parameter from the scanned text; a typed id is used as
 * entered once it is non-empty.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventQRCodeScan;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Sender (mobile connection)
 */
@CCGenClass(expressionBase = "#{d.CCMobileTextInputSenderConnect}")
public class CCMobileTextInputSenderConnect extends PageBeanComponent implements Serializable
{
    /**
     * Set only by prepare. onCancelAction and processScan check it for null, but processId does
     * not.
     */
    private IListener m_listener;

    /**
     * Bound to the typed-id field; checked for emptiness in onConnectAction.
     */
    String m_idByTouch;

    @Override
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCMobileTextInputSenderConnect}";
    }

    public static void openAsModalPopup(final IPageBean owner, final IListener listener)
    {
        final CCMobileTextInputSenderConnect ui = new CCMobileTextInputSenderConnect();
        // Prepared before the popup opens, so the wrapper is in place for any action.
        ui.prepare(new IListener()
        {
            @Override
            public void reactOnConnect(String mobileInputSessionId)
            {
                owner.closePopup(ui);
                listener.reactOnConnect(mobileInputSessionId);
            }

            @Override
            public void reactOnCancel()
            {
                owner.closePopup(ui);
                listener.reactOnCancel();
            }
        });
        // Opens a 400 x 500 popup with no title.
        ModalPopup mp = owner.openModalPopup(ui, "", 400, 500, new ModalPopup.IModalPopupListener()
        {
            @Override
            public void reactOnPopupClosedByUser()
            {
                // Goes through the wrapper rather than the caller's listener, so it closes the
                // popup and forwards the cancel.
                ui.m_listener.reactOnCancel();
            }
        });
        mp.setUndecorated(true);
        mp.setLeftTopReferenceCentered();
    }

    public void prepare(IListener listener)
    {
        m_listener = listener;
    }

    public void onQRCodeAction(ActionEvent event)
    {
        // Other event types are ignored.
        if (event instanceof BaseActionEventQRCodeScan)
        {
            BaseActionEventQRCodeScan e = (BaseActionEventQRCodeScan)event;
            processScan(e.getQRCodeAsUTF8String());
        }
    }

    public void onConnectAction(ActionEvent event)
    {
        if (ValueManager.isEmpty(m_idByTouch))
        {
            Statusbar.outputAlert("Pelase define the connection id.");
            return;
        }
        processId(m_idByTouch);
    }

    public String getIdByTouch()
    {
        return m_idByTouch;
    }

    public void setIdByTouch(String value)
    {
        m_idByTouch = value;
    }

    public void onCancelAction(ActionEvent event)
    {
        if (m_listener != null)
        {
            m_listener.reactOnCancel();
        }
    }

    private void processScan(String qrCode)
    {
        if (m_listener != null)
        {
            // Example: in "page?ccmobileinputsession=abc&x=1" the id runs from after the marker to
            // the next "&", giving "abc". Without a later "&" it runs to the end. The marker must
            // begin with "?", so the parameter is not found after an "&".
            int index1 = qrCode.indexOf("?ccmobileinputsession=");
            if (index1 < 0)
            {
                Statusbar.outputAlert("This is not a valid connection code.");
                return;
            }
            int index2 = qrCode.indexOf("&", index1);
            if (index2 < 0)
                index2 = qrCode.length();
            String id = qrCode.substring(index1 + "?ccmobileinputsession=".length(), index2);
            processId(id);
        }
    }

    /**
     * No further validation, so an empty id extracted from a scan is passed on unchanged.
     */
    private void processId(String id)
    {
        m_listener.reactOnConnect(id);
    }

    public interface IListener extends Serializable
    {
        public void reactOnConnect(String mobileInputSessionId);

        public void reactOnCancel();
    }
}
