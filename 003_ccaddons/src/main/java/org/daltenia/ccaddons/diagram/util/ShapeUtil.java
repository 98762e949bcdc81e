/*
 * Small shape helpers: a containment check that delegates to ChartUtils, and resolution of a
 * shape's background image name.
 */
package org.daltenia.ccaddons.diagram.util;

import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.ShapeType;

public class ShapeUtil {

	public static boolean checkIfShapeIsContained(
			ChartShapeInstance shapeOuter, ChartShapeInstance shapeInner) {
		return ChartUtils.checkIfShapeIsContained(shapeOuter, shapeInner);
	}

	/**
	 * The shape's own image wins over the shape type's default. For colored types or .ccsvg names,
	 * an .svg path becomes a dotted resource name with a ${background} and default-size suffix;
	 * e.g. /img/box.svg at 100x60 becomes /img.box.${background}.100x60.ccsvg. The result is then
	 * passed through csi.replaceShapePlaceholder.
	 */
	public static String prepareBackgroundImage(ChartShapeInstance csi, ShapeType shapeType) {
		String image;
		if (Utils.isNotEmptyOrNull(csi.getShapeBackgroundImage())) {
            image = csi.getShapeBackgroundImage();
        } else {
        	image = shapeType.getBackgroundImage();
        }
		
		if (Utils.isNotEmptyOrNull(image) && (shapeType.isBackgroundImageColored() || image.endsWith(".ccsvg"))) {
        	if (image.endsWith(".svg")) {
        		// substring(1) drops the first character, which for a path starting with / is the
        		// dot that slash became.
        		image = "/" + image.replace("/", ".").substring(1);
        		String replacement = ".${background}." +
        			String.valueOf(shapeType.getDefaultWidth()) + "x" + String.valueOf(shapeType.getDefaultHeight()) + ".ccsvg";
        		image = image.substring(0, image.length() - ".svg".length()) + replacement;
        	}
            return csi.replaceShapePlaceholder(image);
        }
		return image;
	}
}
