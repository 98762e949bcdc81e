/*
 * Lets a charting area be told which extra page-bean components to show for a shape. Each one is
 * described by an AdditionalComponentInfo that holds its page bean, width, height, left, top,
 * z-index and text anchor.
 */
package org.daltenia.ccaddons.diagram;

import java.util.List;

import org.daltenia.jsfserver.pagebean.IPageBean;

public interface IChartingAreaUI {

    /**
     * Receives a single shape together with the full list of components for it; the position and
     * stacking of each entry come from the entry itself.
     */
    public void showAdditionalComponents (
        ChartShapeInstance shape,
        List<AdditionalComponentInfo> additionalComponents
        );
    
    /**
     * All fields are set once in the constructor and have no setters, so an instance does not
     * change after it is built.
     */
    public static class AdditionalComponentInfo {
        private IPageBean i_pageBean;
        private int i_width;
        private int i_height;
        private int i_left;
        private int i_top;
        private int i_zindex;
        private ENUMTextAnchor i_anchor;
        public AdditionalComponentInfo (
            IPageBean pageBean,
            int width,
            int height,
            int left,
            int top,
            int zindex,
            ENUMTextAnchor anchor
            ) {
            i_pageBean = pageBean;
            i_width = width;
            i_height = height;
            i_left = left;
            i_top = top;
            i_zindex = zindex;
            i_anchor = anchor;
        }
        public IPageBean getPageBean() {
            return i_pageBean;
        }
        public int getWidth() {
            return i_width;
        }
        public int getHeight() {
            return i_height;
        }
        public int getLeft() {
            return i_left;
        }
        public int getTop() {
            return i_top;
        }
        public int getZindex() {
            return i_zindex;
        }
        public ENUMTextAnchor getAnchor() {
            return i_anchor;
        }
    }

    
}
