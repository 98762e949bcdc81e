/*
 * Export modes handed to shape renderers when creating SVG.
 */
package org.daltenia.ccaddons.diagram.svg;

public enum SVGExportMode
{
    SERVER, CLIENT;
}
