/*
 * Turns an image(...) draw command into an SVG image element for one chart shape. parseParemeters
 * fills the position, optional size, path and anchor, and must run before render2SVG, because the
 * IntParameter fields stay null until then. render2SVG resolves the coordinates against the shape
 * and falls back to the file's pixel size when no size was given. It then shifts the point by the
 * anchor and either links the file (server export) or embeds its bytes as a base64 data URI. Any
 * failure while rendering is logged and the image is omitted.
 */
package org.daltenia.ccaddons.diagram.dc;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.daltenia.ccaddons.diagram.ChartShapeInstance;
import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.jsfserver.util.WebResourceClassloaderReader;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;
import org.daltenia.util.valuemgmt.ValueManager;

/**
 * 
 * Drawcommand to draw an image.
 * 
 * The image-height/-width will be read from the image-file if not provided.
 * For non-server exports the image data is directly included into the result as base64 data.
 * 
 * 
 * Underlying String-Patten: 
 * <pre>
 >     image(StartX,StartY,Width,Height,Image-Path,Anchor) exampleString = image(10,10,20,20,"/resources/jsfserver/share/public/files/sample.png","left|top") 
 >     image(StartX,StartY,Image-Path,Anchor)
 *
 * StartX/StartY = Positiondefinition for the Startingpoint StartX,StartY is a base position for rectanglecoordinates. It can be positive or negative and is accepted as pure value or percentage-value (whch is not recommended for Images!). 
 * Width/Height =  Sizedefinition for the Width/Height. Is accepted as pure value or percentage-value (which is not recommended for Images!) 
 * Image-Path = Web resource path of the image. e.g. "/resources/jsfserver/share/public/files/sample.png" 
 * Anchor = A String explaining which corner of the image should be the start-point of the Image. Default=left|top. Possible values: {left|right|center}|{top|middle|bottom}
  >
 * </pre> 
 */
public class DCImage implements IDrawCommand
{
    static final String SVG_SHAPE_DEFAULT = "<image x=\"@x@\" y=\"@y@\" height=\"@h@\" width=\"@w@\" xlink:href=\"@f@\"/>\n";

    public static final String FUNCTION_NAME = "image";

    public static final String ANCHOR_LEFT = "left";

    public static final String ANCHOR_CENTER = "center";

    public static final String ANCHOR_RIGHT = "right";

    public static final String ANCHOR_TOP = "top";

    public static final String ANCHOR_MIDDLE = "middle";

    public static final String ANCHOR_BOTTOM = "bottom";

    IntParameter m_x;

    IntParameter m_y;

    IntParameter m_width;

    IntParameter m_height;

    String m_image;

    /**
     * Lowercased anchor such as "left|top"; the horizontal word is matched at its start and the
     * vertical word at its end.
     */
    String m_anchor;

    ChartShapeInstance m_instance;

    public DCImage(ChartShapeInstance csi)
    {
        m_instance = csi;
    }

    @Override
    public IDrawCommand parseParemeters(List<String> parameters)
    {
        m_x = new IntParameter(parameters.get(0));
        m_y = new IntParameter(parameters.get(1));

        // A digit as the first character of the third parameter selects the six-parameter form:
        // image(10,10,20,20,"/files/a.png","left|top") sets width 20, while
        // image(10,10,"/files/a.png","left|top") starts with a slash and takes the four-parameter
        // form. An empty third parameter makes substring throw.
        if (parameters.get(2).substring(0, 1).matches("[0-9]"))
        {
            m_width = new IntParameter(parameters.get(2));
            m_height = new IntParameter(parameters.get(3));
            m_image = parameters.get(4);
            m_anchor = parameters.get(5).toLowerCase();
        }
        else
        {
            m_image = parameters.get(2);
            m_anchor = parameters.get(3).toLowerCase();
        }
        return this;
    }

