/*
 * Loads and saves the application's settings as XML, plus a plain-text notes file.
 * getConfiguration builds one ConfigurationModel and caches it for later calls. It runs a single
 * SAX parser over the bundled skins, filters and configuration resources, and over the user's
 * skins and configuration files in Constants.METIS_DIR. For configuration, the same handler reads
 * the bundled file first and then the user's file. saveConfiguration turns a model into a DOM tree
 * and writes it, indented, to the user's configuration file, creating the directory when needed.
 * Every public method is static and synchronized on the class, so loading, saving and notes access
 * never run at the same time.
 */
package metis.util;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import metis.Constants;
import metis.model.ConfigurationModel;
import metis.model.CustomLinkModel;
import metis.model.EmailModel;
import metis.model.FilterModel;
import metis.model.SkinModel;
import metis.ui.swing.PlayerNameComboBox;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This utility class is used to read in and write out
 * the configuration data.
 */
public class ConfigurationUtil {

	/**
	 * Paths relative to the classpath, reused under Constants.METIS_DIR for the user's copies so
	 * both share one layout; package-private so the tests can parse the bundled resources.
	 */
	final static String CONFIG_XML = "config/metis.xml";
	final static String SKINS_XML = "config/skins.xml";
	final static String FILTERS_XML = "config/filters.xml";

	private final static String NOTES_TXT = "notes.txt";

	/**
	 * The user's copy of the configuration; it is read after the bundled resource and is the only
	 * file saveConfiguration writes.
	 */
	private final static File CONFIG_FILE = new File(Constants.METIS_DIR, CONFIG_XML);
	private final static File NOTES_FILE = new File(Constants.METIS_DIR, NOTES_TXT);

	private static Logger log = Logger.getLogger(ConfigurationUtil.class);

	/**
	 * Filled on the first successful load and returned as-is afterwards; it is left null after a
	 * failure, so the next call loads again from scratch.
	 */
	private static ConfigurationModel configModel;

	/**
	 * Returns the cached model, or null if a bundled resource cannot be read or parsed; a broken
	 * user configuration file is only logged.
	 */
	public static final synchronized ConfigurationModel getConfiguration() {

		if(configModel != null) {
			return configModel;
		}

		try {
			// The context class loader resolves the bundled config/... resources from the
			// classpath.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();

			// External entities are not resolved while reading the configuration files.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// One parser is reused for every file; the parses run one after another, never
			// concurrently.
			SAXParser parser = factory.newSAXParser();

			configModel = new ConfigurationModel();

			// Parse skins.  First, read the default skins from the bundled config/skins.xml
			SkinsHandler skinsHandler = new SkinsHandler();
			// A missing bundled resource yields a null stream, and SAXParser.parse rejects it with
			// IllegalArgumentException, which ends in the catch below and a null result.
			parser.parse(cl.getResourceAsStream(SKINS_XML), skinsHandler);

			// Attempt to read user skins from config/skins.xml in the metis directory
			File file = new File(Constants.METIS_DIR, SKINS_XML);
			if(file.exists() && file.canRead()) {
				// The same handler is passed in again, so it receives the user's skin elements
				// after the bundled ones.
				parser.parse(file, skinsHandler);
			}
			// Save skins in configuration model.
			configModel.setSkins(skinsHandler.getSkins());

			// Parse filters from the bundled config/filters.xml
			FilterHandler filterHandler = new FilterHandler();
			// Filters are read only from the bundled resource; there is no user override file for
			// them.
			parser.parse(cl.getResourceAsStream(FILTERS_XML), filterHandler);
			// Save filters in configuration model.
			configModel.setQuestFilters(filterHandler.getQuestFilters());
			configModel.setSkillGuideFilters(filterHandler.getSkillGuideFilters());

			// Parse configuration data from the bundled config/metis.xml.
			// Successive values will override earlier values.
			// Thus, the user's config/metis.xml will have priority over
			// the bundled one.
			ConfigurationHandler handler = new ConfigurationHandler(configModel);
			parser.parse(cl.getResourceAsStream(CONFIG_XML), handler);
			// The user's file gets its own try block so a malformed file is logged and the bundled
			// values are kept, instead of the whole load failing; Throwable also catches Errors
			// raised while parsing.
			if(CONFIG_FILE.exists() && CONFIG_FILE.canRead()) {
				try {
					parser.parse(CONFIG_FILE, handler);
				}
				catch(Throwable t) {
					log.fatal("Failed to parse the user's configuration file.", t);
				}
			}
			// Save notes in configuration model.
			configModel.setNotes(loadNotes());

			return configModel;
		} catch (Exception ex) {
			// Discards the partly filled model so no caller ever receives it.
			configModel = null;
			log.fatal("Failed to parse the configuration file.", ex);
		}

		return null;
	}

