/*
 * Stand-in for JDIC's embedded web browser (org.jdesktop.jdic.browser), a native renderer that can't be had
 * here: only the members Metis calls. Its one engine hands out the plain Swing WebBrowser.
 */
package org.jdesktop.jdic.browser;

/** Gives the active browser engine. */
public class BrowserEngineManager {

	private static final BrowserEngineManager INSTANCE = new BrowserEngineManager();

	private final IBrowserEngine engine = new IBrowserEngine() {
		public IWebBrowser getWebBrowser() {
			return new WebBrowser();
		}
	};

	public static BrowserEngineManager instance() {
		return INSTANCE;
	}

	public IBrowserEngine getActiveEngine() {
		return engine;
	}
}
