/*
 * Describes one connector between two shapes, naming them by id, together with anchors,
 * arrowheads, line type and a text label with its box, offset, alignment and font. An optional
 * data bean can hold the text and the arrowheads. When the bean implements ITextProvider or
 * ILineArrowProvider, the getters and setters for those values go to the bean and the local fields
 * are left alone. The bean is excluded from JAXB, so after a saved chart is read, the getters
 * return the local fields until a bean is set again. Chart finds, filters and removes lines
 * through the two shape ids.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import org.daltenia.ccaddons.diagram.svg.SVGUtils;
import org.daltenia.ccaddons.diagram.util.ChartUtils;
import org.daltenia.ccaddons.diagram.util.Utils;

@XmlRootElement
public class ChartLineInstance implements IFormattedText {

    /**
     * Initial label offsets. Both the field defaults and resetTextXY use them, so a reset label
     * returns to (5,5).
     */
    private static final int TEXTRELX_OFFSET = 5;
    private static final int TEXTRELY_OFFSET = 5;
    
    String                                  m_id;
    String                                  m_shapeInstanceIdFrom;
    String                                  m_shapeInstanceIdTo;
    ENUMLineAnchor                          m_anchorFrom;
    int                                     m_anchorFromNumber  = 0;
    int                                     m_anchorToNumber    = 0;
    ENUMLineAnchor                          m_anchorTo;
    String                                  m_lineTypeId;
    ENUMLineArrow                           m_arrowFrom;
    ENUMLineArrow                           m_arrowTo;
    String                                  m_text;
    /**
     * Default label box of 100 by 150.
     */
    int                                     m_textWidth         = 100;
    int                                     m_textHeight        = 150;
    int                                     m_textRelX          = TEXTRELX_OFFSET;
    int                                     m_textRelY          = TEXTRELY_OFFSET;
    /**
     * LINECENTER is the starting text anchor.
     */
    ENUMTextAnchor                          m_textAnchor        = ENUMTextAnchor.LINECENTER;
    String                                  m_textAlign;
    String                                  m_textColor;
    /**
     * Font size is held as a string; with the default "11", getTextFont returns "size:11" for a
     * fresh line.
     */
    String                                  m_textFontSize = "11";
    boolean                                 m_textFontBold = false;
    boolean                                 m_textFontItalic = false;
    String                                  m_boundedShapeId;
    /**
     * Null until set; this class stores the string as given and does not parse it.
     */
    String                                  m_explicitInterimPoints = null;
    /**
     * Optional; when it is null, every getter and setter here uses the local fields.
     */
    IChartLineDataBean                      m_dataBean;
    
    public ChartLineInstance ()
    {
    }
    
    /**
     * Fields are read directly rather than through getters, so arrows and text are taken from the
     * source's local fields even when a data bean supplies them on the source.
     */
    public ChartLineInstance (ChartLineInstance cli)
    {
        m_id                                = cli.m_id;
        m_shapeInstanceIdFrom               = cli.m_shapeInstanceIdFrom;
        m_shapeInstanceIdTo                 = cli.m_shapeInstanceIdTo;
        m_anchorFrom                        = cli.m_anchorFrom;
        m_anchorFromNumber                  = cli.m_anchorFromNumber;
        m_anchorToNumber                    = cli.m_anchorToNumber;
        m_anchorTo                          = cli.m_anchorTo;
        m_lineTypeId                        = cli.m_lineTypeId;
        m_arrowFrom                         = cli.m_arrowFrom;
        m_arrowTo                           = cli.m_arrowTo;
        m_text                              = cli.m_text;
        m_textWidth                         = cli.m_textWidth;
        m_textHeight                        = cli.m_textHeight;
        m_textRelX                          = cli.m_textRelX;
        m_textRelY                          = cli.m_textRelY;
        m_textAnchor                        = cli.m_textAnchor;
        m_boundedShapeId                    = cli.m_boundedShapeId;
        m_explicitInterimPoints             = cli.m_explicitInterimPoints;
    }

    // ==================================================================================
    // basic getters and setters
    // ==================================================================================
    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        this.m_id = id;
    }

    public String getShapeInstanceIdFrom() {
        return m_shapeInstanceIdFrom;
    }

    public void setShapeInstanceIdFrom(String shapeInstanceIdFrom) {
        this.m_shapeInstanceIdFrom = shapeInstanceIdFrom;
    }

    public String getShapeInstanceIdTo() {
        return m_shapeInstanceIdTo;
    }

    public void setShapeInstanceIdTo(String shapeInstanceIdTo) {
        this.m_shapeInstanceIdTo = shapeInstanceIdTo;
    }

    public ENUMLineAnchor getAnchorFrom() {
        return m_anchorFrom;
    }

    public void setAnchorFrom(ENUMLineAnchor anchorFrom) {
        this.m_anchorFrom = anchorFrom;
    }

    public ENUMLineAnchor getAnchorTo() {
        return m_anchorTo;
    }

    public void setAnchorTo(ENUMLineAnchor anchorTo) {
        this.m_anchorTo = anchorTo;
    }

    public int getAnchorFromNumber() {
        return m_anchorFromNumber;
    }

    public void setAnchorFromNumber(int anchorFromNumber) {
        m_anchorFromNumber = anchorFromNumber;
    }

    public int getAnchorToNumber() {
        return m_anchorToNumber;
    }

    public void setAnchorToNumber(int anchorToNumber) {
        m_anchorToNumber = anchorToNumber;
    }

    public String getLineTypeId() {
        return m_lineTypeId;
    }

    public void setLineTypeId(String lineTypeId) {
        this.m_lineTypeId = lineTypeId;
    }

    
    @Override
    public String getTextAlign() {
        // An explicitly set alignment wins; otherwise ChartUtils derives one from this line.
        return m_textAlign != null ? m_textAlign : ChartUtils.getTextAlign(this);
    }

    @Override
    public void setTextAlign(String textAlign) {
        m_textAlign = textAlign;
    }

    public String getSVGTextAlign ()
    {
        // Same precedence as getTextAlign, but an explicit value is converted with
        // SVGUtils.getSVGTextAnchor, while the fallback comes from ChartUtils.getSVGTextAlign.
        return m_textAlign != null ? SVGUtils.getSVGTextAnchor( m_textAlign) : ChartUtils.getSVGTextAlign( this);
    }
    
    @Override
    public String getTextFontSize() {
        return m_textFontSize;
    }

    @Override
    public void setTextFontSize(String textFontSize) {
        this.m_textFontSize = textFontSize;
    }
    
    

    @Override
    public boolean isTextFontBold() {
        return m_textFontBold;
    }

    @Override
    public void setTextFontBold(boolean textFontBold) {
        this.m_textFontBold = textFontBold;
    }

    @Override
    public boolean isTextFontItalic() {
        return m_textFontItalic;
    }

    @Override
    public void setTextFontItalic(boolean textFontItalic) {
        this.m_textFontItalic = textFontItalic;
    }

    @Override
    public String getTextFont ()
    {
        // Returns null only when there is no size and neither bold nor italic is set.
        if (m_textFontSize == null && m_textFontBold == false && m_textFontItalic == false)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        if (m_textFontSize != null)
            sb.append("size:").append(m_textFontSize);
        if (m_textFontBold)
        {
            // The separator goes in only when something precedes it. Bold and italic with a null
            // size give "weight:bold;posture:italic", while size "11" with bold gives
            // "size:11;weight:bold".
            if (sb.length() > 0)
            {
                sb.append(";");
            }
            sb.append("weight:bold");
        }
        if (m_textFontItalic)
        {
            if (sb.length() > 0)
            {
                sb.append(";");
            }
            sb.append("posture:italic");
        }
        return sb.toString();
    }
    
    @Override
    public String getTextColor() {
        return m_textColor;
    }

    @Override
    public void setTextColor(String textColor) {
        this.m_textColor = textColor;
    }

    public ENUMLineArrow getArrowFrom() {
        // The bean is used only if it implements ILineArrowProvider; otherwise the local field
        // answers.
        if (m_dataBean != null && m_dataBean instanceof ILineArrowProvider)
            return ((ILineArrowProvider)m_dataBean).getArrowFrom();
        return m_arrowFrom;
    }

    public void setArrowFrom(ENUMLineArrow arrowFrom) {
        // With such a bean, the value goes to the bean only and m_arrowFrom keeps its old value,
        // which would show again if the bean were removed.
        if (m_dataBean != null && m_dataBean instanceof ILineArrowProvider)
            ((ILineArrowProvider)m_dataBean).setArrowFrom(arrowFrom);
        else
            this.m_arrowFrom = arrowFrom;
    }

    public ENUMLineArrow getArrowTo() {
        // Same rule as getArrowFrom, applied to the arrowhead at the other end.
        if (m_dataBean != null && m_dataBean instanceof ILineArrowProvider)
            return ((ILineArrowProvider)m_dataBean).getArrowTo();
        return m_arrowTo;
    }

    public void setArrowTo(ENUMLineArrow arrowTo) {
        if (m_dataBean != null && m_dataBean instanceof ILineArrowProvider)
            ((ILineArrowProvider)m_dataBean).setArrowTo(arrowTo);
        else
            this.m_arrowTo = arrowTo;
    }

    public String getText() {
        // Same delegation rule as the arrows, keyed on ITextProvider instead.
        if (m_dataBean != null && m_dataBean instanceof ITextProvider)
            return ((ITextProvider)m_dataBean).getText();
        return m_text;
    }

    public void setText(String text) {
        // The reset below runs whether the text went to the bean or to the field.
        if (m_dataBean != null && m_dataBean instanceof ITextProvider)
            ((ITextProvider)m_dataBean).setText(text);
        else
            this.m_text = text;
        
        // when the text is cleared, text positions are reset
        if (!Utils.isNotEmptyOrNull(text))
        {
            // Puts the label offset back to (5,5), whatever it had been moved to.
            this.resetTextXY();
        }
    }

    public int getTextWidth() {
        return m_textWidth;
    }

    public void setTextWidth(int textWidth) {
        this.m_textWidth = textWidth;
    }

    public int getTextHeight() {
        return m_textHeight;
    }

    public void setTextHeight(int textHeight) {
        this.m_textHeight = textHeight;
    }

    public int getTextRelX() {
        return m_textRelX;
    }

    public void setTextRelX(int textRelX) {
        this.m_textRelX = textRelX;
    }

    public int getTextRelY() {
        return m_textRelY;
    }

    public void setTextRelY(int textRelY) {
        this.m_textRelY = textRelY;
    }
    
    /**
     * Restores both offsets to the constants used as field defaults.
     */
    public void resetTextXY ()
    {
        this.m_textRelX = TEXTRELX_OFFSET;
        this.m_textRelY = TEXTRELY_OFFSET;
    }

    public ENUMTextAnchor getTextAnchor() {
        return m_textAnchor;
    }

    public void setTextAnchor(ENUMTextAnchor textAnchor) {
        this.m_textAnchor = textAnchor;
    }

    public String getExplicitInterimPoints() {
        return m_explicitInterimPoints;
    }

    public void setExplicitInterimPoints(String explicitInterimPoints) {
        this.m_explicitInterimPoints = explicitInterimPoints;
    }

    public String getBoundedShapeId() {
        return m_boundedShapeId;
    }

    public void setBoundedShapeId(String boundedShapeId) {
        this.m_boundedShapeId = boundedShapeId;
    }
 
    /**
     * Excluded from JAXB binding, so a bean is never written out and is null on a freshly read
     * line.
     */
    @XmlTransient
    public IChartLineDataBean getDataBean() {
        return m_dataBean;
    }

    public void setDataBean(IChartLineDataBean dataBean) {
        this.m_dataBean = dataBean;
    }
    
    
}
