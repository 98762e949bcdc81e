/*
 * Backs a dialog that fills a Java class template and a layout template with class, package and
 * page names and saves both into the project. prepare copies the names from the generation info
 * and renders once; the name actions and save render again so edited names reach both texts. Save
 * first writes without overwriting; if either write returns false the user is asked, and on yes
 * both are written with overwrite before the listener gets the class and page name.
 */
package org.daltenia.ccaddons.dof.ui;

import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccaddons.dof.ui.tool.DOFProjectInfo;
import org.daltenia.ccaddons.dof.ui.tool.DOFToolLogic;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass (expressionBase="#{d.DOFUIClassCreator}")
public class DOFUIClassCreator extends PageBeanComponent implements Serializable {

    private IListener m_listener;

    DOFProjectInfo m_projectInfo;

    // Holds the templates; update reads them on every call, so prepare must run before any action.
    DOFToolLogic.UIClassGenerationInfo m_generationInfo;

    // Both generated texts are rebuilt from the templates by update, so edits made through their
    // setters are replaced by the next name action or save.
    String m_layoutXML;

    String m_javaCode;

    String m_jspName;

    String m_packageName;

    String m_className;

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{d.DOFUIClassCreator}";
    }

    public void prepare(DOFProjectInfo projectInfo, DOFToolLogic.UIClassGenerationInfo genInfo, IListener listener) {
        m_projectInfo = projectInfo;
        m_generationInfo = genInfo;
        m_listener = listener;

        m_packageName = genInfo.getPackageName();
        m_jspName = genInfo.getJspName();
        m_className = genInfo.getClassName();
        update();
    }

    public String getLayoutXML() {
        return m_layoutXML;
    }

    public void setLayoutXML(String value) {
        m_layoutXML = value;
    }

    public String getJavaCode() {
        return m_javaCode;
    }

    public void setJavaCode(String value) {
        m_javaCode = value;
    }

    public String getJspName() {
        return m_jspName;
    }

    public void setJspName(String value) {
        m_jspName = value;
    }

    public String getPackageName() {
        return m_packageName;
    }

    public void setPackageName(String value) {
        m_packageName = value;
    }

    public String getClassName() {
        return m_className;
    }

    public void setClassName(String value) {
        m_className = value;
    }

    public void onClassNameAction(ActionEvent event) {

        update();

    }

    public void onJspNameAction(ActionEvent event) {
        update();
    }

    public void onCancelAction(ActionEvent event) {
        if (m_listener != null) {
            m_listener.reactOnCancel();
        }
    }

    public void onSaveAction(ActionEvent event) {

        // Renders again so the saved text matches the current names.
        update();

        // E.g. package "a.b" and class "MyUI" give "a.b.MyUI".
        final String className = m_packageName + "." + m_className;

        // Both writes are attempted even when the first returns false.
        boolean result1 = DOFToolLogic.saveCodeInProject(className, m_javaCode, m_projectInfo, false);
        boolean result2 = DOFToolLogic.saveLayoutInProject(m_jspName, m_layoutXML, m_projectInfo, false);

        if (result1 && result2) {
            notifyListenerOnSave(className);
        } else {

            // On yes both files are rewritten with overwrite set, even if one had already been
            // saved; on no nothing happens.
            YESNOPopup.createInstance("Overwrite existing file", "The Java / Layout file already exists. Do you want to overwrite it?",
                    new YESNOPopup.IYesNoListener() {
                        public void reactOnYes() {
                            DOFToolLogic.saveCodeInProject(className, m_javaCode, m_projectInfo, true);
                            DOFToolLogic.saveLayoutInProject(m_jspName, m_layoutXML, m_projectInfo, true);
                            notifyListenerOnSave(className);
                        }

                        public void reactOnNo() {

                        }
                    });

        }
    }

    private void notifyListenerOnSave(String className) {
        if (m_listener != null) {
            m_listener.reactOnSaved(className, m_jspName);
        }
    }

    private void update() {

        // Makes the page name absolute, e.g. "pages/x.jsp" becomes "/pages/x.jsp"; null is left as
        // is.
        if (m_jspName != null && m_jspName.startsWith("/") == false) {
            m_jspName = "/" + m_jspName;
        }

        m_layoutXML = updateTemplate(m_generationInfo.getLayoutJSP());
        m_javaCode = updateTemplate(m_generationInfo.getJavaCode());

    }

    // Replaces every occurrence of each placeholder; String.replace throws NullPointerException if
    // a name is null, so prepare must provide all three.
    private String updateTemplate(String template) {

        template = template.replace("@class@", m_className);
        template = template.replace("@package@", m_packageName);
        template = template.replace("@pagename@", m_jspName);

        return template;
    }

    // Implemented by the host; reactOnSaved gets the full class name and the slash-prefixed page
    // name.
    public static interface IListener {

        public void reactOnSaved(String className, String jspName);

        public void reactOnCancel();

    }

}
