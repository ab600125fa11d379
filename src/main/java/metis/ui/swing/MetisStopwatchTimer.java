package metis.ui.swing;

import javax.swing.JTextField;

/**
 * A thread that is responsible for updating a stopwatch.
 * 
 */
public class MetisStopwatchTimer extends MetisTimer
{
  /**
   * Constructs a stopwatch thread.
   * 
   * @param field The text field which this timer will update.
   */
  public MetisStopwatchTimer(JTextField field)
  {
    super(field);
  }

  public void run()
  {
    // Counts up one second per run. At 59 seconds it wraps to 0 and adds a minute.
    if(secs == 59)
    {
      secs = 0;
      mins++;
    }
    else secs++;

    StringBuilder sb = new StringBuilder();
    if(mins < 10) sb.append('0');
    sb.append(mins).append(':');
    // For example, 5 min 7 s shows "05:07". Minutes above 99 take more digits.
    if(secs < 10) sb.append('0').append(secs);
    else sb.append(secs);

    // Once minutes exceed 9999, that is at 10000:00, both reset and "00:00" shows.
    if(secs == 0 && mins > 9999)
    {
      mins = 0;
      sb = new StringBuilder("00:00");
    }
    field.setText(sb.toString());
  }
}
