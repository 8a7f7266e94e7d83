/*
 * Reports whether this process is being debugged, either through the kernel's TracerPid field in
 * its own status file or through the Android runtime's debugger flag; the two static checks are
 * independent.
 */
package ly.urgent.driver;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebuggerDetector {
    // A non-zero TracerPid in /proc/self/status means another process is tracing this one.
    public static boolean isBeingTraced() throws IOException {
        BufferedReader bReader = null;
        boolean state = false;
        try {
            bReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/status")), 1000);
            String line;
            while ((line = bReader.readLine()) != null) {
                // For a line like "TracerPid:\t0" the name fills indices 0 to 8 and the colon
                // index 9, so the value starts at index 10 and trim drops the tab.
                if (line.length() > 9 && line.substring(0, 9).equalsIgnoreCase("TracerPid")) {
                    int tracerPid = Integer.decode(line.substring(10).trim());
                    if (tracerPid > 0) {
                        state = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse failure is only printed and leaves the result false.
            e.printStackTrace();
        } finally {
            if (bReader != null) {
                bReader.close();
            }
        }
        return state;
    }

    public static boolean isDebuggerAttached() {
        return android.os.Debug.isDebuggerConnected();
    }
}
