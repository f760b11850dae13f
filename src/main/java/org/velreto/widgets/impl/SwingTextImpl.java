package org.velreto.widgets.impl;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * SwingTextImpl is a Swing text component that other programs write their
 * output to.
 */
public interface SwingTextImpl {

  void append(String text);

  int getRows();

  int getColumns();

  void setRows(int rows);

  void setColumns(int cols);

  Rectangle modelToView(int pos) throws BadLocationException;

  void valueChanged(int value);

  void highlight(Vector<?> v);

  void addDocumentListener(DocumentListener dl);

}
