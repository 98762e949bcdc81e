/*
 * Start page for choosing a text type and filling in its start parameters. The constructor loads
 * every text type from the service, and selecting one builds parameter rows. Row values live in
 * one shared map keyed by parameter id. Continue checks that a type is chosen and that each of its
 * start parameters has a non-empty value, then hands the type and the map to the listener. prepare
 * must set the listener before continue is used.
 */
package org.daltenia.ccaddons.pbc.guidedtext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextParam;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextService;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextTypes;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass (expressionBase="#{d.GuidedTextEditorStart}")

public class GuidedTextEditorStart extends PageBeanComponent implements Serializable {
    
    //################################################################
    // definition of listener 
    //################################################################
    public static interface IListener extends Serializable {
        public void reactOnContinue (GuidedTextType selectedGuidedTextType, Map<String,String> parameterValues );
    }
    
    //################################################################
    // private data
    //################################################################
    private IListener m_listener;
    
    //################################################################
    // data structures 
    //################################################################
    public class TextTypeInfo implements Serializable {
        public TextTypeInfo (GuidedTextType gtt) {
            i_gtt = gtt; 
        }
        GuidedTextType i_gtt;
        
        public GuidedTextType getGtt () {
            return i_gtt;
        }
        
        /**
         * Selecting a type rebuilds the parameter rows for it.
         */
        public void onSelectAction (ActionEvent event) {
            renderAttributeArea(i_gtt);
        }
    }
    
    // Each row reads and writes the outer m_parameterValues by its parameter id, so rows with the
    // same id share one value.
    public class ParameterInfo implements Serializable {
        public ParameterInfo (GuidedTextParam gtp) {
            i_gtp=gtp; 
        }
        GuidedTextParam i_gtp; 
        
        public GuidedTextParam getGtp () {
            return i_gtp;
        }
        
        /**
         * Returns null until a value has been entered for this id.
         */
        public String getValue () {
            return m_parameterValues.get(i_gtp.getId());
        }
        public void setValue (String value) {
            m_parameterValues.put(i_gtp.getId(), value);
        }
    }
    
    //################################################################
    // private data structures 
    //################################################################
    List<TextTypeInfo> m_textTypeInfos = new ArrayList<>();
    List<ParameterInfo> m_parameterInfos = new ArrayList<>();
    // Not cleared when another type is selected. Earlier entries remain, a parameter of the new
    // type with an existing id shows its earlier value, and the whole map is passed on continue.
    Map<String,String> m_parameterValues = new HashMap<>();
    
    // Null until a type is selected; onContinueAction and getAvailableContinue both check for
    // this.
    GuidedTextType m_selectedGuidedTextType;
    
    //################################################################
    // constructor & init 
    //################################################################
    public GuidedTextEditorStart() {
        readTextTypeInfos();
    }
    
    public String getRootExpressionUsedInPage() {
        return "#{d.GuidedTextEditorStart}";
    }
    
    public void prepare (IListener listener) {
       m_listener = listener; 
    }
    
    //################################################################
    // data
    //################################################################
    public List<TextTypeInfo> getTextTypeInfos () {
        return m_textTypeInfos;
    }
    
    public List<ParameterInfo> getParameterInfos () {
        return m_parameterInfos;
    }
    
    //################################################################
    // actions
    //################################################################
    public void onContinueAction (ActionEvent event) {
        // This guard is also needed because checkParameterValues reads the selected type's start
        // parameters.
        if (m_selectedGuidedTextType == null) {
            Statusbar.outputError("Please select a text type.");
            return; 
        }
        boolean ok = checkParameterValues();
        if (ok) {
            // Passes the map field itself, so the listener sees this page's live values.
            m_listener.reactOnContinue(m_selectedGuidedTextType, m_parameterValues);
        }
        else {
            Statusbar.outputError("Please define all parameter values.");
        }
    }
    
    // Lets the page enable Continue only after a type has been selected.
    public boolean getAvailableContinue () {
        return m_selectedGuidedTextType != null; 
    }
    
    //################################################################
    // processing 
    //################################################################
    
    protected void readTextTypeInfos () { 
        // Clearing first means a repeated call does not duplicate entries.
        m_textTypeInfos.clear();
        GuidedTextTypes gtts = GuidedTextService.instance().getGuidedTextTypes();
        for (GuidedTextType gtt : gtts.getTextTypes()) {
            m_textTypeInfos.add(new TextTypeInfo(gtt));
        }
    }
    
    protected void renderAttributeArea (GuidedTextType gtt) {
        m_selectedGuidedTextType = gtt; 
        // Rows of the previous type are dropped, but their values stay in the map.
        m_parameterInfos.clear();
        for (GuidedTextParam gtp : gtt.getStartParams()) {
            m_parameterInfos.add(new ParameterInfo(gtp));
        }
    }
    
    // A type with no start parameters passes. For example, with parameters a and b and only a
    // filled in, the method returns false at b.
    protected boolean checkParameterValues () {
        for (GuidedTextParam param : m_selectedGuidedTextType.getStartParams()) {
            String value = m_parameterValues.get(param.getId());
            // A parameter that was never entered has a null value here and is checked the same way
            // as an entered value.
            if (ValueManager.isEmpty(value))
                return false; 
        }
        return true; 
    }
}
