package metis.util;

import java.util.HashMap;
import java.util.Map;

import metis.MetisException;

import org.apache.log4j.Logger;

/**
 * The skill guide filter factory.
 * <br />
 * The Metis application has the ability to handle skill guide filters by
 * loading the filters at runtime based on Java properties
 * passed on initialization.  When a filter is instantiated, the list (map)
 * of filters held by this class is scanned first for the existence of the
 * filter, and it's reset and returned for use, otherwise it's loaded using
 * the default class or passed class, which is ultimately added to the
 * filter set and used in conjunction with the Metis application.
 */
public class SkillGuideFilterFactory {

    /** The skill guide filter class System property. */
    public static final String SKILL_GUIDE_FILTER_CLASS = "metis.skill.guide.filter.class";

    /** The logger. */
    private static Logger log = Logger.getLogger(SkillGuideFilterFactory.class);

    /** The SkillGuideFilterFactory instance. */
    private static SkillGuideFilterFactory instance;

    /** The map of created filters. */
    private Map<String, ISkillGuideFilter> filters;

    /**
     * Default constructor (hidden).
     */
    private SkillGuideFilterFactory() {
        this.filters = new HashMap<String, ISkillGuideFilter>();
    }

    /**
     * Returns the SkillGuideFilterFactory instance.
     * @return The SkillGuideFilterFactory instance.
     */
    public static final synchronized SkillGuideFilterFactory getInstance() {
        if (instance == null) {
            instance = new SkillGuideFilterFactory();
        }
        return instance;
    }

    /**
     * Returns an ISkillGuideFilter instance.
     * @return An implementation of the ISkillGuideFilter interface.
     * @throws MetisException (If the filter class can't be instantiated.)
     */
    @SuppressWarnings("unchecked")
    public ISkillGuideFilter createSkillGuideFilter() throws MetisException {
        // The property is read on every call, so changing it at runtime selects another filter.
        // RuneHQSkillGuideFilter is the default.
        String filterName = System.getProperty(SKILL_GUIDE_FILTER_CLASS, RuneHQSkillGuideFilter.class.getName());
        // If the filter exists in the map, return it
        if (this.filters.containsKey(filterName)) {
            ISkillGuideFilter filter = this.filters.get(filterName);
            filter.reset();
            return this.filters.get(filterName);
        }
        // Create the filter
        try {
            // The class needs a no-argument constructor it can access. A class that does not
            // implement ISkillGuideFilter fails with a ClassCastException, which none of these
            // catches handle.
            Class clazz = Class.forName(filterName);
            ISkillGuideFilter filter = (ISkillGuideFilter) clazz.newInstance();
            this.filters.put(filterName, filter);
            return filter;
        } catch (ClassNotFoundException ex) {
            log.error(ex.getMessage(), ex);
        } catch (InstantiationException ex) {
            log.error(ex.getMessage(), ex);
        } catch (IllegalAccessException ex) {
            log.error(ex.getMessage(), ex);
        }
        // The caught load failures are logged, then reported as one MetisException naming the
        // class.
        String msg = "Unable to load the filter: " + filterName;
        throw new MetisException(msg);
    }

}
