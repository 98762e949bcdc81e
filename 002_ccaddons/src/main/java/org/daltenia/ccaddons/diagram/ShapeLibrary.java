/*
 * Root of the shape library XML, collecting categories, shape type connections, shape types, line
 * types and shape groups. Each list is written as repeated elements with a singular name, such as
 * "shapeType" for each ShapeType, in the order given by propOrder rather than the field order.
 * Every list starts empty, so the getters return null only after a setter has been given null.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder=
    {
	  "categories",
      "shapeTypeConnections",
      "shapeTypes",
      "lineTypes",
      "shapeGroups"
      })
public class ShapeLibrary
{
    // The getters return these live lists, so callers who add to them change the library directly;
    // the setters replace the whole list reference.
    List<ShapeCategory> m_categories = new ArrayList<ShapeCategory>();
    List<LineType> m_lineTypes = new ArrayList<LineType>();
    List<ShapeConnection> m_shapeTypeConnections = new ArrayList<ShapeConnection>();
    List<ShapeGroup> m_shapeGroups = new ArrayList<ShapeGroup>();
    List<ShapeType> m_shapeTypes = new ArrayList<ShapeType>();

    public ShapeLibrary()
    {

    }

    @XmlElement(name="category")
    public List<ShapeCategory> getCategories()
    {
        return m_categories;
    }

    public void setCategories(List<ShapeCategory> categories)
    {
        m_categories = categories;
    }

    // The element name "shapeTypeConnection" differs from the class name ShapeConnection, so the
    // XML must use that name.
    @XmlElement(name="shapeTypeConnection")
    public List<ShapeConnection> getShapeTypeConnections()
    {
        return m_shapeTypeConnections;
    }

    public void setShapeTypeConnections(List<ShapeConnection> shapeTypeConnections)
    {
        m_shapeTypeConnections = shapeTypeConnections;
    }

    @XmlElement(name="lineType")
    public List<LineType> getLineTypes()
    {
        return m_lineTypes;
    }

    public void setLineTypes(List<LineType> lineTypes)
    {
        m_lineTypes = lineTypes;
    }
    
    @XmlElement(name="shapeGroup")
    public List<ShapeGroup> getShapeGroups()
    {
        return m_shapeGroups;
    }

    /**
     * @param shapeGroups shapeGroups to set.
     */
    public void setShapeGroups(List<ShapeGroup> shapeGroups)
    {
        m_shapeGroups = shapeGroups;
    }
    
    // Shape types are written after categories and connections but before line types and groups,
    // as propOrder requires.
    @XmlElement(name="shapeType")
    public List<ShapeType> getShapeTypes()
    {
        return m_shapeTypes;
    }

    public void setShapeTypes( List<ShapeType> shapeTypes )
    {
        m_shapeTypes = shapeTypes;
    }

 }
