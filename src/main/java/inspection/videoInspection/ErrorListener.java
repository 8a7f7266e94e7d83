package inspection.videoInspection;

/**
 * Listener for encountered errors.
 */
public interface ErrorListener {

  /**
   * Invoked whenever an error occurs.
   */
  void onError(Exception e);
}
