/*
 * Binds one rect element to and from XML through JAXB. Because the accessor type is FIELD, JAXB
 * reads and writes the annotated fields directly. The getter and setter pairs below are plain
 * accessors for Java callers and do no conversion or checking. A field left null is left out when
 * the element is marshalled, and an attribute missing from the input leaves its field null, so
 * callers must treat null as "not given" rather than as zero or an empty value.
 */
package org.daltenia.ccaddons.diagram.svg;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * An SVG rect element as the draw command svg(&lt;rect .../&gt;) passes it. All attributes are kept
 * as strings, so values such as "10%" or "$calcWidth{45%+2}" and placeholders such as
 * "${background}" survive reading and writing; they are written in the order declared here.
 */
@XmlRootElement(name = "rect")
@XmlAccessorType(XmlAccessType.FIELD)
public class SVGRect
{
    /**
     * The XML attribute name comes from the annotation, not from the field name. Renaming m_x
     * changes nothing in the XML, while changing the name in the annotation would stop existing
     * draw commands from being read into this field.
     */
    @XmlAttribute(name = "x")
    String m_x;
    @XmlAttribute(name = "y")
    String m_y;
    @XmlAttribute(name = "width")
    String m_width;
    @XmlAttribute(name = "height")
    String m_height;
    @XmlAttribute(name = "rx")
    String m_rx;
    @XmlAttribute(name = "ry")
    String m_ry;
    /**
     * The whole inline CSS text is held unparsed. A fill given both here and in the fill attribute
     * is kept twice as given; this class does not merge the two.
     */
    @XmlAttribute(name = "style")
    String m_style;
    @XmlAttribute(name = "fill")
    String m_fill;
    @XmlAttribute(name = "stroke")
    String m_stroke;
    /**
     * Hyphenated SVG names such as stroke-width cannot be Java identifiers, so the annotation maps
     * them onto camel-case fields; fill-opacity and stroke-opacity are mapped the same way.
     */
    @XmlAttribute(name = "stroke-width")
    String m_strokeWidth;
    @XmlAttribute(name = "fill-opacity")
    String m_fillOpacity;
    @XmlAttribute(name = "stroke-opacity")
    String m_strokeOpacity;
    @XmlAttribute(name = "opacity")
    String m_opacity;
    /**
     * Kept as the raw transform text, e.g. "rotate(45)", with no parsing of its functions.
     */
    @XmlAttribute(name = "transform")
    String m_transform;
    /**
     * class is a Java keyword, so this attribute is held in m_styleClass and read and written
     * through getStyleClass and setStyleClass.
     */
    @XmlAttribute(name = "class")
    String m_styleClass;
    @XmlAttribute(name = "id")
    String m_id;

    public String getX()
    {
        return m_x;
    }

    public void setX(String value)
    {
        m_x = value;
    }

    public String getY()
    {
        return m_y;
    }

    public void setY(String value)
    {
        m_y = value;
    }

    public String getWidth()
    {
        return m_width;
    }

    public void setWidth(String value)
    {
        m_width = value;
    }

    public String getHeight()
    {
        return m_height;
    }

    public void setHeight(String value)
    {
        m_height = value;
    }

    public String getRx()
    {
        return m_rx;
    }

    public void setRx(String value)
    {
        m_rx = value;
    }

    public String getRy()
    {
        return m_ry;
    }

    public void setRy(String value)
    {
        m_ry = value;
    }

    public String getStyle()
    {
        return m_style;
    }

    public void setStyle(String value)
    {
        m_style = value;
    }

    public String getFill()
    {
        return m_fill;
    }

    public void setFill(String value)
    {
        m_fill = value;
    }

    public String getStroke()
    {
        return m_stroke;
    }

    public void setStroke(String value)
    {
        m_stroke = value;
    }

    public String getStrokeWidth()
    {
        return m_strokeWidth;
    }

    public void setStrokeWidth(String value)
    {
        m_strokeWidth = value;
    }

    public String getFillOpacity()
    {
        return m_fillOpacity;
    }

    public void setFillOpacity(String value)
    {
        m_fillOpacity = value;
    }

    public String getStrokeOpacity()
    {
        return m_strokeOpacity;
    }

    public void setStrokeOpacity(String value)
    {
        m_strokeOpacity = value;
    }

    public String getOpacity()
    {
        return m_opacity;
    }

    public void setOpacity(String value)
    {
        m_opacity = value;
    }

    public String getTransform()
    {
        return m_transform;
    }

    public void setTransform(String value)
    {
        m_transform = value;
    }

    public String getStyleClass()
    {
        return m_styleClass;
    }

    public void setStyleClass(String value)
    {
        m_styleClass = value;
    }

    public String getId()
    {
        return m_id;
    }

    public void setId(String value)
    {
        m_id = value;
    }
}
