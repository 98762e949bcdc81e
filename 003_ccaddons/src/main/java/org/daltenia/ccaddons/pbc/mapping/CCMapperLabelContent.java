/*
 * Page bean that holds a text and an image for display. They are set together by prepare or one at
 * a time by the setters. The text starts as "Some text" and the image stays null until it is set.
 * The lifecycle overrides only pass through to the superclass or do nothing.
 */
package org.daltenia.ccaddons.pbc.mapping;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;

@CCGenClass(expressionBase = "#{d.CCMapperLabelContent}")
public class CCMapperLabelContent extends PageBeanComponent implements Serializable {

    String m_text = "Some text";

    String m_image;

    public String getRootExpressionUsedInPage() {
        return "#{d.CCMapperLabelContent}";
    }

    public void prepare(String text, String image) {
        m_text = text;
        m_image = image;
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    /**
     * Nothing is derived, since the getters return the stored values directly.
     */
    @Override
    public void onBeforeRendering() {
    }

    public String getText() {
        return m_text;
    }

    public void setText(String value) {
        m_text = value;
    }

    public String getImage() {
        return m_image;
    }

    public void setImage(String value) {
        m_image = value;
    }

}