    @Override
    public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties)
    {
        try
        {

            // Resolved per export mode first, because both the @f@ value and the file-type suffix
            // below come from this name.
            String image = createImageFileName(m_image, mode);

            String frag = SVG_SHAPE_DEFAULT;

            int x = m_x.calculateAbsolute(m_instance.getX(), m_instance.getWidth());
            int y = m_y.calculateAbsolute(m_instance.getY(), m_instance.getHeight());

            // use the given width/height - if not provided read them from the image file
            int w;
            int h;
            // Without a given size, ImageIO reads the image from its real path on disk only to
            // learn its pixel width and height.
            if (m_width != null)
            {
                w = m_width.calculateRelative(m_instance.getWidth());
                h = m_height.calculateRelative(m_instance.getHeight());
            }
            else
            {
                BufferedImage bi;
                try (FileInputStream fis = new FileInputStream(createImageFileName(m_image)))
                {
                    bi = ImageIO.read(fis);
                }
                w = bi.getWidth();
                h = bi.getHeight();
            }

            // Anchor correction needs the final size, so it must follow the size lookup; offset
            // compensation is applied afterwards to the corrected point.
            x = correctXByAnchor(x, w);
            y = correctYByAnchor(y, h);

            if (exportProperties.compensateOffset)
            {
                x -= exportProperties.x_offset;
                y -= exportProperties.y_offset;
            }
            frag = frag.replace("@x@", x + "");
            frag = frag.replace("@y@", y + "");
            frag = frag.replace("@w@", w + "");
            frag = frag.replace("@h@", h + "");
            if (mode == SVGExportMode.SERVER)
            {
                frag = frag.replace("@f@", image);
            }
            else
            {
                // Reads the resource by its original web path; when it is found, the bytes are
                // base64-encoded into a data URI.
                InputStream imageStream = WebResourceClassloaderReader.readFileIntoInputStream(m_image);
                if (imageStream != null)
                {
                    // The last three characters of the resolved name give the MIME subtype, e.g.
                    // "/files/a.png" gives data:image/png; "svg" becomes svg+xml, the registered
                    // SVG media type.
                    String filetype = image.substring(image.length() - 3, image.length());
                    byte[] imageBytes = IOUtils.toByteArray(imageStream);
                    imageStream.read(imageBytes);
                    imageStream.close();
                    if (filetype.equalsIgnoreCase("svg"))
                    {
                        filetype += "+xml";
                    }
                    String prefix = "data:image/" + filetype + ";base64,";
                    frag = frag.replace("@f@", prefix + Base64.getEncoder().encodeToString(imageBytes));
                }
                else
                {
                    // When the web resource is not found, the bytes are read straight from the
                    // resolved file path into a buffer sized by Files.size.
                    String filetype = image.substring(image.length() - 3, image.length());
                    Path p = Paths.get(image);
                    byte[] imageBytes = new byte[Math.toIntExact(Files.size(p))];
                    FileInputStream fis = new FileInputStream(p.toFile());
                    fis.read(imageBytes);
                    fis.close();
                    if (filetype.equalsIgnoreCase("svg"))
                    {
                        filetype += "+xml";
                    }
                    String prefix = "data:image/" + filetype + ";base64,";
                    frag = frag.replace("@f@", prefix + Base64.getEncoder().encodeToString(imageBytes));
                }
            }
            sb.append(frag);
        }
        catch (Throwable t)
        {
            // Errors of any kind, such as an unreadable file, are logged here and nothing is
            // appended to sb.
            CLog.L.log(CLogConstants.LL_INF, "", t);
        }
    }

    /**
     * Moves x so the anchored corner lands on the given point: with x=100 and w=40, "center" gives
     * 80 and "right" gives 60; integer halving makes w=41 give 80 too. A null or unknown anchor
     * keeps x.
     */
    private int correctXByAnchor(int x, int w)
    {
        if (m_anchor == null || m_anchor.startsWith(ANCHOR_LEFT))
        {
            return x;
        }
        else if (m_anchor.startsWith(ANCHOR_CENTER))
        {
            return x - (w / 2);
        }
        else if (m_anchor.startsWith(ANCHOR_RIGHT))
        {
            return x - w;
        }
        else
        {
            return x; // everything else ... just keep x
        }
    }

    /**
     * Same rule vertically, using the end of the anchor: y=50 and h=30 give 35 for "middle" and 20
     * for "bottom"; "top", null or an unknown word keep y.
     */
    private int correctYByAnchor(int y, int h)
    {
        if (m_anchor == null || m_anchor.endsWith(ANCHOR_TOP))
        {
            return y;
        }
        else if (m_anchor.endsWith(ANCHOR_MIDDLE))
        {
            return y - (h / 2);
        }
        else if (m_anchor.endsWith(ANCHOR_BOTTOM))
        {
            return y - h;
        }
        else
        {
            return y; // everything else ... just keep y
        }
    }

    /**
     * Maps the web path to its real path in the servlet context and makes it a valid file name;
     * called only to read the image size.
     */
    private String createImageFileName(String baseName)
    {
        String image = HttpSessionAccess.getServletContext().getRealPath(baseName);
        return ValueManager.encodeIntoValidFileName(image, false);
    }

    private String createImageFileName(String baseName, SVGExportMode mode)
    {
        String image = baseName;
        if (mode == SVGExportMode.SERVER)
        {
            image = HttpSessionAccess.getServletContext().getRealPath(image);
            image = ValueManager.encodeIntoValidFileName(image, false);
            image = "file:///" + image;

        }
        else if (mode == SVGExportMode.CLIENT)
        {
            image = HttpSessionAccess.getServletContext().getRealPath(image);
            image = ValueManager.encodeIntoValidFileName(image, false);
        }
        return image;
    }
}
