/*
 * Fills a caller-supplied ConfigurationModel from a configuration XML document as a SAX handler:
 * startElement reads settings carried in attributes and opens nested sections, characters gathers
 * element text in a shared buffer, and endElement uses that text and then empties the buffer. The
 * flags inScreen, inEmail, inPlayerNames and inOpenLinks record which section is open, so child
 * elements such as position or server only count inside their parent. Links, open links, player
 * names and the email settings are collected in fields and handed on when their enclosing element
 * closes. startDocument must run before the other callbacks because it creates the buffer and the
 * lists.
 */
package metis.util;

import java.awt.Dimension;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import metis.model.ConfigurationModel;
import metis.model.CustomLinkModel;
import metis.model.EmailModel;
import metis.model.FilterModel;
import metis.model.SkinModel;
import metis.ui.swing.PlayerNameComboBox;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationHandler extends DefaultHandler {

    /**
     * Text of the element being closed: it holds every characters chunk since the previous end
     * tag, so for an element with children only the text after the last child's end tag remains.
     */
    private StringBuilder buff;
    private ConfigurationModel configModel;
    /**
     * Section flags, set by a section's start tag and cleared by its end tag, that decide how a
     * child element name is read.
     */
    private boolean inEmail;
    private boolean inPlayerNames;
    private boolean inScreen;
    private boolean inOpenLinks;
    private EmailModel emailModel;
    private List<CustomLinkModel> customLinks;
    private List<CustomLinkModel> openLinks;
    private List<String> playerNames;
    /**
     * Link under construction between a link start tag and its end tag; stays null when the url
     * attribute is not a valid URL, so that link is dropped.
     */
    private CustomLinkModel currentLink;

    private static Logger log = Logger.getLogger(ConfigurationHandler.class);

    /**
     * The model is filled in place; its skins and filter lists must already be set for the
     * default-skin and default filter elements to resolve.
     */
    public ConfigurationHandler(ConfigurationModel configModel) {
        this.configModel = configModel;
    }

    public ConfigurationModel getConfigurationModel() {
        return this.configModel;
    }

    @Override
    public void startDocument() throws SAXException {
        // Fresh lists per parse, so a handler reused for a second document does not add to lists
        // already handed to the model.
        this.customLinks = new LinkedList<CustomLinkModel>();
        this.playerNames = new LinkedList<String>();
        this.openLinks = new LinkedList<CustomLinkModel>();
        this.buff = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
        // Attributes are read here because endElement only sees text; a missing boolean attribute
        // parses as false in both Boolean.valueOf and Boolean.parseBoolean.
        if ("metis".equals(qName)) {
            this.configModel.setVersion(attr.getValue("version"));
        } else if ("screen".equals(qName)) {
            this.inScreen = true;
            configModel.setFrameMaximized(Boolean.parseBoolean(attr.getValue("maximized")));
        } else if (inScreen) {
            if ("position".equals(qName)) {
                try {
                    // A missing attribute gives null, which parseInt rejects with
                    // NumberFormatException, so setFramePosition is not called at all.
                    int x = Integer.parseInt(attr.getValue("x"));
                    int y = Integer.parseInt(attr.getValue("y"));
                    configModel.setFramePosition(new Point(x, y));
                } catch (NumberFormatException ex) {
                    log.error("Failed to load the last known position of the Metis window.", ex);
                }
            } else if ("size".equals(qName)) {
                try {
                    int width = Integer.parseInt(attr.getValue("width"));
                    int height = Integer.parseInt(attr.getValue("height"));
                    configModel.setFrameSize(new Dimension(width, height));
                } catch (NumberFormatException ex) {
                    log.error("Failed to load the last known size of the Metis window.", ex);
                }
            } else if ("dividers".equals(qName)) {
                try {
                    int bPos = Integer.parseInt(attr.getValue("bottom"));
                    int sPos = Integer.parseInt(attr.getValue("side"));
                    // Both divider values are parsed before either is set, so one bad value leaves
                    // both positions untouched.
                    configModel.setBottomDividerPosition(bPos);
                    configModel.setSideDividerPosition(sPos);
                } catch (NumberFormatException ex) {
                    log.error("Failed to load the last known positions for the Metis JSplitPane dividers.", ex);
                }
            }
        } else if ("link".equals(qName)) {
            try {
                // The URL constructor throws on text without a known protocol, such as a bare host
                // name, and currentLink then stays null.
                URL url = new URL(attr.getValue("url"));
                this.currentLink = new CustomLinkModel();
                this.currentLink.setURL(url);
            } catch (MalformedURLException ex) {
                // Do not set the link if the URL is invalid.
            }
        } else if ("imageshack".equals(qName)) {
            // The upload flag comes from the attribute here, while the same element's text is read
            // as the PIN in endElement.
            Boolean flag = Boolean.valueOf(attr.getValue("upload"));
            configModel.setUploadToImageshack(flag);
        } else if ("photobucket".equals(qName)) {
            Boolean flag = Boolean.valueOf(attr.getValue("upload"));
            configModel.setUploadToPhotobucket(flag);
        } else if ("smtp".equals(qName)) {
            // A new EmailModel per smtp element; it reaches the configuration model only when smtp
            // closes.
            this.emailModel = new EmailModel();
            Boolean authFlag = Boolean.valueOf(attr.getValue("use-auth"));
            Boolean sslFlag = Boolean.valueOf(attr.getValue("use-ssl"));
            emailModel.setUseAuthentication(authFlag);
            emailModel.setUseSSL(sslFlag);
            this.inEmail = true;
        } else if ("player-names".equals(qName)) {
            this.inPlayerNames = true;
        } else if ("load-world".equals(qName)) {
            // The world ID itself is this element's text and is parsed in endElement.
            configModel.setUseBestFreeWorld(Boolean.parseBoolean(attr.getValue("use-free")));
            configModel.setUseBestMembersWorld(Boolean.parseBoolean(attr.getValue("use-members")));
        } else if ("open-links".equals(qName)) {
            configModel.setSaveOpenLinks(Boolean.parseBoolean(attr.getValue("save")));
            this.inOpenLinks = true;
        }
    }

    @Override
    public void characters(char[] arr, int start, int length) throws SAXException {
        // SAX may split one text node over several calls, so chunks are appended rather than
        // assigned.
        this.buff.append(arr, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Branches are tested in order, so the names checked before the inEmail and inPlayerNames
        // branches are handled even inside those sections, while server, port, name and the like
        // count only inside theirs.
        if ("default-player-name".equals(qName)) {
            this.configModel.setDefaultPlayerName(this.buff.toString().trim());
        } else if ("screen".equals(qName)) {
            this.inScreen = false;
        } else if ("mute-loading-music".equals(qName)) {
            Boolean flag = Boolean.valueOf(this.buff.toString().trim());
            configModel.setMuteLoadingMusic(flag);
        } else if ("world-detail".equals(qName)) {
            // Only the exact trimmed text high selects high detail; any other text, including
            // empty, sets false.
            configModel.setUseHighDetail("high".equals(this.buff.toString().trim()));
        } else if ("link".equals(qName) && this.currentLink != null) {
            this.currentLink.setDescription(this.buff.toString().trim());
            // inOpenLinks decides which list gets the link, so one link element format serves both
            // sections.
            if (this.inOpenLinks) {
                this.openLinks.add(this.currentLink);
            } else {
                this.customLinks.add(this.currentLink);
            }
            this.currentLink = null;
        } else if ("links".equals(qName)) {
            // Store links in the config model.
            this.configModel.setCustomLinks(this.customLinks);
        } else if ("default-skin".equals(qName)) {
            String str = buff.toString().trim();
            // Matched by exact name against skins already in the model; no match, or no skin list,
            // leaves the default unchanged.
            if (this.configModel.getSkins() != null) {
                for (SkinModel skin : this.configModel.getSkins()) {
                    if (str.equals(skin.getName())) {
                        this.configModel.setDefaultSkin(skin);
                        break;
                    }
                }
            }
        } else if ("default-quest-filter".equals(qName)) {
            // Same exact-name lookup as default-skin, over the quest filters.
            if (this.configModel.getQuestFilters() != null) {
                String str = buff.toString().trim();
                for (FilterModel filter : this.configModel.getQuestFilters()) {
                    if (str.equals(filter.getName())) {
                        this.configModel.setDefaultQuestFilter(filter);
                        break;
                    }
                }
            }
        } else if ("default-skill-filter".equals(qName)) {
            // Same lookup again, over the skill guide filters.
            if (this.configModel.getSkillGuideFilters() != null) {
                String str = buff.toString().trim();
                for (FilterModel filter : this.configModel.getSkillGuideFilters()) {
                    if (str.equals(filter.getName())) {
                        this.configModel.setDefaultSkillGuideFilter(filter);
                        break;
                    }
                }
            }
        } else if ("play-timer-sound".equals(qName)) {
            Boolean flag = Boolean.valueOf(buff.toString().trim());
            configModel.setEnableTimerSound(flag);
        } else if ("play-default-sound".equals(qName)) {
            Boolean flag = Boolean.valueOf(buff.toString().trim());
            configModel.setUseDefaultTimerSound(flag);
        } else if ("user-sound-file".equals(qName)) {
            configModel.setUserTimerSoundFile(buff.toString().trim());
        } else if ("image-format".equals(qName)) {
            configModel.setImageFormat(buff.toString().trim());
        } else if ("image-save-dir".equals(qName)) {
            configModel.setImageSaveDirectory(buff.toString().trim());
        } else if ("imageshack".equals(qName)) {
            configModel.setImageshackPIN(buff.toString().trim());
        } else if ("photobucket".equals(qName)) {
            configModel.setPhotobucketPIN(buff.toString().trim());
        } else if ("use-static-worlds".equals(qName)) {
            configModel.setUseStaticWorlds(Boolean.parseBoolean(buff.toString().trim()));
        } else if ("use-mozilla".equals(qName)) {
            configModel.setUseMozilla(Boolean.parseBoolean(buff.toString().trim()));
        } else if (this.inEmail) {
            if ("smtp".equals(qName)) {
                configModel.setEmailModel(this.emailModel);
                this.inEmail = false;
            } else if ("server".equals(qName)) {
                emailModel.setServer(buff.toString().trim());
            } else if ("port".equals(qName)) {
                try {
                    // Text 25 gives port 25, while unparseable text, including an empty element,
                    // stores -1.
                    emailModel.setPort(Integer.parseInt(buff.toString().trim()));
                } catch (NumberFormatException ex) {
                    emailModel.setPort(-1);
                }
            } else if ("email".equals(qName)) {
                emailModel.setEmailAddress(buff.toString().trim());
            } else if ("reply-to".equals(qName)) {
                emailModel.setReplyToAddress(buff.toString().trim());
            } else if ("username".equals(qName)) {
                emailModel.setUsername(buff.toString().trim());
            } else if ("password".equals(qName)) {
                emailModel.setPassword(buff.toString().trim());
            }
        } else if ("show-bottom-panel".equals(qName)) {
            Boolean flag = Boolean.valueOf(buff.toString().trim());
            configModel.setShowBottomPanel(flag);
        } else if ("show-side-panel".equals(qName)) {
            Boolean flag = Boolean.valueOf(buff.toString().trim());
            configModel.setShowSidePanel(flag);
        } else if ("prompt-on-exit".equals(qName)) {
            Boolean flag = Boolean.valueOf(buff.toString().trim());
            configModel.setPromptOnExit(flag);
        } else if (inPlayerNames) {
            if ("player-names".equals(qName)) {
                this.inPlayerNames = false;
                // The collected names go to a static setter on the combo box class rather than
                // into the model.
                PlayerNameComboBox.setNames(playerNames);
            } else if ("name".equals(qName)) {
                this.playerNames.add(this.buff.toString().trim());
            }
        } else if ("load-world".equals(qName)) {
            try {
                String str = this.buff.toString().trim();
                // Empty text keeps the current custom world; values outside the short range, such
                // as 40000, throw and are only logged.
                if (str.length() > 0) {
                    configModel.setCustomWorldId(Short.parseShort(str));
                }
            } catch (NumberFormatException ex) {
                log.info("Failed to parse the world ID to load on startup.", ex);
            }
        } else if ("open-links".equals(qName)) {
            this.inOpenLinks = false;
            this.configModel.setOpenLinks(this.openLinks);
        }

        // Clearing after every end tag, matched or not, keeps one element's text from leaking into
        // the next.
        this.buff.delete(0, this.buff.length());
    }

}
