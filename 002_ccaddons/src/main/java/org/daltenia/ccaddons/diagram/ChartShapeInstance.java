/*
 * Holds the stored state of one shape placed on the charting area and marks it as an XML root
 * element. That state covers position, size, text, text offsets, bindings to other lines or
 * shapes, and background and font settings. An optional contained page bean can stand in for
 * several fields: text, display decoration, background color and actual size are read from it when
 * it is attached and implements the matching interface, and from the plain fields otherwise.
 * ensureCompleteness or setPageBean attaches that bean, so until then the delegating accessors use
 * the fields. toBounds and replaceShapePlaceholder turn the effective values into a bounds string
 * and into styled SVG text.
 */
package org.daltenia.ccaddons.diagram;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.daltenia.ccaddons.diagram.svg.SVGUtils;
import org.daltenia.ccaddons.diagram.util.Utils;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

/**
 * Instance of a chart shape on the chartingarea.
 * <p>
 * The definition of this object is the minimalistic format of the output XML.
 * In normal circumstances it does not have to be changed....
 * <p>
 * The text which is displayed is either directly on the m_text field or is
 * managed by a page bean (i.e. for sub charts etc.)
 */
@XmlRootElement
public class ChartShapeInstance implements IFormattedText
{
    /**
     * Initial value of m_shapeBackgroundColor, and the color put in for the placeholder when the
     * effective background is empty or null.
     */
    public static final String DEFAULT_BACKGROUND = "#FFFFFF";
    /**
     * Token that replaceShapePlaceholder swaps for a color; String.replace treats it literally,
     * not as a regular expression.
     */
    public static final String PLACEHOLDER_BACKGROUND = "${background}";

    String m_id;
    String m_shapeTypeId;
    int m_x;
    int m_y;
    int m_width;
    int m_height;
    String m_text;
    /**
     * Setting this through setTextAnchor also resets m_textRelX and m_textRelY to the anchor's
     * defaults; getTextAlign falls back to it when m_textAlign is null.
     */
    ENUMTextAnchor m_textAnchor;
    // extern text
    int m_externTextWidth = 0;
    /**
     * A negative m_externTextWidth or m_externTextHeight makes the getters return the actual shape
     * width or height instead; zero is returned as zero.
     */
    int m_externTextHeight = 0;
    /**
     * Text offset relative to the shape; setText sets it back to zero, or to the anchor defaults,
     * whenever the text becomes empty or null.
     */
    int m_textRelX = 0;
    int m_textRelY = 0;

    String m_applicationData;

    String m_boundedLineId; // bounded to another line (e.g. in sub charts)
    String m_boundedShapeId; // bounded to another shape (e.g. in shapes with contained charts)

    // shapeFormat
    String m_shapeBackgroundColor = DEFAULT_BACKGROUND;
    String m_shapeBackgroundImage = null;
    boolean m_boundedSubShape = false; // if set, this means that the shape follows its background shape

    // text
    String m_textAlign;
    String m_textColor;
    String m_textFontSize = "11";
    boolean m_textFontBold = false;
    boolean m_textFontItalic = false;

    /**
     * Optional delegate for text, background and size; the copy constructor leaves it out, and its
     * getter is excluded from XML.
     */
    IContainedPageBean m_pageBean;

    public ChartShapeInstance()
    {

    }

    /**
     * Copies every field except m_pageBean, so the copy reads and writes its own text and
     * background fields until a bean is attached. m_text is taken from the raw field, not from
     * getText, so text held only by the source's bean is not carried over.
     */
    public ChartShapeInstance( ChartShapeInstance csi )
    {
        m_id = csi.m_id;
        m_shapeTypeId = csi.m_shapeTypeId;
        m_x = csi.m_x;
        m_y = csi.m_y;
        m_width = csi.m_width;
        m_height = csi.m_height;
        m_text = csi.m_text;
        m_textAnchor = csi.m_textAnchor;
        m_externTextWidth = csi.m_externTextWidth;
        m_externTextHeight = csi.m_externTextHeight;
        m_textRelX = csi.m_textRelX;
        m_textRelY = csi.m_textRelY;
        m_applicationData = csi.m_applicationData;
        m_boundedLineId = csi.m_boundedLineId;
        m_boundedShapeId = csi.m_boundedShapeId;
        m_boundedSubShape = csi.m_boundedSubShape;

        m_shapeBackgroundColor = csi.m_shapeBackgroundColor;
        m_shapeBackgroundImage = csi.m_shapeBackgroundImage;

        m_textAlign = csi.m_textAlign;
        m_textFontSize = csi.m_textFontSize;
        m_textFontBold = csi.m_textFontBold;
        m_textFontItalic = csi.m_textFontItalic;
        m_textColor = csi.m_textColor;
    }

