/*
 * Stand-in for JDIC's embedded web browser (org.jdesktop.jdic.browser), a native renderer that can't be had
 * here: a plain Swing HTML pane. Pages load through the JVM's own networking (and so its proxy settings);
 * links followed, back, forward, refresh and stop go over the pages it loaded.
 */
package org.jdesktop.jdic.browser;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/** A web browser showing HTML in a Swing editor pane. */
public class WebBrowser extends JScrollPane implements IWebBrowser {

	private static final long serialVersionUID = 1L;

	/**
	 * Swing's HTML pane renders only simple HTML and runs no scripts, unlike JDIC's WebBrowser,
	 * which embeds a native browser.
	 */
	private final JEditorPane pane = new JEditorPane("text/html", "");
	private final List<URL> history = new ArrayList<URL>();
	private int current = -1;
	/** Counts the loads started; a load whose number is no longer the last is dropped (stop). */
	private int loads;

	public WebBrowser() {
		pane.setEditable(false);
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
					setURL(e.getURL());
				}
			}
		});
		setViewportView(pane);
	}

	public void setURL(URL url) {
		history.subList(current + 1, history.size()).clear();
		history.add(url);
		current = history.size() - 1;
		load(url);
	}

	public void setContent(String html) {
		loads++;
		pane.setText(html);
	}

	public void back() {
		if (current > 0) {
			load(history.get(--current));
		}
	}

	public void forward() {
		if (current < history.size() - 1) {
			load(history.get(++current));
		}
	}

	public void refresh() {
		if (current >= 0) {
			load(history.get(current));
		}
	}

	public void stop() {
		loads++;
	}

	public Component asComponent() {
		return this;
	}

	private void load(final URL url) {
		final int load = ++loads;
		new Thread("WebBrowser " + url) {
			public void run() {
				String html;
				try {
					InputStream in = url.openStream();
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						html = out.toString("UTF-8");
					} finally {
						in.close();
					}
				} catch (IOException ex) {
					html = "<html><body>Failed to load " + url + ": " + ex + "</body></html>";
				}
				show(load, url, html);
			}
		}.start();
	}

	private void show(final int load, final URL url, final String html) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (load == loads) {
					HTMLDocument doc = (HTMLDocument) pane.getEditorKit().createDefaultDocument();
					doc.setBase(url);
					pane.setDocument(doc);
					pane.setText(html);
					pane.setCaretPosition(0);
				}
			}
		});
	}
}
