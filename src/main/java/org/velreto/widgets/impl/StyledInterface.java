package org.velreto.widgets.impl;

import javax.swing.text.DefaultStyledDocument;

/**
 * StyledInterface is implemented by the writers of styled text: it names the
 * style their text takes in the text pane and may style the text once it is
 * inserted.
 */
public interface StyledInterface {

  /**
   * @return The name of a style that the text pane registers, or null
   */
  String getStyleName();

  /**
   * Style text that was inserted into doc at offset.
   * 
   * @return True if the text was styled, so the pane's own markers are skipped
   */
  boolean style(String text, DefaultStyledDocument doc, int offset);

}