    /**
     * constructing a string which represents the bounds of this shape based on layout characteristics of the
     * given shapetype
     */
    public String toBounds( ShapeType shapeType )
    {
        // calculate actual size (width height)
        int width = getActualWidth();
        // Width and height come from getActualWidth and getActualHeight, so an attached page bean
        // may replace the stored values.
        int height = getActualHeight();

        // always automatic size
        if ( shapeType.getDefaultWidth() == 0 )
            width = Integer.MIN_VALUE;
        if ( shapeType.getDefaultHeight() == 0 )
            height = Integer.MIN_VALUE;

        // Example: x 10, y 20, actual width 100, height 40, and a shape type whose default width
        // is 0 and default height 50 give "10;20;-2147483648;40".
        String bounds = m_x + ";" + m_y + ";" + width + ";" + height;

        return bounds;
    }

    /**
     * Does nothing when the shape type names no page bean class, and then keeps any bean already
     * attached. Otherwise it creates a new bean only when none is attached or the attached one is
     * of a different class, so calling it again with the same type keeps the existing bean and its
     * state. Any Throwable from loading, instantiating or preparing is logged and not rethrown.
     */
    public void ensureCompleteness( IChartingAreaUI owner, ShapeType shapeType )
    {
        if ( shapeType.getClassNameContainedPageBean() != null )
        {
            if ( m_pageBean == null
                    || !m_pageBean.getClass().getName().equals( shapeType.getClassNameContainedPageBean() ) )
            {
                try
                {
                    // The class is loaded and initialized through HotDeployManager's current class
                    // loader; newInstance needs an accessible no-argument constructor.
                    Class c = Class.forName( shapeType.getClassNameContainedPageBean(), true, HotDeployManager
                            .currentClassLoader() );
                    m_pageBean = (IContainedPageBean)c.newInstance();
                    m_pageBean.prepare( owner, this );

                    // The shape type's anchor is used only when none is set, and it is assigned to
                    // the field directly, so unlike setTextAnchor the text offsets are not reset.
                    if ( m_textAnchor == null )
                        m_textAnchor = shapeType.getTextAnchor();
                }
                catch ( Throwable t )
                {
                    CLog.L.log( CLogConstants.LL_INF, "Problem creating contained page bean", t );
                }
            }
        }

    }

    public String getId()
    {
        return m_id;
    }

    public void setId( String id )
    {
        m_id = id;
    }

    public String getShapeTypeId()
    {
        return m_shapeTypeId;
    }

    public void setShapeTypeId( String shapeTypeId )
    {
        m_shapeTypeId = shapeTypeId;
    }

    public int getX()
    {
        return m_x;
    }

    public void setX( int x )
    {
        m_x = x;
    }

    public int getY()
    {
        return m_y;
    }

    public void setY( int y )
    {
        m_y = y;
    }

    public int getWidth()
    {
        return m_width;
    }

    public void setWidth( int width )
    {
        m_width = width;
    }

    public int getHeight()
    {
        return m_height;
    }

    public void setHeight( int height )
    {
        m_height = height;
    }

    /**
     * will return decorated version of text.
     */
    public String getTextForDisplay()
    {
        // The decorator receives the result of getText, which may itself come from the bean.
        if ( m_pageBean != null && m_pageBean instanceof ITextDecorator )
            return ((ITextDecorator)m_pageBean).decorateText( getText() );
        return getText();
    }

