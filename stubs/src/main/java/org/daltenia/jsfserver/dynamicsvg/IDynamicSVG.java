// Stand-in for the framework's dynamic SVG: an object that renders SVG text when the page fetches it.
package org.daltenia.jsfserver.dynamicsvg;

public interface IDynamicSVG
{
    String renderSVG();
}
