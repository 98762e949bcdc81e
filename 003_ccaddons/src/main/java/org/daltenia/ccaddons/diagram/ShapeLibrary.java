/*
 * Root object of a shape library document for JAXB: each list property maps to repeated child
 * elements named by its XmlElement annotation, and propOrder fixes their order on output.
 * ShapeRepository takes an instance and indexes its shape types, categories, groups and line types
 * by id; groups and categories name their shape types only by id strings, which are resolved
 * there.
 */
package org.daltenia.ccaddons.diagram;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a shape library: categories, shape types, line types,
 * connections and groups.
 **/
@XmlRootElement
@XmlType(propOrder = { "categories", "shapeTypeConnections", "shapeTypes", "lineTypes", "shapeGroups" })
public class ShapeLibrary
{
  // Every list starts empty, so a document without that element leaves an empty list rather than
  // null; a setter can still replace any list with one given by the caller, null included.
  List<ShapeCategory> m_categories = new ArrayList<ShapeCategory>();

  List<LineType> m_lineTypes = new ArrayList<LineType>();

  List<ShapeConnection> m_shapeTypeConnections = new ArrayList<ShapeConnection>();

  List<ShapeGroup> m_shapeGroups = new ArrayList<ShapeGroup>();

  List<ShapeType> m_shapeTypes = new ArrayList<ShapeType>();

  @XmlElement(name = "category")
  public List<ShapeCategory> getCategories()
  {
    return m_categories;
  }

  public void setCategories(List<ShapeCategory> categories)
  {
    m_categories = categories;
  }

  @XmlElement(name = "shapeTypeConnection")
  public List<ShapeConnection> getShapeTypeConnections()
  {
    return m_shapeTypeConnections;
  }

  public void setShapeTypeConnections(List<ShapeConnection> shapeTypeConnections)
  {
    m_shapeTypeConnections = shapeTypeConnections;
  }

  @XmlElement(name = "lineType")
  public List<LineType> getLineTypes()
  {
    return m_lineTypes;
  }

  public void setLineTypes(List<LineType> lineTypes)
  {
    m_lineTypes = lineTypes;
  }

  @XmlElement(name = "shapeGroup")
  public List<ShapeGroup> getShapeGroups()
  {
    return m_shapeGroups;
  }

  public void setShapeGroups(List<ShapeGroup> shapeGroups)
  {
    m_shapeGroups = shapeGroups;
  }

  @XmlElement(name = "shapeType")
  public List<ShapeType> getShapeTypes()
  {
    return m_shapeTypes;
  }

  public void setShapeTypes(List<ShapeType> shapeTypes)
  {
    m_shapeTypes = shapeTypes;
  }
}
