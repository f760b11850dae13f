/*
 * Provides a JTextPane whose document and named styles share one private StyleContext. append
 * picks a style from the calling thread's name, then queues the insert onto the event thread.
 * There, text is held back while the pane is hidden, inserted, styled further by QuartzStyler, a
 * Runner, or a marker search, and scrolled into view. getPreferredSize and append fall back to
 * exceptionTrace, which uses the reflective getForcedField helper to print the view tree.
 */
package org.velreto.widgets.impl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.View;

import org.velreto.psuedoGestalt.Runner;

import us.ixtaro.quartz.QuartzStyler;

/**
 * SwingTextPaneImpl is a <code>JTextPane</code> based implementation of
 * <code>SwingTextImpl</code>.
 * <p>
 * The <code>append()</code> method picks a style from the name of the writing
 * thread and then highlights a few markers in the text. It knows about the
 * Quartz infrastructure, so Quartz worker output is styled by
 * <code>QuartzStyler</code>.
 * <p>
 */
public class SwingTextPaneImpl extends JTextPane implements SwingTextImpl {
	private static final long serialVersionUID = -1L;

	final private StyleContext sc = new StyleContext();
	final private DocumentDebug doc = new DocumentDebug(sc);
	/**
	 * Holds text that arrived while the pane was hidden; it is touched only inside append's
	 * event-thread task, under the doc lock.
	 */
	final Vector<String> pending = new Vector<String>();

	/**
	 * Used for Runner threads that report no style name.
	 */
	final Style mainStyle = sc.getStyle(StyleContext.DEFAULT_STYLE);
	final Style mono = sc.addStyle("mono", null);
	final Style bold = sc.addStyle("bold", null);
	final Style info = sc.addStyle("info", null);
	final Style error = sc.addStyle("error", null);
	final Style launched = sc.addStyle("launched", null);
	final Style terminated = sc.addStyle("terminated", null);
	
	final Style conslog = sc.addStyle("conslog", null);
	final Style syslog = sc.addStyle("syslog", null);
	final Style misc = sc.addStyle("misc", null);

	/**
	 * Only stored and returned here; no layout in this class reads them.
	 */
	private int trows;
	private int tcols;
	
	private static final Color infoC = new Color(0,97,157);
	private static final Color conslogC = new Color(0x8B9BBA);
	private static final Color syslogC = new Color(0x7986A1);
	private static final Color miscC = new Color(0x5D7CBA);

	public SwingTextPaneImpl() {
		super();
		// Replaces the default document so that the inserted text and the styles below share the
		// same StyleContext.
		setStyledDocument(doc);

		StyleConstants.setFontFamily(mono, "monospaced");
		bold.addAttribute(StyleConstants.Bold, true);
		info.addAttribute(StyleConstants.Foreground, infoC);
		error.addAttribute(StyleConstants.Foreground, Color.red);
		
		conslog.addAttribute(StyleConstants.Foreground, conslogC);
		syslog.addAttribute(StyleConstants.Foreground, syslogC);
		misc.addAttribute(StyleConstants.Foreground, miscC);
		launched.addAttribute(StyleConstants.Foreground, Color.green);
		terminated.addAttribute(StyleConstants.Foreground, Color.orange);
	}

	public SwingTextPaneImpl(String text) {
	  // this() runs first so the document and styles exist before setText.
	  this();
		setText(text);
	}
	
	public SwingTextPaneImpl(int rows, int cols) {
	  this();
		trows = rows;
		tcols = cols;
	}

	public SwingTextPaneImpl(String text, int rows, int cols) {
	  this();
		setText(text);
		trows = rows;
		tcols = cols;
	}

	public int getRows() {
		return trows;
	}

	public int getColumns() {
		return tcols;
	}

	public void setRows(int rows) {
		this.trows = rows;
	}

	public void setColumns(int cols) {
		this.tcols = cols;
	}
	
