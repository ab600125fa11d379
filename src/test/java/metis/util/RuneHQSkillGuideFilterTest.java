/*
 * Checks RuneHQSkillGuideFilter against its live page and against a small hand-built page. The
 * live tests fetch the address the filter reports, parse it and run process, so they need network
 * access and depend on the page's current content; each has a 60 second limit. Checks written with
 * the assert keyword only run when the JVM has assertions enabled.
 */
package metis.util;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;

import metis.model.SkillGuideModel;

import org.htmlparser.Parser;
import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the RuneHQSkillGuideFilter.
 */
public class RuneHQSkillGuideFilterTest {

    /**
     * Tests the process method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testProcess() throws Exception {
        ISkillGuideFilter skillGuideFilter = new RuneHQSkillGuideFilter();
        URL url = new URL(skillGuideFilter.getSkillGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        // Passes as long as process raises nothing; no result is inspected.
        skillGuideFilter.process(htmlParser.parse(null));
    }

    /**
     * Tests the getSkillGuidesURL method.
     */
    @Test
    public void testGetSkillGuidesURL() {
        // Needs no network: it compares the address set by the constructor.
        Assert.assertEquals("http://www.runehq.com/RHQSkills.php", new RuneHQSkillGuideFilter().getSkillGuidesURL());
    }

    /**
     * Tests the getFreeSkills method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testGetFreeSkills() throws Exception {
        ISkillGuideFilter filter = new RuneHQSkillGuideFilter();
        URL url = new URL(filter.getSkillGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        filter.process(htmlParser.parse(null));

        // Get the list of free skills
        List<SkillGuideModel> list = filter.getFreeSkills();
        // Expects exactly 12 free skills on the live page, reporting the real size when it
        // differs.
        assert 12 == list.size() : list.size();

        // Test a few skills to make sure they're correct
        Random rand = new Random(System.currentTimeMillis());
        // Guards nextInt, which throws on a bound of 0; three random indices, which may repeat,
        // are then checked for a URL.
        Assert.assertTrue(list.size() > 0);
        for (int i = 0; i < 3; i++) {
            int idx = rand.nextInt(list.size());
            Assert.assertNotNull(list.get(idx).getURL());
        }
    }

    /**
     * Tests the getMemberSkills method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testGetMemberSkills() throws Exception {
        ISkillGuideFilter filter = new RuneHQSkillGuideFilter();
        URL url = new URL(filter.getSkillGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        filter.process(htmlParser.parse(null));

        // Get the list of member skills
        List<SkillGuideModel> list = filter.getMemberSkills();
        // A lower bound of 7 members' skills, so skills added to the page do not fail the test.
        assert list.size() >= 7 : list.size();

        // Test a few skills to make sure they're correct
        Random rand = new Random(System.currentTimeMillis());
        Assert.assertTrue(list.size() > 0);
        for (int i = 0; i < 3; i++) {
            int idx = rand.nextInt(list.size());
            Assert.assertNotNull(list.get(idx).getURL());
        }
    }

    /**
     * A row without td cells, after the two header rows, is passed over.
     * @throws Exception
     */
    @Test
    public void testRowWithoutCells() throws Exception {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Ten one-cell tables come first, so the skill table is the eleventh table in the
            // document.
            html.append("<table><tr><td>RuneHQ</td></tr></table>");
        }
        // The skill table holds a heading row, a note row, an empty tr, a second heading and one
        // row with a relative link; the empty row must not stop the Mining link from being read.
        html.append("<table><tr><th>Skill guides</th></tr><tr><td>* Members only</td></tr>")
            .append("<tr></tr><tr><th>Free skills</th></tr><tr><td><a href=\"?skill=Mining\">Mining</a></td></tr></table>");
        ISkillGuideFilter filter = new RuneHQSkillGuideFilter();
        filter.process(Parser.createParser(html.toString(), null).parse(null));
        Assert.assertEquals("Mining", filter.getFreeSkills().get(0).getName());
    }

    /**
     * Tests the reset method.
     * @throws Exception
     */
    @Test(timeout = 60000)
    public void testReset() throws Exception {
        ISkillGuideFilter filter = new RuneHQSkillGuideFilter();
        URL url = new URL(filter.getSkillGuidesURL());
        URLConnection conn = url.openConnection();
        Parser htmlParser = new Parser(conn);
        filter.process(htmlParser.parse(null));
        // reset must empty both lists filled by the process call above.
        filter.reset();
        assert 0 == filter.getFreeSkills().size() : filter.getFreeSkills().size();
        assert 0 == filter.getMemberSkills().size() : filter.getMemberSkills().size();
    }

}
