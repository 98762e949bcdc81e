/*
 * Lets a pivot component ask an outside formatter for layout and look: cell widths per figure and
 * orientation value, formats for key cells and for figure cells, and a scale factor. It also
 * receives a notice when the user redefines a width. The two nested classes are the value objects
 * the format methods return.
 */
package org.daltenia.ccaddons.pivot;

/**
 * Formatter for pivot cells, with access to the size of the figure cell
 *
 */
public interface IPivotCellFormatter {

  public int getPivotFigureCellWidth(PivotFigure pf, int orientationvalue);

  /**
   * Unchangeable pair of background and bgpaint for a key cell.
   */
  public static class PivotCellFormat {
    String i_background;
    String i_bgpaint;

    public PivotCellFormat(String background, String bgpaint) {
      i_background = background;
      i_bgpaint = bgpaint;
    }

    public String getBackground() {
      return i_background;
    }

    public String getBgpaint() {
      return i_bgpaint;
    }

  }

  public PivotCellFormat getPivotCellFormat(PivotKeyTupel keyTupel);

  public static class PivotFigureCellFormat {

    String i_background;
    String i_bgpaint;
    String i_font;
    String i_foreground;
    String i_formatmask;
    boolean i_editable;

    /**
     * The bgpaint always ends in nodisabled(): null becomes "nodisabled()" and "x" becomes
     * "x;nodisabled()".
     */
    public PivotFigureCellFormat(String background, String bgpaint, String font, String foreground, boolean editable) {
      i_background = background;
      i_bgpaint = bgpaint;
      if (i_bgpaint == null) {
        i_bgpaint = "nodisabled()";
      } else {
        i_bgpaint += ";" + "nodisabled()";
      }
      i_font = font;
      i_foreground = foreground;
      i_editable = editable;
    }

    public String getBackground() {
      return i_background;
    }

    public String getBgpaint() {
      return i_bgpaint;
    }

    public String getFont() {
      return i_font;
    }

    public boolean isEditable() {
      return i_editable;
    }

    /**
     * Foreground and format mask can be changed after construction, unlike the other fields; the
     * format mask starts null.
     */
    public void setForeground(String foreground) {
      i_foreground = foreground;
    }

    public String getForeground() {
      return i_foreground;
    }

    public void setFormatmask(String formatmask) {
      i_formatmask = formatmask;
    }

    public String getFormatmask() {
      return i_formatmask;
    }

  }

  public PivotFigureCellFormat getPivotFigureCellFormat(PivotKeyTupel keyTupel, PivotFigure pf, Number figureValue, boolean windowMode);

  public void setScale(float scale);

  /**
   * An event of a "user change" of the cell width (e.g. column dragging)
   */
  public void reactOnUserCellWidthDefinition(PivotFigure pf, int orientationvalue);

}
