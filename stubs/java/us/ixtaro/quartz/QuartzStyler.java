package us.ixtaro.quartz;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;

/**
 * Stand-in for the Quartz output styler of the us.ixtaro library, which can't
 * be had here: it marks a Quartz worker's text with the document's "info"
 * style.
 */
public class QuartzStyler {

  /**
   * @return True if the text, from offset over its length, was styled
   */
  public static boolean style(String text, DefaultStyledDocument doc, int offset) {
    Style s = doc.getStyle("info");
    if (s == null)
      return false;
    doc.setCharacterAttributes(offset, text.length(), s, false);
    return true;
  }

}
