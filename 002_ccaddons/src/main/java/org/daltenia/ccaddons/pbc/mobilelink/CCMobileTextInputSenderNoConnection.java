/*
 * Page bean shown when the sender has no connection to a mobile input session. Its connect action
 * opens CCMobileTextInputSenderConnect as a modal popup. A successful connect forwards the new
 * session id to the listener given in prepare; cancelling the popup does nothing.
 */
package org.daltenia.ccaddons.pbc.mobilelink;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Coding class for coding behaviour of the sender components
 * 
 */
@CCGenClass (expressionBase="#{d.CCMobileTextInputSenderNoConnection}")

public class CCMobileTextInputSenderNoConnection extends PageBeanComponent
												 implements Serializable {


	// -------------------------------------------------------------------------------
	// ------------------------------------------------------------ running variables
	// -------------------------------------------------------------------------------

	private IListener m_listener;    

	// -------------------------------------------------------------------------------
	// ---------------------------------------------------------------------- Standard
	// -------------------------------------------------------------------------------

    public String getRootExpressionUsedInPage () {

        //--------------------
        // return expression for accessing page bean
        //--------------------
        return "#{d.CCMobileTextInputSenderNoConnection}";

    }

    // The listener may stay null, in which case a successful connect is simply ignored.
    public void prepare (IListener listener) {
    	
    	m_listener = listener;
    	
    }

    public void initializePageBean (Map<String, String> initData) {

        //--------------------
        // initialization processing with init data from creation of page
        //--------------------
        super.initializePageBean (initData);

    }

    public void initializePageBeanConfigItems (List<PageBeanConfigItem> configItems) {

        super.initializePageBeanConfigItems (configItems);

    }

    public void onBeforeRendering () {


    }

    public void onConnectAction (ActionEvent event) {

    	// The anonymous listener is created inside this bean and reads m_listener at callback
    	// time, so a listener set by prepare after the popup opens is still used.
    	CCMobileTextInputSenderConnect.openAsModalPopup(this, new CCMobileTextInputSenderConnect.IListener() {
			@Override
			public void reactOnConnect(String mobileInputSessionId) {
				// The check skips the reconnect when prepare was never called or was called with
				// null.
				if (m_listener != null)
					m_listener.reactOnReconnect(mobileInputSessionId);
			}
			// Cancel closes without any effect; the bean keeps its state and the listener is not
			// told.
			@Override
			public void reactOnCancel() {
			}
		});
    	

    }



    // -------------------------------------------------------------------------------
    // ------------------------------------------------------------------------ Custom
    // -------------------------------------------------------------------------------

    public interface IListener extends Serializable
    {
    	/**
    	 * Receives the session id that the connect popup reported, so the sender can switch to the
    	 * new connection.
    	 */
    	public void reactOnReconnect (String mobileInputSessionId);
    }

}
