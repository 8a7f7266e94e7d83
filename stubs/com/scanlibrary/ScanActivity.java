// Stand-in for the document scanner library's screen (not served; it needs native image code):
// it takes the document's photo through the device's camera app and returns it uncropped as
// "scannedResult".
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ScanActivity extends Activity {
    private static final int REQUEST_CAPTURE = 51;
    private File scanFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File directory = new File(getExternalFilesDir(null), "Scans");
        directory.mkdirs();
        scanFile = new File(directory, "scan_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", scanFile);
        // Always opens the camera, while the scanner library's screen can open the gallery instead
        // when its intent asks for it, and lets the user crop before returning.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && scanFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("scannedResult", Uri.fromFile(scanFile)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
