/*
 * Provides a page bean for an overlay box that sits at the right edge near the top, near the
 * bottom, or at free coordinates, and reports moves made by the user to an optional listener. The
 * position in m_position drives what the page reads: getX, getY and getAnchor derive their values
 * from it, and getBounds packs them with width and height into one CSV string. The page writes
 * back through setBounds when the box is dragged, or through the up and down icon actions. Each of
 * these changes m_position and then calls the listener set by prepare, if one is set.
 */
package org.daltenia.ccaddons.pbc.overlay;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.base.faces.event.ActionEvent;
import org.daltenia.jsfserver.pagebean.PageBeanConfigItem;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.util.StyleManager;
import org.daltenia.util.valuemgmt.PojoManager;
import org.daltenia.util.valuemgmt.ValueManager;

@CCGenClass(expressionBase = "#{d.CCMoveableArea}")
public class CCMoveableArea

    extends PageBeanComponent

    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance {

    /**
     * Called for position changes made through setBounds, the icon actions or the two move
     * methods; setCurrentPosition does not call it.
     */
    public interface IListener extends Serializable {
        public void reactOnPositionChangedByUser(ENUMMoveableAreaPosition enumMoveableAreaPosition);
    }

    /**
     * Ignores every position change.
     */
    public static class DefaultListener implements IListener {
        @Override
        public void reactOnPositionChangedByUser(ENUMMoveableAreaPosition enumMoveableAreaPosition) {}
    }

    public String getRootExpressionUsedInPage() {
        return "#{d.CCMoveableArea}";
    }
    
    public CCMoveableArea() {
        String iconlight = StyleManager.getStyleValue("@iconLight@");
        m_imageButtonTop = m_imageButtonTop.replaceAll("@iconLight@", iconlight);
        m_imageButtonBottom = m_imageButtonBottom.replaceAll("@iconLight@", iconlight);
    }

    /**
     * The listener may be null, because every notifying method checks for null before calling it.
     */
    public void prepare(IListener listener) {
        m_listener = listener;
    }

    /**
     * The up button is hidden only while the box is already at TOP, so it still shows at BOTTOM
     * and at XY.
     */
    public boolean getRenderedTop() {
        return m_position != ENUMMoveableAreaPosition.TOP;
    }

    public boolean getRenderedBottom() {
        return m_position != ENUMMoveableAreaPosition.BOTTOM;
    }

    private IListener m_listener;

    //========================================================================================================  
    //------------------------------------------ component members -------------------------------------------  
    //========================================================================================================  
    String m_anchor = "lefttop";

    String m_height = null;

    String m_width = null;

    int m_x;

    int m_y;

    int m_topDistance = 80;

    int m_bottomDistance = 30;

    int m_rightDistance = 30;

    ENUMMoveableAreaPosition m_position = ENUMMoveableAreaPosition.BOTTOM;

    String m_stylevariantBox = "ccexposedaspopup";

    String m_stylevariantButtonTop = null;

    String m_stylevariantButtonBottom = null;

    String m_border = null;

    String m_background = null;

    String m_backgroundButton = null;

    String m_imageButtonTop = "/org.daltenia.ccaddons.pbc.resources.arrowup_16x16.@iconLight@.16x16.ccsvg";

    String m_imageButtonBottom = "/org.daltenia.ccaddons.pbc.resources.arrowdown_16x16.@iconLight@.16x16.ccsvg";

    boolean m_showonareamouseoveronly = false;

    //========================================================================================================  
    //------------------------------------------ component methods (and behavior) ----------------------------  
    //========================================================================================================  
    public String getStylevariantBox() {
        return m_stylevariantBox;
    }

    public void setStylevariantBox(String stylevariantBox) {
        m_stylevariantBox = stylevariantBox;
    }

    public String getBorder() {
        return m_border;
    }

    public void setBorder(String borderBox) {
        m_border = borderBox;
    }

    public int getTopDistance() {
        return m_topDistance;
    }

    public void setTopDistance(int topDistance) {
        m_topDistance = topDistance;
    }

    public int getBottomDistance() {
        return m_bottomDistance;
    }

    public void setBottomDistance(int bottomDistance) {
        m_bottomDistance = bottomDistance;
    }

    public String getBackground() {
        return m_background;
    }

    public void setBackground(String background) {
        m_background = background;
    }

    public String getStylevariantButtonTop() {
        return m_stylevariantButtonTop;
    }

    public void setStylevariantButtonTop(String stylevariantButtonTop) {
        m_stylevariantButtonTop = stylevariantButtonTop;
    }

    public String getStylevariantButtonBottom() {
        return m_stylevariantButtonBottom;
    }

    public void setStylevariantButtonBottom(String stylevariantButtonBottom) {
        m_stylevariantButtonBottom = stylevariantButtonBottom;
    }

    public String getBackgroundButton() {
        return m_backgroundButton;
    }

    public void setBackgroundButton(String backgroundButton) {
        m_backgroundButton = backgroundButton;
    }

    public String getImageButtonTop() {
        return m_imageButtonTop;
    }

    public void setImageButtonTop(String imageButtonTop) {
        m_imageButtonTop = imageButtonTop;
    }

    public String getImageButtonBottom() {
        return m_imageButtonBottom;
    }

    public void setImageButtonBottom(String imageButtonBottom) {
        m_imageButtonBottom = imageButtonBottom;
    }

    public boolean getShowonareamouseoveronly() {
        return m_showonareamouseoveronly;
    }

    public void setShowonareamouseoveronly(boolean showonareamouseoveronly) {
        m_showonareamouseoveronly = showonareamouseoveronly;
    }

    @Override
    public void initializePageBean(Map<String, String> initData) {
        super.initializePageBean(initData);
        // Copies matching entries of the init map onto this bean's properties through PojoManager,
        // after the superclass has processed the map.
        PojoManager.transferStringMapDataIntoPojoChangesOnly(initData, this, false);
    }

    @Override
    public void initializePageBeanConfigItems(List<PageBeanConfigItem> configItems) {
        super.initializePageBeanConfigItems(configItems);
    }

    @Override
    public void onBeforeRendering() {
    }

    /**
     * Width and height are sent as the text undefined when they are not set; for example, at
     * BOTTOM with the defaults and no size, the result encodes 100%-30, 100%-30, undefined,
     * undefined, 100000.
     */
    public String getBounds() {
        String width = m_width == null ? "undefined" : m_width;
        String height = m_height == null ? "undefined" : m_height;
        return ValueManager.encodeCSV(new String[] { getX(), getY(), width, height, "100000" });
    }

    /**
     * Reads only the first two integers of the CSV, as x and y, and ignores any further values.
     * Dragging always switches the position to XY, so getX and getY then return these raw numbers.
     */
    public void setBounds(String value) {
        int[] values = ValueManager.decodeStraighIntCSV(value);
        m_x = values[0];
        m_y = values[1];
        m_position = ENUMMoveableAreaPosition.XY;
        if (m_listener != null)
            m_listener.reactOnPositionChangedByUser(m_position);
    }

    public String getHeight() {
        return m_height;
    }

    public void setHeight(String value) {
        m_height = value;
    }

    public String getWidth() {
        return m_width;
    }

    public void setWidth(String value) {
        m_width = value;
    }

    /**
     * At TOP this yields the top distance, 80 by default; at BOTTOM it yields the text 100%-30
     * with the defaults; at XY it yields the stored y.
     */
    public String getY() {
        switch (m_position) {

            case TOP:
                return m_topDistance + "";
            case BOTTOM:
                return "100%-" + m_bottomDistance;
            case XY:
                return "" + m_y;
            default:
                throw new Error("Should never happen.");
        }
    }

    /**
     * Stores y without changing the position, so the value only shows in getY while the position
     * is XY; 0 is the default passed to decodeInt.
     */
    public void setY(String value) {
        m_y = ValueManager.decodeInt(value, 0);
    }

    /**
     * TOP and BOTTOM both give the same x text, 100%- plus m_rightDistance, for example 100%-30;
     * only XY uses the stored x.
     */
    public String getX() {
        switch (m_position) {
            case TOP:
            case BOTTOM:
                return "100%-" + m_rightDistance;
            case XY:
                return "" + m_x;
            default:
                throw new Error("Should never happen.");
        }
    }

    public void setX(String value) {
        m_x = ValueManager.decodeInt(value, 0);
    }

    /**
     * The anchor is derived from the position alone: the right corners for TOP and BOTTOM, and
     * lefttop for free XY coordinates.
     */
    public String getAnchor() {
        switch (m_position) {
            case TOP:
                return "righttop";
            case BOTTOM:
                return "rightbottom";
            case XY:
                return "lefttop";
            default:
                throw new Error("Should never happen.");
        }
    }

    public void onIconUpAction(ActionEvent event) {
        m_position = ENUMMoveableAreaPosition.TOP;
        if (m_listener != null)
            m_listener.reactOnPositionChangedByUser(m_position);
    }

    public void onIconDownAction(ActionEvent event) {
        m_position = ENUMMoveableAreaPosition.BOTTOM;
        if (m_listener != null)
            m_listener.reactOnPositionChangedByUser(m_position);
    }

    /**
     * Moves only from BOTTOM to TOP. A box at XY, which the user placed, or one already at TOP
     * stays where it is, and the listener is not called.
     */
    public void moveToTopIfNotExplicitlyPositioned() {
        if (m_position == ENUMMoveableAreaPosition.BOTTOM) {
            m_position = ENUMMoveableAreaPosition.TOP;
            if (m_listener != null)
                m_listener.reactOnPositionChangedByUser(m_position);
        }
    }

    /**
     * Mirrors the method above: only TOP becomes BOTTOM, and XY is kept.
     */
    public void moveToBottomIfNotExplicitlyPositioned() {
        if (m_position == ENUMMoveableAreaPosition.TOP) {
            m_position = ENUMMoveableAreaPosition.BOTTOM;
            if (m_listener != null)
                m_listener.reactOnPositionChangedByUser(m_position);
        }
    }

    public ENUMMoveableAreaPosition getCurrentPosition() {
        return m_position;
    }
    /**
     * Sets the position without notifying the listener, unlike the methods driven by the user.
     */
    public void setCurrentPosition(ENUMMoveableAreaPosition position) {
        m_position = position;
    }
}
