/*
 * Checks how the pane styles appended text: a Runner of Mps writes monospaced, non-bold text, and
 * the main thread writes bold. A paragraph with ERROR turns red and one with INFO blue, and lines
 * appended while the pane is hidden still arrive in order.
 */
package org.velreto.widgets.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.velreto.cmds.Mps;
import org.velreto.psuedoGestalt.Runner;

public class SwingTextPaneImplTest {

  final SwingTextPaneImpl pane = new SwingTextPaneImpl();
  final StyledDocument doc = pane.getStyledDocument();

  AttributeSet at(String text) {
    return doc.getCharacterElement(pane.getText().indexOf(text)).getAttributes();
  }

  Color paragraph(String text) {
    return StyleConstants.getForeground(
        doc.getParagraphElement(pane.getText().indexOf(text)).getAttributes());
  }

  @Test
  public void appendStylesByTheWritingThread() throws Exception {
    // a Runner of Mps writes in Mps's "mono" style
    Runner runner = new Runner(Mps.class, new String[0], System.err) {
      public void run() {
        pane.append("from runner\n");
      }
    };
    runner.start();
    runner.join();
    pane.append("from main\n");
    pane.append("an ERROR here\n");
    pane.append("some INFO here\n");
    SwingUtilities.invokeAndWait(() -> pane.setVisible(false));
    pane.append("held 1\n");
    pane.append("held 2\n");
    SwingUtilities.invokeAndWait(() -> pane.setVisible(true));
    pane.append("shown\n");
    // An empty invokeAndWait returns only after tasks queued earlier on the event thread have run,
    // so any update the pane queued there is done before the checks.
    SwingUtilities.invokeAndWait(() -> {});

    assertEquals("monospaced", StyleConstants.getFontFamily(at("from runner")));
    assertFalse(StyleConstants.isBold(at("from runner")));
    assertTrue(StyleConstants.isBold(at("from main")));
    assertEquals(Color.red, paragraph("an ERROR"));
    assertEquals(new Color(0, 97, 157), paragraph("some INFO"));
    assertTrue(pane.getText().endsWith("some INFO here\nheld 1\nheld 2\nshown\n"), pane.getText());
  }

}
