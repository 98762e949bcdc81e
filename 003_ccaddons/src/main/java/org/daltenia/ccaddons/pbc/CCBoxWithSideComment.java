package org.daltenia.ccaddons.pbc;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBeanComponentAsControlConfigItem;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.jsfserver.util.valuemgmt.IValueDelegation;

/**
 * Complex element that wraps a panel around some content and displays a comment beneath/at the side.
 */
@CCGenClass(expressionBase = "#{d.CCBoxWithSideComment}")

public class CCBoxWithSideComment extends PageBeanComponentAsControlWithAction implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

  // constructors and init
  // =====================
  public String getRootExpressionUsedInPage() {
    // The returned expression has to match the expressionBase in the CCGenClass annotation, or
    // page bindings resolve to a different bean.
    return "#{d.CCBoxWithSideComment}";
  }

  // manual
  // ======
  /**
   * Drop-Zone: Drop content to place it into the box
   */

  String m_dropreceive;

  /**
   * Plain field, not an attribute reference, so the value is whatever was last set and is null
   * until then.
   */
  public String getDropreceive() {
    return m_dropreceive;
  }

  public void setDropreceive(String value) {
    m_dropreceive = value;
  }

  /**
   * Drag-Source: Content can be dragged from the box to other Drop-Zones
   */

  String m_dragsend;

  public String getDragsend() {
    return m_dragsend;
  }

  public void setDragsend(String value) {
    m_dragsend = value;
  }

  // declaration of attribute reference fields
  @attributeReference
  AttributeReferenceString m_styleVariantCommentPane = new AttributeReferenceString();
  /**
   * Attribute references without a constructor argument start with no default, so the getter
   * returns whatever the reference holds until a value is set.
   */
  @attributeReference
  AttributeReferenceString m_styleVariantComment = new AttributeReferenceString();
  /**
   * Default comment text shown until the page sets its own.
   */
  @attributeReference
  AttributeReferenceString m_commentText = new AttributeReferenceString("Some comment");
  @attributeReference
  AttributeReferenceString m_commentFont = new AttributeReferenceString();
  /**
   * Distance kept as a string such as "20"; nothing here checks that it is numeric.
   */
  @attributeReference
  AttributeReferenceString m_commentDistance = new AttributeReferenceString("20");
  /**
   * Default comment width "150", a plain number kept as a string.
   */
  @attributeReference
  AttributeReferenceString m_commentWidth = new AttributeReferenceString("150");
  @attributeReference
  AttributeReferenceString m_border = new AttributeReferenceString();
  @attributeReference
  AttributeReferenceString m_styleVariantBox = new AttributeReferenceString();
  @attributeReference
  AttributeReferenceString m_padding = new AttributeReferenceString();
  /**
   * Default "100%" makes the whole component fill the available width; absolute values such as
   * "350" are also accepted as strings.
   */
  @attributeReference
  AttributeReferenceString m_width = new AttributeReferenceString("100%");
  @attributeReference
  AttributeReferenceString m_height = new AttributeReferenceString();

  // initialization of Page Bean
  @Override
  public void initializePageBean(Map<String, String> fixParams, Map<String, IValueDelegation<?>> dynParams) {
    // Only delegates; the attribute references are not filled here in the shown code.
    super.initializePageBean(fixParams, dynParams);
  }

  // initialization of Page Bean Config Items
  @Override
  public void initializePageBeanConfigItems(List<PageBeanComponentAsControlConfigItem> configItems) {
    super.initializePageBeanConfigItems(configItems);
  }

  // code executed before rendering of component
  // ===========================================
  @Override
  public void onBeforeRendering() {
  }

  // setters & getters
  // ======================
  /**
   * style variant of the comment pane
   *
   * @var value
   */
  public void setStyleVariantCommentPane(String value) {
    // Setters write into the reference, so a later getter call returns the same value through
    // getValue.
    m_styleVariantCommentPane.setValue(value);
  }

  /**
   * style variant of the comment
   *
   * @var value
   */
  public void setStyleVariantComment(String value) {
    m_styleVariantComment.setValue(value);
  }

  /**
   * distance between comment and pane, f.e. "20"
   * Default: "20"
   *
   * @var value
   */
  public void setCommentDistance(String value) {
    m_commentDistance.setValue(value);
  }

  /**
   * you can set a number to define the width of the comment
   * Default: "150"
   *
   * @var value
   */
  public void setCommentWidth(String value) {
    m_commentWidth.setValue(value);
  }

  /**
   * set a border for content pane, f.e. "1px solid #808080" 
   *
   * @var value
   */
  public void setBorder(String value) {
    m_border.setValue(value);
  }

  /**
   * style variant of the content pane
   *
   * @var value
   */
  public void setStyleVariantBox(String value) {
    m_styleVariantBox.setValue(value);
  }

  /**
   * chose the padding for the box, f.e. "2px"
   *
   * @var value
   */
  public void setPadding(String value) {
    m_padding.setValue(value);
  }

  /**
   * set a width for complete component f.e. "100%" oder "350"
   * Default: "100%"
   *
   * @var value
   */
  public void setWidth(String value) {
    m_width.setValue(value);
  }

  /**
   * set a height for complete component, f.e. "200", "100%"
   *
   * @var value
   */
  public void setHeight(String value) {
    m_height.setValue(value);
  }

  /**
   * the text you want to display
   * Default: "Some comment"
   *
   * @var value
   */
  public void setCommentText(String value) {
    m_commentText.setValue(value);
  }

  /**
   * choose a font for the comment text, f.e. "Bold 12pt Arial"
   *
   * @var value
   */
  public void setCommentFont(String value) {
    m_commentFont.setValue(value);
  }

  /**
   * style variant of the comment pane
   *
   * @return
   */
  public String getStyleVariantCommentPane() {
    // The cast to String relies on the reference holding strings only, which holds as long as
    // values come in through the String setters.
    return (String) m_styleVariantCommentPane.getValue();
  }

  /**
   * style variant of the comment
   *
   * @return
   */
  public String getStyleVariantComment() {
    return (String) m_styleVariantComment.getValue();
  }

  /**
   * the text to display
   * Default: "Some comment"
   *
   * @return
   */
  public String getCommentText() {
    return (String) m_commentText.getValue();
  }

  /**
   * font of the comment text
   *
   * @return
   */
  public String getCommentFont() {
    return (String) m_commentFont.getValue();
  }

  /**
   * distance between comment and pane
   * Default: "20"
   *
   * @return
   */
  public String getCommentDistance() {
    return (String) m_commentDistance.getValue();
  }

  /**
   * width of the comment
   * Default: "150"
   *
   * @return
   */
  public String getCommentWidth() {
    return (String) m_commentWidth.getValue();
  }

  /**
   * border of the content pane
   *
   * @return
   */
  public String getBorder() {
    return (String) m_border.getValue();
  }

  /**
   * style variant of the content pane
   *
   * @return
   */
  public String getStyleVariantBox() {
    return (String) m_styleVariantBox.getValue();
  }

  /**
   * padding of the box
   *
   * @return
   */
  public String getPadding() {
    return (String) m_padding.getValue();
  }

  /**
   * width of the complete component
   * Default: "100%"
   *
   * @return
   */
  public String getWidth() {
    return (String) m_width.getValue();
  }

  /**
   * height of the complete component
   *
   * @return
   */
  public String getHeight() {
    return (String) m_height.getValue();
  }

}
