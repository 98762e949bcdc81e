/*
 * Supplies a shape library for tests in two ways: createTestLibary reads testlibrary.xml from the
 * class path and unmarshals it with DiagramJaxb, and createTestLibary_old builds an equivalent
 * structure in code. createTestRepository wraps the XML-loaded library in a ShapeRepository. main
 * marshals the code-built library back to XML and prints it. createTestChart returns an empty
 * chart.
 */
package org.daltenia.ccaddons.diagram.test;

import org.daltenia.ccaddons.diagram.Chart;
import org.daltenia.ccaddons.diagram.ENUMLineArrow;
import org.daltenia.ccaddons.diagram.ENUMTextAnchor;
import org.daltenia.ccaddons.diagram.LineType;
import org.daltenia.ccaddons.diagram.ShapeCategory;
import org.daltenia.ccaddons.diagram.ShapeLibrary;
import org.daltenia.ccaddons.diagram.ShapeRepository;
import org.daltenia.ccaddons.diagram.ShapeType;
import org.daltenia.ccaddons.diagram.util.DiagramJaxb;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

public class TestLibraryProvider
{

  /**
   * Any failure while loading the library reaches the caller as an Error thrown by
   * createTestLibary, not as a checked exception.
   */
  static public ShapeRepository createTestRepository()
  {
    ShapeRepository result = new ShapeRepository(createTestLibary());
    return result;
  }

  /**
   * Failures are only printed as a stack trace, so the process still ends normally.
   */
  static public void main(String[] args)
  {
    try
    {
      ShapeLibrary l = createTestLibary_old();
      String xml = DiagramJaxb.marshalObject(l);
      System.out.println(xml);
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
  }

  static public ShapeLibrary createTestLibary()
  {
    try
    {
      // The file is resolved through the current hot-deploy class loader, so the library comes
      // from whichever class path that loader currently sees.
      String xml = new ClassloaderReader(HotDeployManager.currentClassLoader()).readUTF8File("org/daltenia/ccaddons/diagram/test/testlibrary.xml", true);
      ShapeLibrary result = (ShapeLibrary) DiagramJaxb.unmarshalObject(xml, ShapeLibrary.class);
      return result;
    }
    catch (Throwable t)
    {
      // The cause is logged at info level and then rethrown wrapped in an Error, so callers never
      // receive a null library.
      CLog.L.log(CLogConstants.LL_INF,"", t);
      throw new Error(t);
    }
  }

  /**
   * Builds three categories "0" to "2". Each gets five plain types, "i/0" to "i/4", and two image
   * types, "i/6" and "i/7", which gives 21 shape types in all. No type uses index 5.
   */
  static public ShapeLibrary createTestLibary_old()
  {
    ShapeLibrary result = new ShapeLibrary();
    for (int i = 0; i < 3; i++)
    {
      ShapeCategory cat = new ShapeCategory();
      cat.setCategoryId("" + i);
      cat.setText("Shapes " + i);
      result.getCategories().add(cat);

      for (int j = 0; j < 5; j++)
      {
        ShapeType type = new ShapeType();
        // Ids combine the category and the index, for example category "1" with j=3 gives "1/3".
        // Each id goes into both the library list and the category's id list, which is what links
        // the two.
        type.setShapeTypeId(cat.getCategoryId() + "/" + j);
        type.setResizeable(true);
        type.setDefaultHeight(80);
        type.setDefaultWidth(150);
        type.setLibraryIcon("/images/test48.png");
        type.setText("Text " + j + ", " + i);
        type.setBackgroundColor("#FFFFFF");
        type.setBorder("#c0c0c0");
        type.setManagingSubShapes(true);
        type.setOpaque(true);
        type.setLibraryIconHeight(50);
        type.setLibraryIconWidth(90);
        result.getShapeTypes().add(type);
        cat.getShapeTypeIds().add(type.getShapeTypeId());
      }
      // image based shape types
      ShapeType type = new ShapeType();
      type.setShapeTypeId(cat.getCategoryId() + "/" + 6);
      type.setResizeable(true);
      type.setDefaultHeight(80);
      type.setDefaultWidth(80);
      // The image fills 100% of the shape's width and height and is anchored at the left-top
      // corner.
      type.setDrawCommands("image(0,0,100%,100%,/images/test40.png,lefttop)");
      type.setLibraryIcon("/images/test40.png");
      type.setText("Text 40, " + i);
      type.setBackgroundColor("#FFFFFF");
      type.setBorder("#c0c0c0");
      type.setManagingSubShapes(true);
      type.setOpaque(true);
      type.setLibraryIconHeight(80);
      type.setLibraryIconWidth(80);
      type.setTextAnchor(ENUMTextAnchor.BOTTOMCENTER);
      result.getShapeTypes().add(type);
      cat.getShapeTypeIds().add(type.getShapeTypeId());
      type = new ShapeType();
      type.setShapeTypeId(cat.getCategoryId() + "/" + 7);
      type.setResizeable(true);
      type.setDefaultHeight(80);
      type.setDefaultWidth(150);
      type.setDrawCommands("image(0,0,100%,100%,/images/test36.png,lefttop)");
      type.setLibraryIcon("/images/test36.png");
      type.setText("Text 36, " + i);
      type.setBackgroundColor("#FFFFFF");
      type.setBorder("#c0c0c0");
      type.setManagingSubShapes(true);
      type.setOpaque(true);
      type.setLibraryIconHeight(80);
      type.setLibraryIconWidth(80);
      result.getShapeTypes().add(type);
      cat.getShapeTypeIds().add(type.getShapeTypeId());

    }
    // Only the first three colours are ever picked, because the loop below stops at i=2.
    String[] colors = new String[] { "#000000", "#FF0000", "#0000FF", "#00FF00" };
    for (int i = 0; i < 3; i++)
    {
      LineType lt = new LineType();
      lt.setLineTypeId("" + i);
      lt.setText("Linetype " + i);
      // Line types "0" to "2" allow every arrow value at both ends.
      for (ENUMLineArrow arrow : ENUMLineArrow.values())
      {
        lt.getAllowedFromArrows().add(arrow);
        lt.getAllowedToArrows().add(arrow);
      }
      lt.setLibraryIcon("/eclntjsfserver/images/disk.png");
      lt.setLineSize("5");
      lt.setColor("#000000");
      result.getLineTypes().add(lt);
    }
    for (int i = 0; i < 3; i++)
    {
      LineType lt = new LineType();
      lt.setLineTypeId("I" + i);
      lt.setText("ILinetype " + i);
      lt.getAllowedFromArrows().add(ENUMLineArrow.NOARROW);
      lt.getAllowedToArrows().add(ENUMLineArrow.UNFILLEDARROW);
      lt.setLibraryIcon("/eclntjsfserver/images/disk.png");
      lt.setLineSize("1");
      // Produces dash patterns "2;2", "3;2" and "4;2" for i = 0, 1, 2.
      lt.setLineDash((i + 2) + ";2");
      // i % 4 with i < 3 selects black, red and blue in turn.
      lt.setColor(colors[i % colors.length]);
      result.getLineTypes().add(lt);
    }
    return result;
  }

  static public Chart createTestChart()
  {
    // No shapes or lines are added, so callers get an empty chart.
    Chart result = new Chart();

    return result;
  }

}
