package org.velreto.widgets.impl;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleContext;

/**
 * DocumentDebug is the styled document of the text pane, built on the pane's
 * StyleContext so that the pane's named styles are the document's.
 */
public class DocumentDebug extends DefaultStyledDocument {
  private static final long serialVersionUID = -1L;

  public DocumentDebug(StyleContext sc) {
    super(sc);
  }

}
