/*
 * Compares two texts and builds one HTML string in which removed parts are wrapped in del tags and
 * added parts in ins tags, coloured from style values. compareTexts picks either the StringDiff
 * diff or DaisyDiffUtil and stores the result, which getComparisonHTML returns. The comparison
 * runs when texts arrive through prepareTexts or init data, not when setText1 or setText2 is
 * called alone. m_view, an int from 0 to 3, selects the compare, left, both or right display, and
 * each visible and colour getter tests it against one of these values.
 */
package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.util.string.DaisyDiffUtil;
import org.daltenia.ccaddons.pbc.util.string.StringDiff;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.elements.BaseActionEvent;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Show the difference of two texts visually
 */
@CCGenClass(expressionBase = "#{d.CCTextDiff}")

public class CCTextDiff

    extends PageBeanComponent implements Serializable {
    //******************************************************************
    // inner classes
    //******************************************************************
    public interface IListener {

    }

    //******************************************************************
    // local data
    //******************************************************************
    String m_insOpen = "<ins style='background-color: ${color}'>";
    String m_insClose = "</ins>";
    String m_delOpen = "<del style='background-color: ${color}'>";
    String m_delClose = "</del>";
    /**
     * First and second text handed to the diff; deleted parts come from the first, inserted parts
     * from the second.
     */
    String m_text1;
    String m_text2;

    private IListener m_listener;

    /**
     * Empty until the first comparison; afterwards it holds the markup or a problem message.
     */
    String m_comparisonHTML = "";

    //******************************************************************
    // persistent data
    //******************************************************************
    int m_padding = 5;
    /**
     * 0 is compare, 1 left, 2 both and 3 right; the constructor ends by setting 2.
     */
    int m_view = 0;
    boolean m_avoidSanitizing = true;

    boolean m_useDaisyDiff = false;

    //******************************************************************
    // construction
    //******************************************************************
    public CCTextDiff() {
        // Colours are filled into the open tags first, so the preview comparison below already
        // uses them.
        initColorsFromStyle();
        // In the layout editor preview a sample pair is compared with DaisyDiff, giving visible
        // output without real data.
        if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
            prepareTexts(
                "<html><h1>Text1</h1><p>Hello <b>world</b>! Dies ist <b>doch</b> schön.</p><ol><li>Eins</li><li>Zwei</li></ol></html>",
                "<html><h1>Text2</h1><p>Hello <b>Welt</b>!<br><br>Dies ist doch schön.</p></html>", true);
        }
        showViewBoth();
    }

    private void initColorsFromStyle() {
        // Runs only from the constructor, so tags set later through setInsOpen or setDelOpen are
        // used exactly as given.
        m_insOpen = m_insOpen.replace("${color}", StyleManager.getStyleValue("@backgroundColorGreen@"));
        m_delOpen = m_delOpen.replace("${color}", StyleManager.getStyleValue("@backgroundColorRed@"));
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCTextDiff}";
    }

    public static CCTextDiff createNullContentInstance() {
        return new CCTextDiff();
    }

    public boolean getUseDaisyDiff() {
        return m_useDaisyDiff;
    }

    public void setUseDaisyDiff(boolean useDaisyDiff) {
        m_useDaisyDiff = useDaisyDiff;
    }

    //******************************************************************
    // configabilities
    //******************************************************************
    public String getInsOpen() {
        return m_insOpen;
    }

    public void setInsOpen(String insOpen) {
        m_insOpen = insOpen;
    }

    public String getInsClose() {
        return m_insClose;
    }

    public void setInsClose(String insClose) {
        m_insClose = insClose;
    }

    public String getDelOpen() {
        return m_delOpen;
    }

    public void setDelOpen(String delOpen) {
        m_delOpen = delOpen;
    }

    public String getDelClose() {
        return m_delClose;
    }

    public void setDelClose(String delClose) {
        m_delClose = delClose;
    }

    //******************************************************************
    // screen consumption
    //******************************************************************
    public String getText1() {
        return m_text1;
    }

    public void setText1(String text1) {
        m_text1 = text1;
    }

    public String getText2() {
        return m_text2;
    }

    public void setText2(String text2) {
        m_text2 = text2;
    }

    public int getPadding() {
        return m_padding;
    }

    public void setPadding(int padding) {
        m_padding = padding;
    }

    public int getView() {
        return m_view;
    }

    public void setView(int view) {
        m_view = view;
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Copies init data into this bean through PojoManager; a comparison runs only when text1
        // or text2 is among the keys.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
        System.out.println(initData);
        if (initData != null) {
            if (initData != null && (initData.containsKey("text1") || initData.containsKey("text2"))) {
                compareTexts();
            }
        }
    }

    //******************************************************************
    // access logic
    //******************************************************************
    public void prepare(IListener listener) {
        m_listener = listener;
    }

    public void prepareTexts(String text1, String text2) {
        m_text1 = text1;
        m_text2 = text2;
        compareTexts();
    }

    /**
     * Sets the engine before comparing; the two-argument form keeps the engine chosen earlier.
     */
    public void prepareTexts(String text1, String text2, boolean useDaisDiff) {
        m_text1 = text1;
        m_text2 = text2;
        m_useDaisyDiff = useDaisDiff;
        compareTexts();
    }

    //******************************************************************
    // DATA CONSUMPTION
    //******************************************************************
    public void showViewCompare() {
        m_view = 0;
    }

    public void showViewLeft() {
        m_view = 1;
    }

    public void showViewBoth() {
        m_view = 2;
    }

    public void showViewRight() {
        m_view = 3;
    }

    public boolean getVisibleCompare() {
        return m_view == 0;
    }

    public boolean getVisibleLeft() {
        return m_view == 1;
    }

    public boolean getVisibleBoth() {
        return m_view == 2;
    }

    public boolean getVisibleRight() {
        return m_view == 3;
    }

    public String getColorCompare() {
        return m_view == 0 ? "#00000060" : null;
    }

    public String getColorLeft() {
        return m_view == 1 ? "#00000060" : null;
    }

    public String getColorBoth() {
        return m_view == 2 ? "#00000060" : null;
    }

    public String getColorRight() {
        return m_view == 3 ? "#00000060" : null;
    }

    public String getComparisonHTML() {
        return m_comparisonHTML;
    }

    public boolean getAvoidSanitizing() {
        return m_avoidSanitizing;
    }

    public void setAvoidSanitizing(boolean value) {
        m_avoidSanitizing = value;
    }

    public void onUpdateView(ActionEvent event) {
        String ref = ((BaseActionEvent) event).getSourceReference();
        // The view number comes from the source reference of the clicked element; a value that
        // cannot be decoded gives 0, the compare view.
        m_view = ValueManager.decodeInt(ref, 0);
    }

    //******************************************************************
    // helpers
    //******************************************************************
    private void compareTexts() {
        // The default engine is used unless DaisyDiff was switched on.
        if (!m_useDaisyDiff) {
            compareTextsDefault();
        } else {
            compareTextsDaisyDiff();
        }
    }

    private void compareTextsDefault() {
        m_comparisonHTML = null;
        try {
            StringDiff sd = new StringDiff();
            // Each diff part is EQUAL, DELETE or INSERT text, in order. For example, abc against
            // abd could give ab equal, c deleted and d inserted, shown as ab, then c inside the
            // del tags, then d inside the ins tags.
            List<StringDiff.Diff> diffs = sd.diff_main(m_text1, m_text2);

            StringBuffer sb = new StringBuffer();
            for (StringDiff.Diff diff : diffs) {
                if (diff.operation == StringDiff.Operation.EQUAL) {
                    sb.append(diff.text);
                } else if (diff.operation == StringDiff.Operation.DELETE) {
                    sb.append(markStringAsDelete(diff.text));
                } else if (diff.operation == StringDiff.Operation.INSERT) {
                    sb.append(markStringAsInsert(diff.text));
                }
            }

            m_comparisonHTML = sb.toString();

        } catch (Throwable t) {
            // The exception text replaces the comparison, so the view shows the problem instead of
            // stale markup.
            CLog.L.log(CLog.LL_ERR, "", t);
            m_comparisonHTML = "Problem: " + t.toString();
        }
    }

    public void compareTextsDaisyDiff() {
        m_comparisonHTML = null;
        try {
            // Only Exceptions are caught here; the message stays generic and the cause is logged
            // at info level.
            m_comparisonHTML = DaisyDiffUtil.compareTextsDaisyDiff(m_text1, m_text2);
        } catch (Exception e) {
            m_comparisonHTML = "Problem occurred when comparing texts.";
            CLog.L.log(CLog.LL_INF, "Problem when comparing texts", e);
        }
    }

    private String markStringAsInsert(String s) {
        // Wraps the text in the configured open and close tags, in that order.
        return m_insOpen + s + m_insClose;
    }

    private String markStringAsDelete(String s) {
        return m_delOpen + s + m_delClose;
    }

}
