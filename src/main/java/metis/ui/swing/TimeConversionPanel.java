/*
 * Converts a wall-clock date and time from one time zone to another. The form holds day, month and
 * year boxes, a TimeField for h:mm text, an AM/PM box and two zone boxes of TimeZoneWrapper items
 * sorted by display name. A caret listener on the time field enables Convert only while the text
 * plus the AM/PM marker parses as h:mm a. The button, or Enter in the time field, runs
 * actionPerformed, which builds the instant in the source zone and shows it formatted in the
 * target zone, or a message when the chosen day does not exist in that month.
 */
package metis.ui.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

public class TimeConversionPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;

    private JButton convertButton;
    private JLabel convertedTime;

    /**
     * Both zone boxes are built over the same sorted array, but each gets its own model, so their
     * selections are independent.
     */
    private JComboBox sourceTZ;
    private JComboBox targetTZ;
    private JComboBox day;
    private JComboBox month;
    private JComboBox year;
    private JComboBox amPm;

    private TimeField timeField;

    private static final ResourceBundle rb = ResourceBundle.getBundle(TimeConversionPanel.class.getName());

    private static Logger log = Logger.getLogger(TimeConversionPanel.class);

    public TimeConversionPanel() {
        super();

        initComponents();
        initListeners();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        convertedTime = new JLabel();
        convertButton = new JButton(rb.getString("CONVERT_LBL"));

        Font font = (new JLabel()).getFont();
        convertedTime.setFont(font.deriveFont(font.getSize2D() + 2.0f));
        convertedTime.setText(rb.getString("RESULT_NA_LBL"));

        // Stays disabled until the caret listener finds a time that parses.
        convertButton.setEnabled(false);

        // The TreeSet orders wrappers by display name through compareTo and keeps one wrapper per
        // display name, so zone IDs that share a display name appear once, as the first ID added.
        Set<TimeZoneWrapper> timeZones = new TreeSet<TimeZoneWrapper>();
        for (String id : TimeZone.getAvailableIDs()) {
            timeZones.add(new TimeZoneWrapper(TimeZone.getTimeZone(id)));
        }

        TimeZoneWrapper[] arr = timeZones.toArray(new TimeZoneWrapper[0]);
        sourceTZ = new JComboBox(arr);
        targetTZ = new JComboBox(arr);

        // select GMT
        String GMT = TimeZone.getTimeZone("GMT").getDisplayName();
        // Matching is by display name, the same key the wrappers are deduplicated by; with no
        // match the box keeps its default first item.
        for (int i = 0; i < arr.length; i++) {
            TimeZoneWrapper tzw = arr[i];
            if (tzw.getTimeZone().getDisplayName().equals(GMT)) {
                sourceTZ.setSelectedIndex(i);
                break;
            }
        }

        // select current time zone
        String defaultTimeZone = TimeZone.getDefault().getDisplayName();
        // The target starts at the JVM default zone, found by the same display name match.
        for (int i = 0; i < arr.length; i++) {
            TimeZoneWrapper tzw = arr[i];
            if (tzw.getTimeZone().getDisplayName().equals(defaultTimeZone)) {
                targetTZ.setSelectedIndex(i);
                break;
            }
        }

        // add the days of the month
        Calendar calendar = new GregorianCalendar();
        // The Gregorian maximum is 31, so the day list is always 1 to 31 whatever month is chosen;
        // impossible dates such as 31 April are caught in actionPerformed.
        int maxDayOfMonth = calendar.getMaximum(Calendar.DAY_OF_MONTH);
        Integer[] dayOfMonth = new Integer[maxDayOfMonth];
        for (int i = 0; i < maxDayOfMonth; i++) {
            dayOfMonth[i] = i+1;
        }

        // add years to the list
        int currentYear = calendar.get(Calendar.YEAR);
        // 61 entries in descending order: 50 future years, the current year, then 10 past years.
        // With current year Y, index 0 is Y+50, index 50 is Y and index 60 is Y-10.
        Integer[] years = new Integer[61];
        int idx = 0;
        for (int i = 50; i > 0; i--) {
            years[idx++] = currentYear + i;
        }
        years[idx++] = currentYear;
        for (int i = 0; i < 10; i++) {
            years[idx++] = currentYear - (i + 1);
        }

        day = new JComboBox(dayOfMonth);
        month = new JComboBox(getMonthStrings());
        year = new JComboBox(years);

        timeField = new TimeField();

        amPm = new JComboBox(new DateFormatSymbols().getAmPmStrings());

        // select the current day
        day.setSelectedIndex(calendar.get(Calendar.DAY_OF_MONTH)-1);
        // Calendar.MONTH is zero-based like the month list, so it serves directly as the index;
        // the year is selected by value because the year list is in descending order.
        month.setSelectedIndex(calendar.get(Calendar.MONTH));
        year.setSelectedItem(currentYear);
        amPm.setSelectedIndex(0);

        // create date panel
        JPanel datePanel = new JPanel();
        datePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        datePanel.add(day);
        datePanel.add(month);
        datePanel.add(year);
        datePanel.add(timeField);
        datePanel.add(amPm);

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new GridBagLayout());
        // The label column gets weight 0.2 and the input column 0.8; rows 0, 2 and 3 hold date and
        // time, source zone and target zone.
        inputPanel.add(new JLabel(rb.getString("DATE_TIME_LBL")),
                       new GridBagConstraints(0, 0, 1, 1, 0.2, 0.2,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(1, 1, 1, 1), 0, 0));
        inputPanel.add(datePanel,
                       new GridBagConstraints(1, 0, 1, 1, 0.8, 0.8,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(1, 1, 1, 1), 0, 0));
        JLabel lbl = new JLabel(rb.getString("SOURCE_LBL"));
        inputPanel.add(lbl,
                       new GridBagConstraints(0, 2, 1, 1, 0.2, 0.2,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(1, 1, 1, 1), 0, 0));
        inputPanel.add(sourceTZ,
                       new GridBagConstraints(1, 2, 1, 1, 0.8, 0.8,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(1, 6, 1, 1), 0, 0));
        lbl = new JLabel(rb.getString("TARGET_LBL"));
        inputPanel.add(lbl,
                       new GridBagConstraints(0, 3, 1, 1, 0.2, 0.2,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(1, 1, 1, 1), 0, 0));
        inputPanel.add(targetTZ,
                       new GridBagConstraints(1, 3, 1, 1, 0.8, 0.8,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(1, 6, 1, 1), 0, 0));

        JPanel convertedPanel = new JPanel();
        convertedPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        convertedPanel.add(convertedTime);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(convertButton);

        add(inputPanel, BorderLayout.NORTH);
        add(convertedPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    private void initListeners() {
        // Runs on every caret move, including each accepted keystroke, and recomputes whether
        // Convert is enabled.
        timeField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                String str = timeField.getText();
                int idx = str.indexOf(':');
                // A colon followed by a single digit, as in "1:3", is incomplete and disables the
                // button without parsing. Text ending in the colon, such as "1:", falls through
                // and fails the parse below.
                if (idx != -1 && idx != str.length()-1 &&
                    str.substring(idx+1).length() < 2) {
                    convertButton.setEnabled(false);
                    return;
                }

                try {
                    // The text is joined with the selected marker, so "1:30" becomes "1:30 AM" in
                    // an English locale and parses, while a bare "12" has no colon and fails.
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                    StringBuilder sb = new StringBuilder(str);
                    sb.append(' ').append(amPm.getSelectedItem());
                    sdf.parse(sb.toString());
                    convertButton.setEnabled(true);
                } catch (ParseException ex) {
                    convertButton.setEnabled(false);
                }
            }
        });
        // Both the button and Enter in the time field call actionPerformed; Enter fires even while
        // the button is disabled.
        convertButton.addActionListener(this);
        timeField.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            TimeZone sourceTimeZone = ((TimeZoneWrapper)sourceTZ
                    .getSelectedItem()).getTimeZone();
            TimeZone targetTimeZone = ((TimeZoneWrapper)targetTZ
                    .getSelectedItem()).getTimeZone();

            // The time alone is parsed in the source zone, and only its hour and minute are read
            // back through a calendar in the same zone. For example, "1:30 PM" yields HOUR_OF_DAY
            // 13 and MINUTE 30.
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
            sdf.setTimeZone(sourceTimeZone);

            StringBuilder sb = new StringBuilder(timeField.getText());
            sb.append(' ').append(amPm.getSelectedItem());
            Calendar time = new GregorianCalendar(sourceTimeZone);
            time.setTime(sdf.parse(sb.toString()));
            // Starts from the current instant in the source zone, then overwrites year, month,
            // day, hour and minute with the chosen values.
            Calendar cal = new GregorianCalendar(sourceTimeZone);
            cal.set(Calendar.YEAR, (Integer) year.getSelectedItem());
            cal.set(Calendar.MONTH, month.getSelectedIndex());
            cal.set(Calendar.DAY_OF_MONTH, (Integer) day.getSelectedItem());
            cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
            // The calendar is lenient, so an impossible date rolls forward: 30 February becomes 1
            // or 2 March. The day read back then differs from 30, and the label reports that the
            // day does not exist instead of showing a result.
            if (cal.get(Calendar.DAY_OF_MONTH) != (Integer) day.getSelectedItem()) {
                convertedTime.setText(MessageFormat.format(rb.getString("NO_SUCH_DAY_LBL"),
                                                           day.getSelectedItem(), month.getSelectedItem(),
                                                           String.valueOf(year.getSelectedItem())));
                return;
            }

            // The instant is shown with a long date style and a short time style for the default
            // locale, rendered in the target zone.
            DateFormat df = SimpleDateFormat.getDateTimeInstance(
                                    SimpleDateFormat.LONG, SimpleDateFormat.SHORT);
            df.setTimeZone(targetTimeZone);
            String msg = MessageFormat.format(rb.getString("RESULT_LBL"),
                                              df.format(cal.getTime()));
            convertedTime.setText(msg);
        } catch (ParseException ex) {
            log.error(ex.getMessage(), ex);
        }
    }

    /**
     * Returns a string array of the months. If the last element of the
     * array is empty then it is truncated, since the months from
     * DateFormatSymbols have 13 elements where the last one is blank.
     *
     * @return the array of correct month strings
     */
    private String[] getMonthStrings() {
        String[] months = new DateFormatSymbols().getMonths();
        int lastIndex = months.length - 1;
        if (months[lastIndex] != null && months[lastIndex].length() > 0) {
            return months;
        }

        String[] monthStrings = new String[lastIndex];
        System.arraycopy(months, 0, monthStrings, 0, lastIndex);
        return monthStrings;
    }

    // private helper class
    private static class TimeZoneWrapper implements Comparable<TimeZoneWrapper> {
        /**
         * Wraps a TimeZone so the combo boxes show its display name and the TreeSet sorts by that
         * name.
         */
        private TimeZone timeZone;

        public TimeZoneWrapper(TimeZone timeZone) {
            this.timeZone = timeZone;
        }

        public TimeZone getTimeZone() {
            return timeZone;
        }

        public String toString() {
            return timeZone.getDisplayName();
        }

        public int compareTo(TimeZoneWrapper other) {
            String displayName = timeZone.getDisplayName();
            String otherDisplayName = other.timeZone.getDisplayName();
            return displayName.compareTo(otherDisplayName);
        }

        /**
         * Two wrappers are equal whenever their display names match, even for different zone IDs.
         */
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof TimeZoneWrapper) {
                return this.compareTo((TimeZoneWrapper)obj) == 0;
            }
            return false;
        }

        /**
         * The hash comes from the TimeZone's toString text; the TreeSet that holds these wrappers
         * uses only compareTo.
         */
        public int hashCode() {
            StringBuilder sb = new StringBuilder();
            sb.append(timeZone);
            return sb.toString().hashCode();
        }
    }
}
