/*
 * Parses the classpath resource config/metis.xml into a fresh ConfigurationModel before each test
 * and checks the resulting settings, so the expected values describe that resource's contents
 * together with the model's defaults for anything the handler did not set.
 */
package metis.util;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import metis.Constants;
import metis.model.ConfigurationModel;
import metis.model.CustomLinkModel;
import metis.model.EmailModel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConfigurationHandlerTest {

    private ConfigurationHandler handler;
    private ConfigurationModel model;

    @Before
    public void testProcess() throws Exception {
        this.model = new ConfigurationModel();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
        this.handler = new ConfigurationHandler(this.model);
        InputStream is = cl.getResourceAsStream("config/metis.xml");
        parser.parse(is, handler);
        is.close();
    }

    @Test
    public void testGetConfigurationModel() {
        Assert.assertNotNull(this.handler.getConfigurationModel());
        // The plain assert statements are checked only when the JVM runs with assertions enabled,
        // whereas the Assert calls are checked in every run.
        assert this.model.getBottomDividerPosition() == 0 : this.model.getBottomDividerPosition();
        List<CustomLinkModel> links = this.model.getCustomLinks();
        Assert.assertNull(links);
        EmailModel emailModel = this.model.getEmailModel();
        Assert.assertEquals("", emailModel.getEmailAddress());
        // A port of -1 is what the handler stores when the port text is not a number, such as an
        // empty element.
        assert emailModel.getPort() == -1 : emailModel.getPort();
        Assert.assertEquals("", emailModel.getServer());
        assert !emailModel.useSSL();
        File file = new File(Constants.METIS_DIR, "screenshots");
        // The expected path is built at run time from Constants.METIS_DIR, so the comparison
        // follows that directory's absolute location.
        Assert.assertEquals(file.getAbsolutePath(), this.model.getImageSaveDirectory());
        Assert.assertEquals("", this.model.getDefaultPlayerName());
        Assert.assertNull(this.model.getDefaultSkin());
        assert this.model.getEnableTimerSound();
        Assert.assertNull(this.model.getFramePosition());
        Assert.assertNull(this.model.getFrameSize());
        Assert.assertEquals("png", this.model.getImageFormat());
        Assert.assertEquals("", this.model.getImageshackPIN());
        assert !this.model.getMuteLoadingMusic();
        // The handler has no branch that sets notes, so this reflects the model's own value.
        Assert.assertNull(this.model.getNotes());
        Assert.assertEquals("", this.model.getPhotobucketPIN());
        assert this.model.getPromptOnExit();
        assert !this.model.getShowBottomPanel();
        assert !this.model.getShowSidePanel();
        assert this.model.getSideDividerPosition() == 0 : this.model.getSideDividerPosition();
        Assert.assertNull(this.model.getDefaultQuestFilter());
        Assert.assertNull(this.model.getDefaultSkillGuideFilter());
        assert !this.model.getSaveOpenLinks();
        assert !this.model.getUploadToImageshack();
        assert !this.model.getUploadToPhotobucket();
        assert !this.model.getUseBestFreeWorld();
        assert !this.model.getUseBestMembersWorld();
        assert this.model.getUseDefaultTimerSound();
        // True only if the resource's world-detail text is exactly high.
        assert this.model.getUseHighDetail();
        Assert.assertEquals("", this.model.getUserTimerSoundFile());
        assert !this.model.getUseStaticWorlds();
        assert !this.model.isFrameMaximized();
    }
}
