/*
 * Collects filter definitions from a SAX stream into separate quest and skill-guide lists.
 * startElement records a filter's type and class attributes, characters collects text, and
 * endElement builds a FilterModel from the trimmed text and class name and files it by type.
 * Filters of any other type are dropped. Each instance handles one document.
 */
package metis.util;

import java.util.LinkedList;
import java.util.List;

import metis.model.FilterModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class handles the parsing of the filters.xml file, which
 * contains definitions for QuestFilters and SkillGuideFilters.
 */
public class FilterHandler extends DefaultHandler {

	/**
	 * Set to null at endDocument, so any further characters callback throws NullPointerException.
	 */
	private StringBuilder buff = new StringBuilder();

	private List<FilterModel> questFilters = new LinkedList<FilterModel>();
	private List<FilterModel> skillGuideFilters = new LinkedList<FilterModel>();

	private String className;

	private boolean questFilter;
	private boolean skillGuideFilter;

	public FilterModel[] getQuestFilters() {
		return questFilters.toArray(new FilterModel[0]);
	}

	public FilterModel[] getSkillGuideFilters() {
		return skillGuideFilters.toArray(new FilterModel[0]);
	}

	public void startElement(
		String uri, String localName, String qName, Attributes attr)
		throws SAXException {

		if("filter".equals(qName)) {
			String type = attr.getValue("type");

			className = attr.getValue("class");

			// The type attribute must be present, or this line throws NullPointerException;
			// matching ignores case, so "Quest" counts as quest.
			if(type.equalsIgnoreCase("quest")) {
				questFilter = true;
				skillGuideFilter = false;
			}
			else if(type.equalsIgnoreCase("skill-guide")) {
				questFilter = false;
				skillGuideFilter = true;
			}
			else {
				questFilter = false;
				skillGuideFilter = false;
			}
		}
	}

	public void characters(char[] arr, int start, int length)
		throws SAXException {

		buff.append(arr, start, length);
	}

	public void endElement(String uri, String localName, String qName)
		throws SAXException {

		if("filter".equals(qName)) {
			FilterModel filter = new FilterModel(buff.toString().trim(), className);

			if(questFilter) {
				questFilters.add(filter);
			}
			else if (skillGuideFilter) {
				skillGuideFilters.add(filter);
			}
		}
		// Cleared after every end tag, not just filter ones, so text from earlier elements never
		// leaks into the next filter's name.
		buff.delete(0, buff.length());
	}

	public void endDocument() throws SAXException {
		buff = null;
	}
}