	/**
	 * Coerce a privatized value through the power of reflection.
	 * 
	 * @param target  The Object to be examined
	 * @param declaredField  The "private" field to coerce
	 * @param isSuper  True if the field is defined in the super() of the target
	 * @return  An Object holding the requested value.
	 */
	public static Object getForcedField(final Object target, final String declaredField, final boolean isSuper) {
    // Looks up the field on the target's runtime class, or on exactly one superclass; anything
    // declared higher is not found, and every caught failure prints a trace and yields null.
    return AccessController.doPrivileged(new PrivilegedAction<Object>() {
      Field pf = null;
      public Object run() {
        try {

          Class<?> cl = target.getClass();
          if (isSuper) cl = cl.getSuperclass();
          pf = cl.getDeclaredField(declaredField);
          pf.setAccessible(true);
          return pf.get(target);
        } catch (NoSuchFieldException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (ClassCastException e) {
          e.printStackTrace();
        }
        return null;
      }
    });
  }

	
	public void append(final String text) {
		final String tname = Thread.currentThread().getName();
		// A single slot filled by the branches below and copied once into the Runnable's lineStyle
		// field.
		final Style[] style_holder = new Style[1];

		Runner temprun = null;
		if (tname.startsWith("Runner")) {

			// Assumes every thread whose name starts with "Runner" is a Runner; any other such
			// thread would raise ClassCastException.
			temprun = (Runner)Thread.currentThread();
			String styleName = temprun.getStyleName();

			// A name other than "mono" or "bold" leaves the slot null, so the text is inserted
			// without a style.
			if (styleName != null) {
				if (styleName.equals("mono"))
					style_holder[0] = mono;
				else if (styleName.equals("bold"))
					style_holder[0] = bold;
			} else {
				style_holder[0] = mainStyle;
			}

		} else if (tname.startsWith("[TailLogger")) {
			if (tname.indexOf("console.log") > -1) {
				style_holder[0] = conslog;
			} else {
				style_holder[0] = syslog;
			}
		} else if (tname.startsWith("[")) {
			style_holder[0] = misc;
		} else {
			style_holder[0] = bold;
		}

		final Runner runner = temprun;
		SwingUtilities.invokeLater(new Runnable() {
			final Style lineStyle = style_holder[0];

			public void run() {
				synchronized (doc) {
					try {
						String textout = text;

						// hold text back until the pane is shown
						if (!isVisible()) {
							// Returns before touching doc; queued pieces later take the style of
							// whichever append flushes them.
							pending.addElement(textout);
							return;
						}

						if (pending.size() > 0) {
							StringBuffer oldtext = new StringBuffer();
							for (int i = 0; i < pending.size(); i++) {
								oldtext.append(pending.elementAt(i));
							}
							pending.removeAllElements();

							// Prepends the queue to keep the order: pending "a","b" plus text "c"
							// inserts "abc" in c's style.
							textout = new StringBuffer(text).insert(0,
									oldtext.toString()).toString();
						}

						// The start offset of the new text; the stylers and marker indexes below
						// are relative to textout, so they add len.
						int len = doc.getLength();

						doc.insertString(len, textout, lineStyle);

						boolean cmdStyled = false;
						// A true result from either styler skips the marker highlighting.
						if (tname.startsWith("DefaultQuartzScheduler_Worker")) {
							cmdStyled = QuartzStyler.style(textout, doc, len);
						} else if (runner != null) {
							cmdStyled = runner.style(textout, doc, len);
						}

						if (!cmdStyled) {
							// Only the first occurrence of each marker counts, and a one-character
							// paragraph change recolors its whole paragraph: len 100 with "x
							// ERROR" at index 2 turns the paragraph at offset 102 red. Markers are
							// checked in this order, so a later match in the same paragraph
							// overrides the earlier foreground.
							int idx = textout.indexOf("ERROR");
							if (idx > -1) {
								doc.setParagraphAttributes(len + idx, 1, error,
										false);
							}

							idx = textout.indexOf("INFO");
							if (idx > -1) {
								doc.setParagraphAttributes(len + idx, 1, info,
										false);
							}

							idx = textout.indexOf("CmdJHTML: terminated");
							if (idx > -1) {
								doc.setParagraphAttributes(len + idx, 1,
										terminated, false);
							}
							idx = textout.indexOf("CmdJHTML: launched");
							if (idx > -1) {
								doc.setParagraphAttributes(len + idx, 1,
										launched, false);
							}
						}

						if (doc.getLength() > 0) {
							// modelToView may return null before the view is laid out, hence the
							// check.
							Rectangle r = modelToView(doc.getLength());
							if (r != null) {
								scrollRectToVisible(r);
							}
						}
					} catch (BadLocationException e) {
						System.out
								.println("SwingTextPaneImpl: Failed to append text: "
										+ e);
					} catch (Throwable tossed) {
						tossed.printStackTrace();
						System.out.println("Cause " + tossed.getCause());
						System.out.println("size on error " + getSize());
						// Here the view dump runs unconditionally, unlike in getPreferredSize.
						exceptionTrace();
					}

				}

			}
		});
	}

	/**
	 * Expose ui.modelToView() to SwingText consumers
	 */
	public Rectangle modelToView(int pos) throws BadLocationException {
		return super.getUI().modelToView(this, pos);
	}

	/**
	 * Return the preferred size of the component. If the UI throws while
	 * computing it, the error is logged, the view tree is dumped when
	 * <code>gui.debug</code> is set, and the current size is returned.
	 * 
	 * @return The prefered size of the implementing component
	 */
	public Dimension getPreferredSize() {
		try {
			return super.getPreferredSize();
		} catch (Throwable tossed) {
			tossed.printStackTrace();
			System.out.println("Cause " + tossed.getCause());
			System.out.println("size on error " + getSize());
			if (Boolean.parseBoolean(System.getProperty("gui.debug", "false"))) exceptionTrace();
			// Returning the current size keeps layout going; before the component has been sized
			// this is 0x0.
			return getSize();
		}
	}
	
	/**
	 * Dump the view tree of this component's UI to standard output
	 */
	private void exceptionTrace() {
		try {
			TextUI ui = getUI();
			System.out.println("UI " + ui);
			System.out.println("Rootview " + ui.getRootView(this));

			// Inspects only the root's first child, its ParagraphView children, and their
			// GlyphView children.
			View v = ui.getRootView(this).getView(0);
			System.out.println("View " + v);
			int n = v.getViewCount();
			System.out.println("subviews count " + n);
			for (int i = 0; i < n; i++) {
				View subview = v.getView(i);
				if (subview instanceof ParagraphView) {
					// layoutPool is read from the superclass of the subview's runtime class.
					View lv = (View)getForcedField(subview, "layoutPool", true);
					int lvsubcnt = lv.getViewCount();
					for (int j = 0; j < lvsubcnt; j++) {
						View lvv = lv.getView(j);
						if (lvv instanceof GlyphView) {
							GlyphView gv = (GlyphView) lvv;
							Element e = gv.getElement();
							// A null from getForcedField fails on unboxing and lands in the catch
							// below.
							int offset  = (Integer)getForcedField(gv, "offset", true);
							int length = (Integer)getForcedField(gv, "length", true);
							System.out.println("gv indicate offset as "+offset+" length as "+length);
							System.out.println(gv + " element " + e + " start "
									+ gv.getStartOffset() + " end "
									+ gv.getEndOffset());
						}
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

  public void valueChanged(int value) {}
  
  public void highlight(Vector<?> v) {}
  
  public void addDocumentListener(DocumentListener dl) {
    // Listeners attach to the internal document that append writes to.
    doc.addDocumentListener(dl);
  }
  
  /*
   * (non-Javadoc)
   * @see javax.swing.text.JTextComponent#getScrollableTracksViewportWidth()
   */
  public boolean getScrollableTracksViewportWidth() {
    Component parent = getParent();
  	  ComponentUI ui = getUI();

      // Lines track the viewport width (no horizontal scrolling) only while the preferred width
      // fits the parent: preferred 500 with parent 400 gives false, so the viewport scrolls.
      // Without a parent it is true.
      return parent != null ? (ui.getPreferredSize(this).width <= parent.getSize().width) :
			      true;
  }

}
