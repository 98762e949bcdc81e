/*
 * Page bean component that shows the time left until the server times out, colours it by three
 * thresholds in milliseconds and warns the user with a popup. Each roundtrip calls
 * onRoundtripAction, which clears the "shown" flag, computes the current level and fires the
 * trigger that resets the timer. A popup is created only when the level changes or the stopwatch
 * icon is clicked, and at most once until the next roundtrip. A listener passed to prepare can
 * take over the message, and initializePageBean copies init data onto the fields.
 */
package org.daltenia.ccaddons.pbc.servertimeout;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.OKPopup;
import org.daltenia.jsfserver.elements.util.Trigger;
import org.daltenia.jsfserver.monitoring.servertimeout.ServerTimeOutManagerFactory;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;

@CCGenClass(expressionBase = "#{d.CCServerTimeoutObserver}")
public class CCServerTimeoutObserver extends PageBeanComponent implements Serializable {

    /**
     * An implementation returns true to handle the message itself; the popup is then not created.
     */
    public static interface IListener extends Serializable {
        public boolean reactOnMessageRequested();
    }

    /**
     * Returns false, so the built-in popup is used.
     */
    public class DefaultListener implements IListener {

        @Override
        public boolean reactOnMessageRequested() {
            return false;
        }

    }
    // ===========================================================
    //
    // Attributes
    //
    // ===========================================================

    long m_timerDuration = 60000;
    String m_clockStyleVariant = "ccaddons_servertimeoutobserver_clock";
    String m_paneStyleVariant = "ccaddons_servertimeoutobserver_pane";
    /**
     * Thresholds in milliseconds, since durations are divided by 60000 to get minutes: 60, 30 and
     * 10 minutes by default.
     */
    long m_levelGreen = 3600000;
    long m_levelYellow = 1800000;
    long m_levelRed = 600000;
    /**
     * When null, the text comes from the literal "message" plus the level name.
     */
    String m_levelGreenText = null;
    String m_levelYellowText = null;
    String m_levelRedText = null;

    private IListener m_listener;

    /**
     * Last level reached; stays null while more than m_levelGreen is left.
     */
    private ENUMMessageLevel m_messageLevel = null;
    /**
     * Set once a message was requested and cleared on each roundtrip.
     */
    private boolean m_messageIsShown = false;

    Trigger m_resetTimerTrigger = new Trigger();

    public String getRootExpressionUsedInPage() {
        return "#{d.CCServerTimeoutObserver}";
    }

