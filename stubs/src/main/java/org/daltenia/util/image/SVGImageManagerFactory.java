// Stand-in for the framework's image manager that draws its built-in ".ccsvg" icons as SVG. The
// icon drawing is the host's renderer and is not rebuilt: every icon is an empty 16x16 SVG.
package org.daltenia.util.image;

import java.nio.charset.StandardCharsets;

public class SVGImageManagerFactory
{
    static final SVGImageManagerFactory s_instance = new SVGImageManagerFactory();

    public static SVGImageManagerFactory instance()
    {
        return s_instance;
    }

    public byte[] createImageCCSVG(String name)
    {
        return "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\"/>".getBytes(StandardCharsets.UTF_8);
    }
}
