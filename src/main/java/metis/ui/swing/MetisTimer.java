/*
 * Counts down a minutes-and-seconds value by one second on each run of this TimerTask and writes
 * it as "MM:SS" into the text field. When the count reaches zero it can play a sound and then
 * cancels itself. setTime sets the starting value and should be called before the task is
 * scheduled. MetisStopwatchTimer reuses the same fields but counts upward instead.
 */
package metis.ui.swing;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimerTask;

import javax.swing.JTextField;

import metis.model.ConfigurationModel;
import metis.util.ConfigurationUtil;

import org.apache.log4j.Logger;

/**
 * A thread that is responsible for updating a countdown timer.
 * 
 */
public class MetisTimer extends TimerTask
{
  protected int mins;
  protected int secs;
  protected JTextField field;
  protected ConfigurationModel configModel;
  private static Logger log = Logger.getLogger(MetisTimer.class);

  /**
   * Constructs a timer thread.
   * 
   * @param field The text field which this timer will update.
   */
  public MetisTimer(JTextField field)
  {
    this.field = field;
    configModel = ConfigurationUtil.getConfiguration();
  }

  public void setTime(int mins, int secs)
  {
    this.mins = mins;
    this.secs = secs;
  }

  public void run()
  {
    // Borrows a minute when the seconds are at zero, so 2:00 becomes 1:59.
    if(secs == 0)
    {
      secs = 59;
      mins--;
    }
    else secs--;

    StringBuilder sb = new StringBuilder();
    // Zero-pads both parts, so 5 minutes and 7 seconds is shown as "05:07".
    if(mins < 10) sb.append('0');
    sb.append(mins).append(':');
    if(secs < 10) sb.append('0').append(secs);
    else sb.append(secs);
    field.setText(sb.toString());

    // Check if the timer had expired
    if(mins == 0 && secs == 0)
    {
      AudioClip audioClip = null;
      // A sound plays only when enabled, from the bundled resource or from the user's chosen file.
      if(configModel != null && configModel.getEnableTimerSound())
      {
        if(configModel.getUseDefaultTimerSound())
        {
          ClassLoader cl = Thread.currentThread().getContextClassLoader();
          URL url = cl.getResource("sound/timer_done.wav");
          audioClip = Applet.newAudioClip(url);
        }
        else
        {
          File file = new File(configModel.getUserTimerSoundFile());
          try
          {
            URL url = file.toURI().toURL();
            audioClip = Applet.newAudioClip(url);
          }
          catch(MalformedURLException ex)
          {
            log.error("Failed to load the sound file: " + file.getAbsolutePath(), ex);
          }
        }
      }
      if(audioClip != null) audioClip.play();
      // Cancelling stops later runs, so the display stays at "00:00".
      cancel();
    }
  }
}
