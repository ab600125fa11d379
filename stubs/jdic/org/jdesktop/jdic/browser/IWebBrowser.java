/*
 * Stand-in for JDIC's embedded web browser (org.jdesktop.jdic.browser), a native renderer that can't be had
 * here: only the members Metis calls.
 */
package org.jdesktop.jdic.browser;

import java.awt.Component;
import java.net.URL;

/** A web browser component. */
public interface IWebBrowser {

	void setURL(URL url);

	void setContent(String html);

	void back();

	void forward();

	void refresh();

	void stop();

	Component asComponent();
}