    public String getText()
    {
        // While the bean implements ITextProvider, m_text is neither read nor written by getText
        // and setText.
        if ( m_pageBean != null && m_pageBean instanceof ITextProvider )
            return ((ITextProvider)m_pageBean).getText();
        else
            return m_text;
    }

    public void setText( String text )
    {
        if ( m_pageBean != null && m_pageBean instanceof ITextProvider )
            ((ITextProvider)m_pageBean).setText( text );
        else
            m_text = text;
        // The check uses the argument, not the stored text. Offsets are zeroed first, then
        // setTextAnchor reapplies the current anchor, which replaces the zeros with the anchor's
        // defaults; with a null anchor they stay at zero.
        if ( !Utils.isNotEmptyOrNull( text ) )
        {
            m_textRelX = 0;
            m_textRelY = 0;
            setTextAnchor( m_textAnchor );
        }
    }

    public ENUMTextAnchor getTextAnchor()
    {
        return m_textAnchor;
    }

    public void setTextAnchor( ENUMTextAnchor textAnchor )
    {
        m_textAnchor = textAnchor;
        // A null anchor clears the anchor but leaves the current offsets unchanged.
        if ( textAnchor != null )
        {
            setTextRelX( m_textAnchor.getTextRelXDefault() );
            setTextRelY( m_textAnchor.getTextRelYDefault() );
        }
    }

    public int getExternTextWidth()
    {
        // Example: m_externTextWidth -1 with an actual width of 120 returns 120.
        return m_externTextWidth < 0 ? getActualWidth() : m_externTextWidth;
    }

    public void setExternTextWidth( int externTextWidth )
    {
        m_externTextWidth = externTextWidth;
    }

    public int getExternTextHeight()
    {
        return m_externTextHeight < 0 ? getActualHeight() : m_externTextHeight;
    }

    public void setExternTextHeight( int externTextHeight )
    {
        m_externTextHeight = externTextHeight;
    }

    public int getTextRelX()
    {
        return m_textRelX;
    }

    public void setTextRelX( int textRelX )
    {
        m_textRelX = textRelX;
    }

    public int getTextRelY()
    {
        return m_textRelY;
    }

    public void setTextRelY( int textRelY )
    {
        m_textRelY = textRelY;
    }

    public String getBoundedShapeId()
    {
        return m_boundedShapeId;
    }

    public void setBoundedShapeId( String boundedShapeId )
    {
        m_boundedShapeId = boundedShapeId;
    }

    public String getBoundedLineId()
    {
        return m_boundedLineId;
    }

    public void setBoundedLineId( String boundedLineId )
    {
        m_boundedLineId = boundedLineId;
    }

    public boolean isBoundedSubShape()
    {
        return m_boundedSubShape;
    }

    public void setBoundedSubShape( boolean boundedSubShape )
    {
        m_boundedSubShape = boundedSubShape;
    }

    public String getShapeBackgroundColor()
    {
        // With an IShapeDecorator bean, both getter and setter go to the bean and
        // m_shapeBackgroundColor stays untouched.
        if ( m_pageBean != null && m_pageBean instanceof IShapeDecorator )
            return ((IShapeDecorator)m_pageBean).getShapeBackground();
        else
            return m_shapeBackgroundColor;
    }

    public void setShapeBackgroundColor( String shapeBackgroundColor )
    {
        if ( m_pageBean != null && m_pageBean instanceof IShapeDecorator )
            ((IShapeDecorator)m_pageBean).setShapeBackground( shapeBackgroundColor );
        else
            m_shapeBackgroundColor = shapeBackgroundColor;
    }

    public String getShapeBackgroundImage()
    {
        return m_shapeBackgroundImage;
    }

    public void setShapeBackgroundImage( String shapeBackgroundImage )
    {
        m_shapeBackgroundImage = shapeBackgroundImage;
    }

    public String getTextAlign()
    {
        // When m_textAlign is null, m_textAnchor must be set, or this dereferences null.
        return m_textAlign != null ? m_textAlign : m_textAnchor.getAlign();
    }

