/*
 * Page component that encrypts a user's text with AES-256 under the configured key "encrypt_key"
 * and hands the result, wrapped in an optional prefix and postfix, to a listener. Callers either
 * open it through one of the static popup starters or call prepare themselves, so that prefix,
 * postfix and listener are set before the event handlers run. onEncrypt clears any earlier output,
 * checks key and input, encrypts, decorates the result and reports it, while onCancel only
 * forwards to the listener. In the popup starters the wrapping listener closes the popup on cancel
 * but leaves it open after an encryption, so the output stays visible.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.config.Config;
import org.daltenia.ccee.encrypt.Encrypt;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.ApplicationErrorInfo;
import org.daltenia.jsfserver.elements.ApplicationErrorInfoDuringSet;
import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.IErrorAware;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCEEEncrypt}")
public class CCEEEncrypt extends PageBeanComponent implements Serializable, IErrorAware
{

    /**
     * Empty implementation of both callbacks, used as the base for the anonymous listeners that
     * the popup starters install.
     */
    public static class DefaultListener implements CCEEEncrypt.IListener
    {

        public void reactOnEncryption(String value)
        {
        }

        public void reactOnCancel()
        {
        }

    }

    public static interface IListener extends Serializable
    {

        public void reactOnEncryption(String value);

        public void reactOnCancel();

    }

    //////////////////////////////////////////////////////////////////
    // Attributes
    //////////////////////////////////////////////////////////////////
    private IListener m_listener;

    //////////////////////////////////////////////////////////////////
    // Declaration of bindings
    //////////////////////////////////////////////////////////////////
    boolean m_renderedAsPopup = false;

    /**
     * Null until an encryption succeeds; getEcryptOuptutAvailable tests exactly this, and
     * onEncrypt resets it before each attempt.
     */
    String m_encryptOutput;

    String m_encrpytInput;

    /**
     * Prefix and postfix are added to the ciphertext only when not empty; both are set through
     * prepare.
     */
    String m_prefix;

    String m_postfix;

    //////////////////////////////////////////////////////////////////
    // binding to page (generated)
    //////////////////////////////////////////////////////////////////
    public String getRootExpressionUsedInPage()
    {
        return "#{d.CCEEEncrypt}";
    }

    //////////////////////////////////////////////////////////////////
    // open as popup
    //////////////////////////////////////////////////////////////////
    public static ModalPopup startAsModalPopup(final IPageBean owner, String prefix, String postfix,
            final CCEEEncrypt.IListener listener)
    {
        final CCEEEncrypt ui = new CCEEEncrypt();
        // Wraps the caller's listener so that cancel first closes this popup and then forwards,
        // and a null caller listener is tolerated.
        ui.prepare(prefix, postfix, new CCEEEncrypt.DefaultListener()
                {

                    public void reactOnEncryption(String value)
                    {
                        if (listener != null)
                            listener.reactOnEncryption(value);
                    }

                    public void reactOnCancel()
                    {
                        owner.closePopup(ui);
                        if (listener != null)
                            listener.reactOnCancel();
                    }

                });
        // Sets the flag the page reads through getRenderedAsPopup.
        ui.setRenderedAsPopup(true);
        // Width and height of 0 are passed as given, and the title comes from the literal
        // lblEncryption. Closing through the popup frame only closes it and does not call the
        // caller's reactOnCancel.
        ModalPopup result = owner.openModalPopup(ui, ui.readLiteral("lblEncryption"), 0, 0, new ModalPopup.IModalPopupListener()
                {

                    public void reactOnPopupClosedByUser()
                    {
                        owner.closePopup(ui);
                    }

                });
        return result;
    }

    public static ModelessPopup startAsModelessPopup(final IPageBean owner, String prefix, String postfix,
            final CCEEEncrypt.IListener listener)
    {
        final CCEEEncrypt ui = new CCEEEncrypt();
        // Same wiring as startAsModalPopup, but the component is opened as a modeless popup.
        ui.prepare(prefix, postfix, new CCEEEncrypt.DefaultListener()
                {

                    public void reactOnEncryption(String value)
                    {
                        if (listener != null)
                            listener.reactOnEncryption(value);
                    }

                    public void reactOnCancel()
                    {
                        owner.closePopup(ui);
                        if (listener != null)
                            listener.reactOnCancel();
                    }

                });
        ui.setRenderedAsPopup(true);
        ModelessPopup result = owner.openModelessPopup(ui, ui.readLiteral("lblEncryption"), 0, 0,
                new ModelessPopup.IModelessPopupListener()
                {

                    public void reactOnPopupClosedByUser()
                    {
                        owner.closePopup(ui);
                    }

                });
        return result;
    }

    /**
     * Stores only the settings used by onEncrypt and onCancel; input and output are left
     * unchanged.
     */
    public void prepare(String prefix, String postfix, CCEEEncrypt.IListener listener)
    {
        m_prefix = prefix;
        m_postfix = postfix;
        m_listener = listener;
    }

    /**
     * True whenever an output value is set, which onEncrypt does only when encryption succeeds.
     */
    public boolean getEcryptOuptutAvailable()
    {
        return (m_encryptOutput != null);
    }

    // getter and setter for binded components (attributes bound to components)

    public String getEncrpytInput()
    {
        return m_encrpytInput;
    }

    public void setEncrpytInput(String encrpytInput)
    {
        m_encrpytInput = encrpytInput;
    }

    public String getEncryptOutput()
    {
        return m_encryptOutput;
    }

    public void setEncryptOutput(String encryptOutput)
    {
        m_encryptOutput = encryptOutput;
    }

    public boolean getRenderedAsPopup()
    {
        return m_renderedAsPopup;
    }

    public void setRenderedAsPopup(boolean renderedAsPopup)
    {
        m_renderedAsPopup = renderedAsPopup;
    }

    // event handlers

    public void onCancel(ActionEvent event)
    {
        // Cancel does nothing itself; in the popup starters the listener is what closes the popup.
        if (m_listener != null)
            m_listener.reactOnCancel();
    }

    public void onEncrypt(ActionEvent event)
    {
        // Cleared first, so every early return below leaves no result from an earlier run.
        m_encryptOutput = null;
        // The key is read from configuration on every click, so a changed configuration value
        // takes effect at once.
        String key = Config.getConfigValue("encrypt_key");
        // The key check comes before the input check, so with no key the user sees only that alert
        // even when the input is also empty.
        if (ValueManager.isEmpty(key))
        {
            Statusbar.outputAlert(readLiteral("msgNoKeyFound"));
            return;
        }
        if (ValueManager.isEmpty(m_encrpytInput))
        {
            Statusbar.outputError(readLiteral("msgMissingInput"));
            return;
        }
        // Example: with prefix "[" and postfix "]" and ciphertext c, the stored and reported value
        // becomes "[c]".
        m_encryptOutput = Encrypt.encryptAES256(key, m_encrpytInput);

        if (ValueManager.isNotEmpty(m_prefix))
            m_encryptOutput = m_prefix + m_encryptOutput;
        if (ValueManager.isNotEmpty(m_postfix))
            m_encryptOutput = m_encryptOutput + m_postfix;
        // The listener receives the same decorated string that the page shows.
        if (m_listener != null)
            m_listener.reactOnEncryption(m_encryptOutput);
    }

    /**
     * Handling of errors
     *
     * @param aei
     */
    public void onApplicationError(ApplicationErrorInfo aei)
    {
        // Shows the exception text and its stack trace in the status bar instead of letting the
        // exception propagate.
        Statusbar.outputError(aei.getException().toString(), ValueManager.getStackstraceString(aei.getException()));
    }

    public void onApplicationErrorDuringSet(ApplicationErrorInfoDuringSet aeids)
    {
        // Exceptions raised while the page sets a bound value are rethrown as java.lang.Error,
        // with the original exception as cause.
        throw new Error(aeids.getException());
    }

}
