/*
 * Takes the first entry of the app's image folder, has the media scanner scan it, then opens the
 * scanned item in a viewer and closes; an empty or unlistable folder shows a toast and closes. The
 * calls run in order: onCreate connects, onMediaScannerConnected scans, and onScanCompleted
 * launches the viewer and disconnects.
 */
package com.sylazo.photofunapp;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class ScanActivity extends Activity implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection conn;
    private static final String FILE_TYPE = "image/*";
    private String scanPath;
    private static final String SCAN_DIR = Const.IMAGES.getAbsolutePath() + "/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // list() returns null when the path can't be listed as a directory, so null and empty are
        // both handled.
        String[] lis = (new File(SCAN_DIR)).list();

        if(lis == null || lis.length == 0) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Gallery Empty!",
                    Toast.LENGTH_LONG);
            toast.show();
            finish();
        }
        else {
            // Lists again and takes index 0; File.list promises no order, so which image opens
            // depends on the file system.
            scanPath = SCAN_DIR + (new File(SCAN_DIR)).list()[0];
            conn = new MediaScannerConnection(this.getApplicationContext(), this);
            conn.connect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        conn.scanFile(scanPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        try {
            // With no uri nothing is launched; either way the activity closes.
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, FILE_TYPE);
                startActivity(intent);
            }
            finish();
        } finally {
            // Runs even if startActivity throws, so the connection is released either way.
            conn.disconnect();
            conn = null;
        }
    }
}
