package metis.util;

import metis.MetisException;
import metis.model.SkillGuideModel;

import org.apache.log4j.Logger;
import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.SimpleNodeIterator;

/**
 * Scrapes the skill guide links into the inherited freeSkills and memberSkills lists.
 */
public class TipItSkillGuideFilter extends
		AbstractSkillGuideFilter {

	private static final String BASE_URL = "http://tip.it/runescape/";
	private static Logger log = Logger.getLogger(TipItSkillGuideFilter.class);
	
	public TipItSkillGuideFilter() {
		super();
		
		this.skillGuideURL = BASE_URL+"?page=skill_guides.htm";
	}

	@Override
	public void process(NodeList nodeList) throws MetisException {
		// Use the first table
		NodeFilter tableFilter = new TagNameFilter("table");
		NodeList list = nodeList.extractAllNodesThatMatch(tableFilter, true);
		Node node = list.elementAt(0);
		list = node.getChildren();
		NodeList rows = 
			list.extractAllNodesThatMatch(new TagNameFilter("tr"), true);
		// The links are in the fourth row (index 3), so at least four rows are required.
		if (rows.size() < 4)
		{
			String msg = "Failed to retrieve the list of skills.";
			throw new MetisParseException(msg);
		}

		// The skill guide links are in the 4th row.  Unfortunately, the
		// group of links is encapsulated in a DIV tag.  :'(
		list = rows.elementAt(3).getChildren();
		NodeList divs = list.extractAllNodesThatMatch(new TagNameFilter("div"),
				true);
		if (divs.size() < 1)
		{
			String msg = "Failed to retrieve the list of skills: "+divs.size();
			log.error(msg);
			throw new MetisParseException(msg);
		}

		SimpleNodeIterator it = divs.elements();
		// Each div holds at most one guide, and only its first anchor is used. Divs without an
		// anchor are skipped.
		while (it.hasMoreNodes())
		{
			Node divNode = it.nextNode();
			list = divNode.getChildren();
			list = list.extractAllNodesThatMatch(new TagNameFilter("a"), true);

			if (list.size() > 0)
			{
				// This is a skill guide
				Node linkNode = list.elementAt(0);
				String skillName = null;
				String skillURL = null;
				boolean isMembers = false;
				if (linkNode instanceof LinkTag)
				{
					skillURL = ((LinkTag)linkNode).getLink().trim();
					if (!skillURL.toLowerCase().startsWith("http://"))
					{
						skillURL = BASE_URL+skillURL;
					}
					
					// The asterisk in the name indicates a members' skill,
					// we need to look for the span to find the name text.
					list = linkNode.getChildren();
					list = list.extractAllNodesThatMatch(new TagNameFilter(
							"span"), true);
					// Zero or several spans abort the whole pass with a MetisException. Guides
					// added before this point stay in the lists.
					if (list.size() != 1)
					{
						String msg = "Failed to parse out the skill name.";
						throw new MetisException(msg);
					}
					
					// Get the name of the skill
					Node spanNode = list.elementAt(0);
					String spanText = spanNode.toPlainTextString();
					// Is this a members skill
					isMembers = (spanText.indexOf('*') != -1);
					
					// The skill is the 2nd part of the span.  There should be
					// whitespace TextNodes in the children
					list = spanNode.getChildren();
					if (list.size() > 1)
					{
						// The name is the raw text of the span's second child. It is not trimmed
						// or decoded.
						skillName = list.elementAt(1).getText();
						SkillGuideModel skillGuideModel = new SkillGuideModel(
								skillName, isMembers, skillURL);
						if (isMembers)
						{
							memberSkills.add(skillGuideModel);
						}
						else
						{
							freeSkills.add(skillGuideModel);
						}
					}
					else
					{
						String msg = "Failed to parse out the skill name.";
						throw new MetisException(msg);
					}
				}
				else
				{
					String msg = "Failed to parse out the skill URL.";
					throw new MetisException(msg);
				}

			}
		}
	}
	
}
