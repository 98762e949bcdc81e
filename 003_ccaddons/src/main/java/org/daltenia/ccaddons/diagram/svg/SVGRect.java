package org.daltenia.ccaddons.diagram.svg;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * An SVG rect element as the draw command svg(&lt;rect .../&gt;) passes it. All attributes are kept
 * as strings, so values such as "10%" or "$calcWidth{45%+2}" and placeholders such as
 * "${background}" survive reading and writing.
 */
@XmlRootElement(name = "rect")
public class SVGRect
{
    String m_x;
    String m_y;
    String m_width;
    String m_height;
    String m_rx;
    String m_ry;
    String m_style;
    String m_fill;
    String m_stroke;
    String m_strokeWidth;
    String m_fillOpacity;
    String m_strokeOpacity;
    String m_opacity;
    String m_transform;
    String m_styleClass;
    String m_id;

    @XmlAttribute(name = "x")
    public String getX()
    {
        return m_x;
    }

    public void setX(String value)
    {
        m_x = value;
    }

    @XmlAttribute(name = "y")
    public String getY()
    {
        return m_y;
    }

    public void setY(String value)
    {
        m_y = value;
    }

    @XmlAttribute(name = "width")
    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String value)
    {
        m_width = value;
    }

    @XmlAttribute(name = "height")
    public String getHeight()
    {
        return m_height;
    }

    public void setHeight(String value)
    {
        m_height = value;
    }

    @XmlAttribute(name = "rx")
    public String getRx()
    {
        return m_rx;
    }

    public void setRx(String value)
    {
        m_rx = value;
    }

    @XmlAttribute(name = "ry")
    public String getRy()
    {
        return m_ry;
    }

    public void setRy(String value)
    {
        m_ry = value;
    }

    @XmlAttribute(name = "style")
    public String getStyle()
    {
        return m_style;
    }

    public void setStyle(String value)
    {
        m_style = value;
    }

    @XmlAttribute(name = "fill")
    public String getFill()
    {
        return m_fill;
    }

    public void setFill(String value)
    {
        m_fill = value;
    }

    @XmlAttribute(name = "stroke")
    public String getStroke()
    {
        return m_stroke;
    }

    public void setStroke(String value)
    {
        m_stroke = value;
    }

    @XmlAttribute(name = "stroke-width")
    public String getStrokeWidth()
    {
        return m_strokeWidth;
    }

    public void setStrokeWidth(String value)
    {
        m_strokeWidth = value;
    }

    @XmlAttribute(name = "fill-opacity")
    public String getFillOpacity()
    {
        return m_fillOpacity;
    }

    public void setFillOpacity(String value)
    {
        m_fillOpacity = value;
    }

    @XmlAttribute(name = "stroke-opacity")
    public String getStrokeOpacity()
    {
        return m_strokeOpacity;
    }

    public void setStrokeOpacity(String value)
    {
        m_strokeOpacity = value;
    }

    @XmlAttribute(name = "opacity")
    public String getOpacity()
    {
        return m_opacity;
    }

    public void setOpacity(String value)
    {
        m_opacity = value;
    }

    @XmlAttribute(name = "transform")
    public String getTransform()
    {
        return m_transform;
    }

    public void setTransform(String value)
    {
        m_transform = value;
    }

    @XmlAttribute(name = "class")
    public String getStyleClass()
    {
        return m_styleClass;
    }

    public void setStyleClass(String value)
    {
        m_styleClass = value;
    }

    @XmlAttribute(name = "id")
    public String getId()
    {
        return m_id;
    }

    public void setId(String value)
    {
        m_id = value;
    }
}
