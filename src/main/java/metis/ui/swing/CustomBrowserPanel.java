/*
 * Hosts an embedded web browser with an optional navigation toolbar whose buttons call back,
 * forward, refresh and stop on it and reload the home URL. The browser is not created in the
 * constructor. The first inFocus call fetches it from MetisMainFrame, points it at the home URL
 * and adds it to the centre of the panel.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jdesktop.jdic.browser.IWebBrowser;

public class CustomBrowserPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JButton backButton;
	private JButton forwardButton;
	private JButton reloadButton;
	private JButton stopButton;
	private JButton homeButton;
	private JPanel webBrowserPanel;
	private URL homeURL;
	/**
	 * Null until the first inFocus call. It is transient, so serializing the panel leaves it out.
	 */
	private transient IWebBrowser webBrowser;
	private boolean showToolbar;

	public CustomBrowserPanel(URL url, boolean showToolbar) {
		homeURL = url;
		this.showToolbar = showToolbar;
		initComponents();
		initListeners();
	}

	private void initComponents() {
		setLayout(new BorderLayout(1, 1));
		// All five buttons are created even when no toolbar is shown, because initListeners
		// attaches a handler to each one.
		backButton = new JButton(ImageUtils
				.getImageFromResource("images/back.gif"));
		forwardButton = new JButton(ImageUtils
				.getImageFromResource("images/forward.gif"));
		reloadButton = new JButton(ImageUtils
				.getImageFromResource("images/refresh.gif"));
		stopButton = new JButton(ImageUtils
				.getImageFromResource("images/stop.gif"));
		homeButton = new JButton(ImageUtils
				.getImageFromResource("images/home.gif"));

		if (showToolbar) {
			JPanel navPanel = new JPanel();
			navPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));
			navPanel.add(backButton);
			navPanel.add(forwardButton);
			navPanel.add(reloadButton);
			navPanel.add(stopButton);
			navPanel.add(homeButton);
			add(navPanel, BorderLayout.NORTH);
		}
	}

	void inFocus() {
		// The null check makes this setup run once, so later calls never add a second browser
		// panel.
		if (webBrowser == null) {
			webBrowser = MetisMainFrame.getWebBrowser();
			webBrowser.setURL(homeURL);
			webBrowserPanel = new JPanel();
			webBrowserPanel.setLayout(new BorderLayout(1, 1));
			// The cast requires the returned browser object to be an AWT Component.
			webBrowserPanel.add((Component) webBrowser, BorderLayout.CENTER);
			add(webBrowserPanel, BorderLayout.CENTER);
		}
	}

	private void initListeners() {
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				webBrowser.back();
			}
		});

		forwardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				webBrowser.forward();
			}
		});

		reloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				webBrowser.refresh();
			}
		});

		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				webBrowser.stop();
			}
		});

		homeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				home();
			}
		});
	}

	void home() {
		// Does nothing until inFocus has created the browser.
		if (webBrowser != null)
			webBrowser.setURL(homeURL);
	}

	URL getHome() {
		return homeURL;
	}
}