	/**
	 * Reads the whole notes file character by character with FileReader's platform default
	 * charset. Returns null when the file is absent, unreadable or fails to read, and an empty
	 * string for an empty file.
	 */
	public static final synchronized String loadNotes() {
		if (NOTES_FILE.exists() && NOTES_FILE.canRead()) {
			BufferedReader br = null;

			try {
				br = new BufferedReader(new FileReader(NOTES_FILE));
				StringWriter sw = new StringWriter();
				int ch;
				while((ch = br.read()) != -1) {
					sw.write(ch);
				}
				return sw.toString();
			}
			catch(IOException ex) {
				log.error(ex.getMessage(), ex);
			}
			finally {
				if(br != null) {
					try {
						// A failure on close is ignored; the content has already been read.
						br.close();
					}
					catch(IOException ex) {}
				}
			}
		}

		return null;
	}

	/**
	 * Writes every setting of the model in a fixed element order. TransformerException,
	 * IOException and ParserConfigurationException are logged rather than thrown, so callers get
	 * no signal that a save failed.
	 */
	public static final synchronized void saveConfiguration(
		ConfigurationModel model) {

		try {
			DocumentBuilder builder =
				DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.newDocument();
			Element root = doc.createElement("metis");
			// The root element records Constants.VERSION, the version that wrote the file.
			root.setAttribute("version", Constants.VERSION);
			doc.appendChild(root);

			Element node = doc.createElement("screen");
			node.setAttribute(
				"maximized", String.valueOf(model.isFrameMaximized()));
			if(model.getFramePosition() != null) {
				Element positionNode = doc.createElement("position");
				Point point = model.getFramePosition();
				// Negative screen coordinates are clamped to zero before writing, for example (-8,
				// 20) is saved as x=0, y=20.
				if(point.x < 0) {
					point.x = 0;
				}
				if(point.y < 0) {
					point.y = 0;
				}
				positionNode.setAttribute("x", String.valueOf(point.x));
				positionNode.setAttribute("y", String.valueOf(point.y));
				node.appendChild(positionNode);
			}
			if(model.getFrameSize() != null) {
				Element sizeNode = doc.createElement("size");
				Dimension dim = model.getFrameSize();
				sizeNode.setAttribute("height", String.valueOf(dim.height));
				sizeNode.setAttribute("width", String.valueOf(dim.width));
				node.appendChild(sizeNode);
			}

			Element dividerNode = doc.createElement("dividers");
			dividerNode.setAttribute("bottom",
				String.valueOf(model.getBottomDividerPosition()));
			dividerNode.setAttribute("side",
				String.valueOf(model.getSideDividerPosition()));
			node.appendChild(dividerNode);

			root.appendChild(node);
			// Elements whose value is null are still appended, only empty, so every element name
			// appears in each saved file.
			node = doc.createElement("default-player-name");
			String text = model.getDefaultPlayerName();
			if(text != null) {
				node.appendChild(doc.createTextNode(text));
			}
			root.appendChild(node);

			node = doc.createElement("mute-loading-music");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getMuteLoadingMusic())));
			root.appendChild(node);

			node = doc.createElement("world-detail");
			// The boolean detail flag is stored as the word "high" or "low".
			node.appendChild(doc.createTextNode(
				model.getUseHighDetail() ? "high" : "low"));
			root.appendChild(node);

			node = doc.createElement("links");
			List<CustomLinkModel> links = model.getCustomLinks();
			if(links != null) {
				for(CustomLinkModel link : links) {
					Element linkNode = doc.createElement("link");
					// Each link keeps its URL in an attribute and its display text, from
					// toString(), as element text.
					linkNode.setAttribute("url", link.getURL().toString());
					linkNode.appendChild(doc.createTextNode(link.toString()));
					node.appendChild(linkNode);
				}
			}
			root.appendChild(node);

			node = doc.createElement("default-skin");
			SkinModel defaultSkin = model.getDefaultSkin();
			// Both a null skin and the system default skin produce an empty element; only other
			// skins are saved by name.
			if(defaultSkin != null && !defaultSkin.isSystemDefault()) {
				node.appendChild(
					doc.createTextNode(defaultSkin.getName()));
			}
			root.appendChild(node);

			node = doc.createElement("default-quest-filter");
			FilterModel qfm = model.getDefaultQuestFilter();
			if(qfm != null) {
				text = qfm.getName();
				if(text != null) {
					node.appendChild(doc.createTextNode(text));
				}
			}
			root.appendChild(node);

			node = doc.createElement("default-skill-filter");
			FilterModel fm = model.getDefaultSkillGuideFilter();
			if(fm != null) {
				text = fm.getName();
				if(text != null) {
					node.appendChild(doc.createTextNode(text));
				}
			}
			root.appendChild(node);

			node = doc.createElement("play-timer-sound");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getEnableTimerSound())));
			root.appendChild(node);

			node = doc.createElement("play-default-sound");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getUseDefaultTimerSound())));
			root.appendChild(node);

			node = doc.createElement("user-sound-file");
			if(model.getUserTimerSoundFile() != null) {
				node.appendChild(
					doc.createTextNode(model.getUserTimerSoundFile()));
			}
			root.appendChild(node);

			node = doc.createElement("image-format");
			if(model.getImageFormat() != null) {
				node.appendChild(
					doc.createTextNode(model.getImageFormat()));
			}
			root.appendChild(node);

			node = doc.createElement("image-save-dir");
			if(model.getImageSaveDirectory() != null) {
				node.appendChild(
					doc.createTextNode(model.getImageSaveDirectory()));
			}
			root.appendChild(node);

			// The upload flag is an attribute and the PIN is the element text, which is empty when
			// the PIN is null; the same shape is used for the next element.
			node = doc.createElement("imageshack");
			node.setAttribute(
				"upload", String.valueOf(model.getUploadToImageshack()));
			String pin = model.getImageshackPIN();
			if(pin != null) {
				node.appendChild(doc.createTextNode(pin));
			}
			root.appendChild(node);

			node = doc.createElement("photobucket");
			node.setAttribute(
				"upload", String.valueOf(model.getUploadToPhotobucket()));
			pin = model.getPhotobucketPIN();
			if(pin != null) {
				node.appendChild(doc.createTextNode(pin));
			}
			root.appendChild(node);

			EmailModel emailModel = model.getEmailModel();
			// SMTP settings are nested under one smtp element: the two flags are attributes and
			// each value is a child element, empty when null.
			Element smtpNode = doc.createElement("smtp");
			smtpNode.setAttribute(
				"use-auth",
				String.valueOf(emailModel.useAuthentication()));
			smtpNode.setAttribute(
				"use-ssl",
				String.valueOf(emailModel.useSSL()));
			root.appendChild(smtpNode);

			node = doc.createElement("server");
			if(emailModel.getServer() != null) {
				node.appendChild(doc.createTextNode(emailModel.getServer()));
			}
			smtpNode.appendChild(node);
			node = doc.createElement("port");
			// The port is a primitive value turned into text, so it is always written.
			node.appendChild(
				doc.createTextNode(String.valueOf(emailModel.getPort())));
			smtpNode.appendChild(node);
			node = doc.createElement("email");
			if(emailModel.getEmailAddress() != null) {
				node.appendChild(
					doc.createTextNode(emailModel.getEmailAddress()));
			}
			smtpNode.appendChild(node);
			node = doc.createElement("reply-to");
			if(emailModel.getReplyToAddress() != null) {
				node.appendChild(
					doc.createTextNode(emailModel.getReplyToAddress()));
			}
			smtpNode.appendChild(node);
			node = doc.createElement("username");
			if(emailModel.getUsername() != null) {
				node.appendChild(
					doc.createTextNode(emailModel.getUsername()));
			}
			smtpNode.appendChild(node);
			node = doc.createElement("password");
			if(emailModel.getPassword() != null) {
				node.appendChild(
					doc.createTextNode(emailModel.getPassword()));
			}
			smtpNode.appendChild(node);

			node = doc.createElement("show-bottom-panel");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getShowBottomPanel())));
			root.appendChild(node);

			node = doc.createElement("show-side-panel");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getShowSidePanel())));
			root.appendChild(node);

			node = doc.createElement("prompt-on-exit");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getPromptOnExit())));
			root.appendChild(node);

			node = doc.createElement("player-names");
			// Player names come from the combo box's static name list, not from the model.
			List<String> playerNames = PlayerNameComboBox.getNames();
			for(String name : playerNames) {
				Element playerNode = doc.createElement("name");
				playerNode.appendChild(doc.createTextNode(name));
				node.appendChild(playerNode);
			}
			root.appendChild(node);

			node = doc.createElement("use-static-worlds");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getUseStaticWorlds())));
			root.appendChild(node);

			node = doc.createElement("use-mozilla");
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getUseMozilla())));
			root.appendChild(node);

			node = doc.createElement("load-world");
			node.setAttribute(
				"use-free",
				String.valueOf(model.getUseBestFreeWorld()));
			node.setAttribute(
				"use-members",
				String.valueOf(model.getUseBestMembersWorld()));
			// The custom world id is written even when either best-world flag is true.
			node.appendChild(
				doc.createTextNode(
					String.valueOf(model.getCustomWorldId())));
			root.appendChild(node);

			node = doc.createElement("open-links");
			node.setAttribute(
				"save",
				String.valueOf(model.getSaveOpenLinks()));
			// When saving open links is off, only save="false" is written, with no link children.
			if(model.getSaveOpenLinks() && model.getOpenLinks() != null) {
				for(CustomLinkModel link : model.getOpenLinks()) {
					Element linkNode = doc.createElement("link");
					linkNode.setAttribute("url", link.getURL().toString());
					linkNode.appendChild(doc.createTextNode(link.toString()));
					node.appendChild(linkNode);
				}
			}
			root.appendChild(node);

			Transformer trans =
				TransformerFactory.newInstance().newTransformer();
			// INDENT turns on line breaks; the second property sets two-space indentation for
			// transformers that recognise that key.
			trans.setOutputProperty(OutputKeys.INDENT,"yes");
			trans.setOutputProperty(
				"{http://xml.apache.org/xslt}indent-amount", "2");

			File parentDir = CONFIG_FILE.getParentFile();
			if(! parentDir.exists()) {
				// If the directory cannot be created, the save stops here and the existing file is
				// left untouched.
				if(! parentDir.mkdirs()) {
					log.error(
						"Failed to create: " + parentDir.getAbsolutePath());
					return;
				}
			}

			FileOutputStream out = null;
			try {
				// Opening the stream truncates the existing file before the new content is
				// written.
				out = new FileOutputStream(CONFIG_FILE);
				trans.transform(new DOMSource(doc), new StreamResult(out));
			}
			finally {
				if(out != null) {
					// Closing in finally releases the file even when transform throws; an
					// IOException from close goes to the catch below.
					out.close();
				}
			}
		}
		catch(TransformerException ex) {
			log.error("Failed to save the configuration to disk.", ex);
		}
		catch(IOException ex) {
			log.error("Failed to save the configuration to disk.", ex);
		}
		catch(ParserConfigurationException ex) {
			log.error("Failed to save the configuration to disk.", ex);
		}
	}

	/**
	 * Overwrites the notes file with the given text; a null argument leaves an empty file.
	 */
	public static final synchronized void saveNotes(final String notes) {
		PrintWriter pw = null;

		try {
			File parentDir = NOTES_FILE.getParentFile();
			if(! parentDir.exists()) {
				if(! parentDir.mkdirs()) {
					log.error(
						"Failed to create: " + parentDir.getAbsolutePath());
					return;
				}
			}

			pw = new PrintWriter(new FileWriter(NOTES_FILE));
			if(notes != null) {
				pw.print(notes);
			}
			// PrintWriter swallows write errors, so checkError, which also flushes, is the only
			// way to detect them.
			if(pw.checkError()) {
				log.error("Failed to save the notes.");
			}
		}
		catch(IOException ex) {
			log.error("Failed to save the notes.", ex);
		}
		finally {
			if(pw != null) {
				pw.flush();
				pw.close();
			}
		}
	}
}
