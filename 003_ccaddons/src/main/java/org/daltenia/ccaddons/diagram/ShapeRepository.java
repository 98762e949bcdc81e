/*
 * Indexes a ShapeLibrary, given directly or unmarshalled from an XML string by DiagramJaxb, into
 * hash maps for lookup by id and for finding the group of a shape type. Both constructors call
 * initialize; the list getters then read the library itself, while the id lookups read the maps.
 */
package org.daltenia.ccaddons.diagram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.diagram.util.DiagramJaxb;

/**
 * Repository of shape and line types, built from a shape library.
 */
public class ShapeRepository
{
  ShapeLibrary m_library = new ShapeLibrary();

  Map<String, ShapeType> m_shapeTypesById = new HashMap<String, ShapeType>();

  Map<String, LineType> m_lineTypesById = new HashMap<String, LineType>();

  Map<String, ShapeCategory> m_shapeCategoriesById = new HashMap<String, ShapeCategory>();

  Map<String, ShapeGroup> m_shapeGroupsByShapeTypeId = new HashMap<String, ShapeGroup>();

  public ShapeRepository(ShapeLibrary library)
  {
    initialize(library);
  }

  public ShapeRepository(String libraryXML)
  {
    ShapeLibrary L_library = (ShapeLibrary) DiagramJaxb.unmarshalObject(libraryXML, ShapeLibrary.class);
    initialize(L_library);
  }

  /**
   * Only the shape-type map is cleared first; the category, group and line-type maps are only
   * added to, so a repeated call keeps their old entries unless an id is put again. A later entry
   * with an existing id replaces the earlier one, so a shape type id listed in several groups maps
   * to the last of them.
   */
  protected void initialize(ShapeLibrary shapeLibrary)
  {
    m_library = shapeLibrary;
    m_shapeTypesById.clear();
    for (ShapeType shapeType : shapeLibrary.getShapeTypes())
    {
      m_shapeTypesById.put(shapeType.getShapeTypeId(), shapeType);
    }
    for (ShapeCategory shapeCat : shapeLibrary.getCategories())
    {
      m_shapeCategoriesById.put(shapeCat.getCategoryId(), shapeCat);
    }
    for (ShapeGroup shapeGroup : shapeLibrary.m_shapeGroups)
    {
      for (String shapeTypeId : shapeGroup.getShapeTypeIds())
      {
        m_shapeGroupsByShapeTypeId.put(shapeTypeId, shapeGroup);
      }
    }
    for (LineType lt : m_library.getLineTypes())
    {
      m_lineTypesById.put(lt.getLineTypeId(), lt);
    }
  }

  public ShapeLibrary getLibrary()
  {
    return m_library;
  }

  public List<ShapeGroup> getGroups()
  {
    return m_library.getShapeGroups();
  }

  public List<ShapeCategory> getCategories()
  {
    return m_library.getCategories();
  }

  public List<LineType> getLineTypes()
  {
    return m_library.getLineTypes();
  }

  public List<LineType> getLineTypesForShapeType(String fromShapeTypeId, String toShapeId)
  {
    return m_library.getLineTypes();
  }

  public LineType getLineType(String id)
  {
    return m_lineTypesById.get(id);
  }

  public ShapeType getShapeType(String id)
  {
    return m_shapeTypesById.get(id);
  }

  /**
   * Builds a new list from the map values, so its order follows the hash map rather than the
   * library, and a duplicated id appears only once.
   */
  public List<ShapeType> getShapeTypes()
  {
    return new ArrayList<>(m_shapeTypesById.values());
  }

  /**
   * Keeps the category's id order and skips ids with no shape type; any exception, such as one
   * from a null category, ends the loop and the items found so far are returned.
   */
  public List<ShapeType> getShapeTypesPerCategory(ShapeCategory category)
  {
    List<ShapeType> L_result = new ArrayList<ShapeType>();
    try
    {
      for (String id : category.getShapeTypeIds())
      {
        ShapeType T_shapeType = getShapeType(id);
        if (T_shapeType != null)
          L_result.add(T_shapeType);
      }
    }
    catch (Throwable e)
    {
    }
    return L_result;
  }

  public List<ShapeType> getShapeTypesPerGroup(ShapeGroup group)
  {
    List<ShapeType> L_result = new ArrayList<ShapeType>();
    try
    {
      for (String id : group.getShapeTypeIds())
      {
        ShapeType T_shapeType = getShapeType(id);
        if (T_shapeType != null)
          L_result.add(T_shapeType);
      }
    }
    catch (Throwable e)
    {
    }
    return L_result;
  }

  /**
   * A type in no group gets a null group whose getShapeTypeIds call throws and is caught, giving
   * an empty list; otherwise the result includes the given type itself when its id is in the
   * shape-type map.
   */
  public List<ShapeType> findShapeTypesOfSameGroup(String shapeTypeId)
  {
    List<ShapeType> L_result = new ArrayList<ShapeType>();
    try
    {
      ShapeGroup T_group = m_shapeGroupsByShapeTypeId.get(shapeTypeId);
      for (String id : T_group.getShapeTypeIds())
      {
        ShapeType T_shapeType = getShapeType(id);
        if (T_shapeType != null)
          L_result.add(T_shapeType);
      }
    }
    catch (Throwable e)
    {
    }
    return L_result;
  }

  public ShapeGroup findShapeGroupOfShapeType(String shapeTypeId)
  {
    try
    {
      return m_shapeGroupsByShapeTypeId.get(shapeTypeId);
    }
    catch (Throwable e)
    {
    }
    return null;
  }
}
