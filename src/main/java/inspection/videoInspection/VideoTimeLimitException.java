/*
 * Checked exception whose single constructor sets one fixed message.
 */
package inspection.videoInspection;

public class VideoTimeLimitException extends Exception {
  public VideoTimeLimitException() {
    super(/* message= */ "You've reached the time limit without starting a recording.");
  }
}
