/*
 * Stand-in for JDIC's embedded web browser (org.jdesktop.jdic.browser), a native renderer that can't be had
 * here: only the members Metis calls.
 */
package org.jdesktop.jdic.browser;

/** A browser engine that hands out web browsers. */
public interface IBrowserEngine {

	IWebBrowser getWebBrowser();
}
