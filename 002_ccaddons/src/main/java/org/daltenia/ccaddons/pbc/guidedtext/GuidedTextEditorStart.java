/*
 * First step of the guided-text flow: the user picks a text type, fills in its start parameters,
 * and both are handed to a listener. The constructor loads all text types from GuidedTextService.
 * Selecting a type rebuilds the parameter rows, whose values read from and write to one shared map
 * keyed by parameter id. onContinueAction needs a selected type and a non-empty value for each of
 * that type's start parameters before it calls the listener. So prepare must have set the listener
 * before continue is pressed.
 */
package org.daltenia.ccaddons.pbc.guidedtext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextParam;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextService;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextTypes;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.GuidedTextEditorStart}")

public class GuidedTextEditorStart
        extends PageBeanComponent
        implements Serializable {

    public static interface IListener
            extends Serializable {

        void reactOnContinue(GuidedTextType gtt, Map<String, String> parameterValues);

    }

    private IListener m_listener;

    public class TextTypeInfo
            implements Serializable {
        GuidedTextType i_gtt;

        public TextTypeInfo(GuidedTextType gtt) {
            i_gtt = gtt;
        }

        public GuidedTextType getGtt() {
            return i_gtt;
        }

        public void onSelectAction(ActionEvent event) {
            renderAttributeArea(i_gtt);
        }
    }

    public class ParameterInfo
            implements Serializable {
        GuidedTextParam i_gtp;

        public ParameterInfo(GuidedTextParam gtp) {
            i_gtp = gtp;
        }

        public GuidedTextParam getGtp() {
            return i_gtp;
        }

        /**
         * ParameterInfo stores no value itself, so values survive switching between types and back
         * again.
         */
        public String getValue() {
            return m_parameterValues.get(i_gtp.getId());
        }

        public void setValue(String value) {
            m_parameterValues.put(i_gtp.getId(), value);
        }
    }

    List<TextTypeInfo> m_textTypeInfos = new ArrayList<TextTypeInfo>();
    List<ParameterInfo> m_parameterInfos = new ArrayList<ParameterInfo>();
    /**
     * Never cleared, so the map handed to the listener can also hold entries for parameters of a
     * type selected earlier.
     */
    Map<String, String> m_parameterValues = new HashMap<String, String>();

    GuidedTextType m_selectedGuidedTextType;

    public GuidedTextEditorStart() {
        readTextTypeInfos();
    }
    
    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.GuidedTextEditorStart}";
    }

    public void prepare(IListener listener) {
        m_listener = listener;
    }

    public List<TextTypeInfo> getTextTypeInfos() {
        return m_textTypeInfos;
    }

    public List<ParameterInfo> getParameterInfos() {
        return m_parameterInfos;
    }

    public void onContinueAction(ActionEvent event) {
        if (m_selectedGuidedTextType == null) {
            Statusbar.outputError("Please select a text type.");
            return;
        }
        boolean ok = checkParameterValues();
        if (ok) {
            // Passes the live map itself, so later edits on this page change the map the listener
            // received.
            m_listener.reactOnContinue(m_selectedGuidedTextType, m_parameterValues);
        } else {
            Statusbar.outputError("Please define all parameter values.");
        }
    }

    /**
     * Depends only on a type being selected; missing parameter values are reported only when
     * continue is pressed.
     */
    public boolean getAvailableContinue() {
        return m_selectedGuidedTextType != null;
    }

    protected void readTextTypeInfos() {
        m_textTypeInfos.clear();
        GuidedTextTypes gtts = GuidedTextService.instance().getGuidedTextTypes();
        for (GuidedTextType gtt : gtts.getTextTypes()) {
            m_textTypeInfos.add(new TextTypeInfo(gtt));
        }
    }

    protected void renderAttributeArea(GuidedTextType gtt) {
        m_selectedGuidedTextType = gtt;
        // Cleared before refilling, so only the newly selected type's parameters are shown.
        m_parameterInfos.clear();
        for (GuidedTextParam gtp : gtt.getStartParams()) {
            m_parameterInfos.add(new ParameterInfo(gtp));
        }
    }

    protected boolean checkParameterValues() {
        // A type without start parameters passes at once; otherwise the first parameter id with an
        // empty value fails the check.
        for (GuidedTextParam param : m_selectedGuidedTextType.getStartParams()) {
            String value = m_parameterValues.get(param.getId());
            if (ValueManager.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

}
