/*
 * Composite toolbar that bundles a font bar, a border bar and two color bars for background and
 * foreground, and routes all their traffic to one listener. In the constructor each inner bar gets
 * an adapter that maps its generic getValue and setValue onto the matching getter and setter of
 * that listener, and its reactOnUpdate onto the matching update method. The availability getters
 * let the page ask the same listener which bars to offer. prepare must be called before any inner
 * bar or availability getter is used.
 */
package org.daltenia.ccaddons.pbc.toolbars;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

/**
 * Declaration of control logic of UI
 * 
 */
@CCGenClass(
    expressionBase="#{d.CCToolbarCombi}")
public class CCToolbarCombi extends PageBeanComponent implements Serializable {

    // listener
    private IListener m_listener;

    // inner beans
    CCToolbarColor m_backgroundBar = new CCToolbarColor();

    /**
     * Both color bars share one class and differ only in title and in which listener methods their
     * adapter calls.
     */
    CCToolbarColor m_foregroundBar = new CCToolbarColor();

    CCToolbarBorder m_borderBar = new CCToolbarBorder();

    CCToolbarFont m_fontBar = new CCToolbarFont();

    // --------------------------------------------------------------------------------------------------
    // constructor and initialization methods (do not change)
    // ----------------------------------------------------------------------------------------------------
    public String getRootExpressionUsedInPage() {
        return "#{d.CCToolbarCombi}";
    }

    /**
     * The adapters read m_listener when they are called, not when they are created, so wiring them
     * here before prepare works as long as prepare runs before any bar is used.
     */
    public CCToolbarCombi() {
        // set title
        m_foregroundBar.setTitle("Foreground");
        m_backgroundBar.setTitle("Background");
        // prepare inner beans
        m_fontBar.prepare(new CCToolbarBase.IListener() {

            @Override
            public void reactOnUpdate() {
                // Font adapter: value calls go to getFont and setFont, updates to
                // reactOnUpdateFont.
                m_listener.reactOnUpdateFont();
            }

            @Override
            public String getValue() {
                return m_listener.getFont();
            }

            @Override
            public void setValue(String value) {
                m_listener.setFont(value);
            }
        });
        // Border adapter, same pattern: value calls go to getBorder and setBorder, updates to
        // reactOnUpdateBorder.
        m_borderBar.prepare(new CCToolbarBase.IListener() {

            @Override
            public void reactOnUpdate() {
                m_listener.reactOnUpdateBorder();
            }

            @Override
            public String getValue() {
                return m_listener.getBorder();
            }

            @Override
            public void setValue(String value) {
                m_listener.setBorder(value);
            }
        });
        m_backgroundBar.prepare(new CCToolbarBase.IListener() {

            @Override
            public void reactOnUpdate() {
                m_listener.reactOnUpdateBackground();
            }

            @Override
            public String getValue() {
                return m_listener.getBackground();
            }

            @Override
            public void setValue(String value) {
                m_listener.setBackground(value);
            }
        });
        m_foregroundBar.prepare(new CCToolbarBase.IListener() {

            @Override
            public void reactOnUpdate() {
                m_listener.reactOnUpdateForeground();
            }

            @Override
            public String getValue() {
                return m_listener.getForeground();
            }

            @Override
            public void setValue(String value) {
                m_listener.setForeground(value);
            }
        });
    }

    /**
     * Sets the listener read by all four adapters and the availability getters; until then those
     * calls have no listener to delegate to.
     */
    public void prepare(IListener listener) {
        m_listener = listener;
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {
    }

    // ---------------------------------------------------------------------------------------------------
    // Listener interface
    // ---------------------------------------------------------------------------------------------------
    public interface IListener extends Serializable {

        /**
         * Availability flags, read through the getters below, tell the page which of the four bars
         * to offer.
         */
        boolean getAvailableBorder();

        boolean getAvailableFont();

        boolean getAvailableBackground();

        boolean getAvailableForeground();

        void reactOnUpdateBorder();

        void reactOnUpdateFont();

        void reactOnUpdateBackground();

        void reactOnUpdateForeground();

        /**
         * Each getter and setter pair carries the encoded string edited by one bar, which that bar
         * decodes into a key-value map.
         */
        String getBorder();

        String getFont();

        String getBackground();

        String getForeground();

        void setBorder(String value);

        void setFont(String value);

        void setBackground(String value);

        void setForeground(String value);

    }

    /**
     * Expose the inner bars to page expressions so each bar's controls bind to its own bean.
     */
    public CCToolbarColor getBackgroundBar() {
        return m_backgroundBar;
    }

    public CCToolbarColor getForegroundBar() {
        return m_foregroundBar;
    }

    public CCToolbarBorder getBorderBar() {
        return m_borderBar;
    }

    public CCToolbarFont getFontBar() {
        return m_fontBar;
    }

    /**
     * Delegates straight to the listener with no null check, so prepare must have run.
     */
    public boolean getAvailableBorder() {
        return m_listener.getAvailableBorder();
    }

    public boolean getAvailableFont() {
        return m_listener.getAvailableFont();
    }

    public boolean getAvailableBackground() {
        return m_listener.getAvailableBackground();
    }

    public boolean getAvailableForeground() {
        return m_listener.getAvailableForeground();
    }

}
