/*
 * Shows three disease categories and opens the matching document when one is tapped. Each tap
 * reads AppConfig.mLanguageCode at that moment. With "te", an .html name goes to
 * TeluguDocumentActivity. With any other value, openPDFFiles copies the same-named asset into
 * internal storage with copyFile, wraps it in a FileProvider content URI and hands it to an
 * external PDF viewer. onCreate also asks for storage permissions and wires a back button to the
 * categories screen.
 */
package com.norvino.farming;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiseaseManagementActivityPic1 extends AppCompatActivity {
    LinearLayout bacterial, protozoan, viral;
    /**
     * Request code sent with the permission prompt, so that a result for this request comes back
     * tagged with 1.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both storage permissions are asked for together, although verifyStoragePermissions decides
     * whether to ask by checking only the write permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Button btnBack;
    String pdf_filename;
    Button btnContinue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_management_1);
        // A VM policy built with no detections replaces any VM policy set earlier in the process,
        // for every activity and not just this one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        bacterial = findViewById(R.id.bacterial);
        protozoan = findViewById(R.id.protozoan);
        viral = findViewById(R.id.viral);

        // The permission prompt is asynchronous, so onCreate goes on wiring the listeners without
        // waiting for the user's answer.
        verifyStoragePermissions(this);

        bacterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is read on each tap rather than once in onCreate, so a change made
                // on another screen after this one was created is still honoured.
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    // TeluguDocumentActivity receives only a file name under the key "File"; the
                    // .html name shares its base name with the PDF used in the other branch.
                    intent.putExtra("File","Bacterial diseases.html");
                    startActivity(intent);
                }else {
                    // The name must match an asset exactly, spaces included; otherwise the copy in
                    // openPDFFiles fails and nothing is shown.
                    openPDFFiles("Bacterial diseases.pdf");
                }
            }


            private void copyFile(InputStream in, OutputStream out) throws IOException {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        });


        protozoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File","Protozoan diseases.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Protozoan diseases.pdf");
                }
            }


            private void copyFile(InputStream in, OutputStream out) throws IOException {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        });


        viral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File","Viral Diseases.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Viral Diseases.pdf");
                }


            }


            private void copyFile(InputStream in, OutputStream out) throws IOException {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        });

        btnBack = findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new categories activity is started without finish(), so this screen stays on
                // the back stack beneath it.
                Intent intent = new Intent(getApplicationContext(), CategoriesActivityPic.class);
                startActivity(intent);
            }
        });

    }




    /**
     * Static and given the activity as an argument, so it uses no state of this instance beyond
     * the shared request code and permission list.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }



    private void openPDFFiles(String filename)

    {

        AssetManager assetManager = getAssets();
        // Only the last path segment of this File is used when writing. openFileOutput writes into
        // getFilesDir(), so the File rebuilt at the URI step points at the same bytes.
        File file = new File(getFilesDir(), filename);
        // Try-with-resources closes both streams whether or not the copy throws. MODE_PRIVATE
        // truncates, so each tap overwrites the earlier copy instead of appending to it.
        try (InputStream in = assetManager.open(filename);
             OutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch(Exception e) {
            Log.e("tag", e.getMessage());
            return;
        }
        // getUriForFile throws IllegalArgumentException unless "com.norvino.farming" matches a
        // declared FileProvider whose paths cover the files directory.
        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), filename));
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setDataAndType(path, "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        // GRANT_READ_URI_PERMISSION lets the receiving app read this private content URI.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no installed app that handles application/pdf, the user is told so.
        try {
            startActivity(intent1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count just read. For
     * example, a 2500-byte asset is written as 1024, 1024 and 452 bytes, with no stale buffer
     * bytes after the last chunk.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }



    }


}