    public void setTextAlign( String textAlign )
    {
        m_textAlign = textAlign;
    }

    /**
     * will return text-position as defined by SVG standard
     */
    public String getSVGTextAlign()
    {
        return SVGUtils.getSVGTextAnchor( getTextAlign() );
    }

    public String getTextFontSize()
    {
        return m_textFontSize;
    }

    public void setTextFontSize( String textFontSize )
    {
        m_textFontSize = textFontSize;
    }

    public boolean isTextFontBold()
    {
        return m_textFontBold;
    }

    public void setTextFontBold( boolean textFontBold )
    {
        m_textFontBold = textFontBold;
    }

    public boolean isTextFontItalic()
    {
        return m_textFontItalic;
    }

    public void setTextFontItalic( boolean textFontItalic )
    {
        m_textFontItalic = textFontItalic;
    }

    /**
     * returns font attributes in format of java server faces style strings or null
     */
    public String getTextFont()
    {
        // Returns null only when the size is null and neither bold nor italic is set; the default
        // size "11" means a new instance yields "size:11". Example: size "11" with bold gives
        // "size:11;weight:bold", and a null size with only italic gives "posture:italic".
        if ( m_textFontSize == null && !m_textFontBold && !m_textFontItalic )
            return null;
        StringBuffer sb = new StringBuffer();
        if ( m_textFontSize != null )
            sb.append( "size:" ).append( m_textFontSize );
        if ( m_textFontBold )
        {
            // A separator is added only when something precedes it, so the string never starts
            // with ";".
            if ( sb.length() > 0 )
                sb.append( ";" );
            sb.append( "weight:bold" );
        }
        if ( m_textFontItalic )
        {
            if ( sb.length() > 0 )
                sb.append( ";" );
            sb.append( "posture:italic" );
        }

        return sb.toString();
    }

    public String getTextColor()
    {
        return m_textColor;
    }

    public void setTextColor( String textColor )
    {
        m_textColor = textColor;
    }

    /**
     * returns true if the shape is bound to a line.
     */
    public boolean isBoundToLine()
    {
        // An empty id counts as unbound, the same as null.
        return Utils.isNotEmptyOrNull( m_boundedLineId );
    }

    public String getApplicationData()
    {
        return m_applicationData;
    }

    public void setApplicationData( String applicationData )
    {
        m_applicationData = applicationData;
    }

    @XmlTransient
    public IContainedPageBean getPageBean()
    {
        return m_pageBean;
    }

    public void setPageBean( IContainedPageBean pageBean )
    {
        m_pageBean = pageBean;
    }

    /**
     * returns the actual used width of the shape.
     * Normally the m_width settings is used. For contained shapes
     * this is different...
     */
    @XmlTransient
    public int getActualWidth()
    {

        // The bean derives the size from the explicit width, so a stored width of 0 can still
        // yield a non-zero result.
        if ( getPageBean() != null )
            return getPageBean().getActualWidth( m_width );
        else
            return m_width;
    }

    /**
     * returns the actual used height of the shape.
     * Normally the m_height settings is used. For contained shapes
     * this is different...
     */
    @XmlTransient
    public int getActualHeight()
    {

        if ( getPageBean() != null )
            return getPageBean().getActualHeight( m_height );
        else
            return m_height;
    }

    /**
     * replaces placeholder for links between css and shape-svg
     */
    public String replaceShapePlaceholder( String text )
    {
        // Empty or null text is returned unchanged. Each occurrence of the placeholder is replaced
        // with the effective background, which may come from the bean. Example:
        // "fill:${background}" becomes "fill:#FF0000" for color "#FF0000", and "fill:#FFFFFF" when
        // the color is empty or null.
        if ( !Utils.isNotEmptyOrNull( text ) )
            return text;
        String shapeBackgroundColor = getShapeBackgroundColor();
        if ( !Utils.isNotEmptyOrNull( shapeBackgroundColor ) )
            return text.replace( PLACEHOLDER_BACKGROUND, DEFAULT_BACKGROUND );
        else
            return text.replace( PLACEHOLDER_BACKGROUND, shapeBackgroundColor );
    }
}