    public void prepare(IListener listener) {
        m_listener = listener;
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {

    }

    public void onTimerAction(ActionEvent event) {

    }

    public void onRoundtripAction(ActionEvent event) {
        // if the user has done another roundtrip, we reset the "message is shown" state
        m_messageIsShown = false;
        updateMessageLevel();
        m_resetTimerTrigger.trigger();
    }

    /**
     * Below m_levelRed gives red, below m_levelYellow gives yellow and anything else gives green,
     * so m_levelGreen plays no part here. With 15 minutes (900000) left the result is yellow. A
     * negative duration gives no background.
     */
    public String getBackground() {
        long dur = getDurationLeft();
        if (dur < 0)
            return null;
        else if (dur < m_levelRed)
            return StyleManager.getStyleValue("@backgroundColorRed@");
        else if (dur < m_levelYellow)
            return StyleManager.getStyleValue("@backgroundColorYellow@");
        else
            return StyleManager.getStyleValue("@backgroundColorGreen@");
    }

    public long getDurationLeft() {
        return ServerTimeOutManagerFactory.instance().findCurrentDurationUntilServerTimeOut();
    }

    public String getClockStyleVariant() {
        return m_clockStyleVariant;
    }

    public void setClockStyleVariant(String value) {
        m_clockStyleVariant = value;
    }

    public String getPaneStyleVariant() {
        return m_paneStyleVariant;
    }

    public void setPaneStyleVariant(String value) {
        m_paneStyleVariant = value;
    }

    public long getLevelGreen() {
        return m_levelGreen;
    }

    public void setLevelGreen(long levelGreen) {
        m_levelGreen = levelGreen;
    }

    public long getLevelYellow() {
        return m_levelYellow;
    }

    public void setLevelYellow(long levelYellow) {
        m_levelYellow = levelYellow;
    }

    public long getLevelRed() {
        return m_levelRed;
    }

    public void setLevelRed(long levelRed) {
        m_levelRed = levelRed;
    }

    public String getLevelGreenText() {
        return m_levelGreenText;
    }

    public void setLevelGreenText(String levelGreenText) {
        m_levelGreenText = levelGreenText;
    }

    public String getLevelYellowText() {
        return m_levelYellowText;
    }

    public void setLevelYellowText(String levelYellowText) {
        m_levelYellowText = levelYellowText;
    }

    public String getLevelRedText() {
        return m_levelRedText;
    }

    public void setLevelRedText(String levelRedText) {
        m_levelRedText = levelRedText;
    }

    /**
     * True only while the duration lies between 0 and m_levelGreen inclusive.
     */
    public boolean getServerTimeOutActive() {
        if (getDurationLeft() < 0)
            return false;
        if (getDurationLeft() > m_levelGreen)
            return false;
        return true;
    }

    public long getTimerDuration() {
        return m_timerDuration;
    }

    public void setTimerDuration(long value) {
        m_timerDuration = value;
    }

    public void onStopWatchIconAction(ActionEvent event) {
        // Before any level was reached there is no message to show.
        if (m_messageLevel == null)
            return;
        createMessageDialog(m_messageLevel);
    }

    public Trigger getResetTimerTrigger() {
        return m_resetTimerTrigger;
    }

    /**
     * Negative durations also fall below m_levelRed and get "timeLong".
     */
    public String getClockFormat() {
        if (getDurationLeft() < m_levelRed)
            return "timeLong";
        else
            return "timeShort";
    }

    // ===========================================================
    //
    // Support
    //
    // ===========================================================

    private void updateMessageLevel() {
        // Requests a dialog only when the level differs from the stored one; above m_levelGreen
        // nothing happens and the old level is kept. Example: 20 minutes (1200000) left after
        // GREEN gives YELLOW.
        long dur = getDurationLeft();
        if (dur < 0)
            return;
        if (dur < m_levelRed) {
            if (m_messageLevel != ENUMMessageLevel.RED) {
                createMessageDialog(ENUMMessageLevel.RED);
            }
        } else if (dur < m_levelYellow) {
            if (m_messageLevel != ENUMMessageLevel.YELLOW) {
                createMessageDialog(ENUMMessageLevel.YELLOW);
            }
        } else if (dur < m_levelGreen) {
            if (m_messageLevel != ENUMMessageLevel.GREEN) {
                createMessageDialog(ENUMMessageLevel.GREEN);
            }
        }
    }

    protected void createMessageDialog(ENUMMessageLevel level) {
        // Stored before the checks, so the stopwatch icon can later show the newest level even
        // when no popup appears now.
        m_messageLevel = level;
        if (m_messageIsShown == false) {
            // Set before the listener call, so a level handled by the listener also counts as
            // shown.
            m_messageIsShown = true;
            boolean ownProcessing = false;
            if (m_listener != null) {
                ownProcessing = m_listener.reactOnMessageRequested();
                if (ownProcessing) {
                    return;
                }
            }

            String title = getLit().get("messageTitle");
            String message = createMessage();
            // Whole minutes by integer division: 599999 ms gives "9".
            String durationInMinutes = "" + (getDurationLeft() / 60000);
            message = message.replace("${durationMinutes}", durationInMinutes);

            OKPopup p = OKPopup.createInstance(title, message);
            p.setIcon("/org.daltenia.ccaddons.pbc.resources.servertimeout_16x16.@flatImageColor@.32x32.ccsvg");
        }
    }

    /**
     * Needs m_messageLevel to be set, which createMessageDialog does first. A configured text for
     * the level replaces the literal looked up with a key such as "messageRED".
     */
    protected String createMessage() {
        String message = getLit().get("message" + m_messageLevel.toString());
        if (m_messageLevel == ENUMMessageLevel.RED && m_levelRedText != null)
            message = m_levelRedText;
        else if (m_messageLevel == ENUMMessageLevel.YELLOW && m_levelYellowText != null)
            message = m_levelYellowText;
        if (m_messageLevel == ENUMMessageLevel.GREEN && m_levelGreenText != null)
            message = m_levelGreenText;
        return message;
    }

}
