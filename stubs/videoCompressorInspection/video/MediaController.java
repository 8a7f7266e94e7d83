// Stand-in for the video compressor (not served): it writes the output where the app expects it,
// <recording's folder>/Acme_Videos/<fileName>, by copying the recording.
package videoCompressorInspection.video;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MediaController {
    private static final MediaController instance = new MediaController();

    public static MediaController getInstance() {
        return instance;
    }

    public boolean compressVideo(String sourcePath, String fileName) {
        File source = new File(sourcePath);
        File directory = new File(source.getParentFile(), "Acme_Videos");
        directory.mkdirs();
        try {
            Files.copy(source.toPath(), new File(directory, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
