package com.norvino.farming;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class DFIActivityPic1 extends AppCompatActivity {

    Button btnContinue;
    LinearLayout c3;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfi_1);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        c3=(LinearLayout)findViewById(R.id.c3);
        verifyStoragePermissions(this);
        c3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path must match the folder and name DownloadFile writes to, or every tap
                // would start a download again.
                File file = new File(Environment.getExternalStorageDirectory() + "/pashuposhan/" + "raithu_adayam_rettimpunaku_margalu.pdf");
                if(!file .exists()){
                    Toast.makeText(DFIActivityPic1.this,"Downloading..", Toast.LENGTH_SHORT).show();
                    DownloadFile downloadFile = new DownloadFile();
                    // Arguments are read by position in doInBackground: index 0 is the URL and
                    // index 1 is the file name.
                    downloadFile.execute("http://dairyinfo.example/pashuposhan/DFI/" + "raithu_adayam_rettimpunaku_margalu.pdf", "raithu_adayam_rettimpunaku_margalu.pdf");
                    return;
                }
                Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/pashuposhan/" + "raithu_adayam_rettimpunaku_margalu.pdf"));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DFIActivityPic1.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
                // Shown after startActivity returns or fails, so it also follows the no-viewer
                // toast.
                Toast.makeText(DFIActivityPic1.this,"Opening..", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    // Downloads a file (URL, file name) into the "pashuposhan" folder on external storage, then
    // taps c3 again to open it
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * Set on the background thread in doInBackground and read in onPostExecute on the UI
         * thread; AsyncTask runs the two calls in that order.
         */
        private File pdfFile;

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "pashuposhan");
            // mkdir makes only one level and returns false when the folder already exists; the
            // result is ignored.
            folder.mkdir();

            pdfFile = new File(folder, fileName);

            try{
                // Creates an empty file before downloading, or returns false if one is already
                // there. An IOException is only printed, and the download is still attempted.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A failed download leaves no file, so the tap does not start it again on its own.
            if (pdfFile.exists()) {
                // Runs on the UI thread, so it can drive the view. The click re-enters the tap
                // handler, which checks for the file again.
                c3.performClick();
            }
        }
    }

}
