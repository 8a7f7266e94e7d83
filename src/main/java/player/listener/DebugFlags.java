/*
 * Exposes a single static debug switch, off by default, read through isDebugEnabled.
 */
package player.listener;

public class DebugFlags {
    
    private static boolean debugEnabled = false;
    
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
