/*
 * Shows a two-item menu with English and Telugu switches and a back button. Row and button A open
 * DiseasesActivityPic1, row and button B open GeneralPreventionControlActivityPic1, and back opens
 * HealthCareMgmtActivityPic1. The switches store the code in the shared static
 * AppConfig.mLanguageCode and recreate the activity so its layout is rebuilt. onCreate also
 * empties the StrictMode VM policy and asks for storage permissions. openPDFFiles copies a named
 * bundled asset into app storage with copyFile and hands a FileProvider URI to a PDF viewer.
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

public class DiseaseControlMgmtActivityPic1 extends AppCompatActivity {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Button btnEnglish,btnTelugu;
    /**
     * Runs before onCreate, passing the incoming context through LocaleHelper.onAttach with "en"
     * as its second argument; recreate() repeats this step after a switch.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }
    LinearLayout LLA,LLB;
    Button BTNA,BTNB,btnContinue,btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which search this layout and would otherwise
        // return null.
        setContentView(R.layout.activity_disease_control_mgmt_1);
        btnEnglish = findViewById(R.id.btnenglish);
        btnTelugu = findViewById(R.id.btntelugu);
        // Stores the code shared across screens, then recreate() rebuilds this activity so
        // attachBaseContext and onCreate run again.
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(DiseaseControlMgmtActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });

        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode = "te";
                LocaleHelper.setLocale(DiseaseControlMgmtActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });
        // An empty builder enables no VM checks, so this replaces the process-wide policy with one
        // that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        LLA = (LinearLayout)findViewById(R.id.lla);
        LLB = (LinearLayout)findViewById(R.id.llb);

        BTNA = (Button)findViewById(R.id.btna);
        BTNB = (Button)findViewById(R.id.btnb);
        // The request is asynchronous; onCreate goes on wiring the handlers at once.
        verifyStoragePermissions(this);


        // Row A and button A both start DiseasesActivityPic1 with no extras, whatever the language
        // code is.
        LLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent i = new Intent(getApplicationContext(),DiseasesActivityPic1.class);
                startActivity(i);
            }
        });


        BTNA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),DiseasesActivityPic1.class);
                startActivity(i);
            }
        });

        LLB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),GeneralPreventionControlActivityPic1.class);
                startActivity(i);
            }
        });

        BTNB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),GeneralPreventionControlActivityPic1.class);
                startActivity(i);
            }
        });

        btnBack = (Button)findViewById(R.id.btnback);

        // Opens HealthCareMgmtActivityPic1 as a new activity on top of this one rather than
        // finishing it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),HealthCareMgmtActivityPic1.class);
                startActivity(i);
            }
        });
    }
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only a missing write grant triggers the request, which asks for read and write together
        // under request code 1.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    // Copies the bundled asset into internal storage and opens it with a PDF viewer
    private void openPDFFiles(String file_path)
{

    // file_path names both the asset and the output file, so it must carry no folders;
    // openFileOutput rejects names with path separators.
    AssetManager assetManager = getAssets();
    File outFile = new File(getFilesDir(), file_path);
    // MODE_PRIVATE overwrites any earlier copy, and try-with-resources closes both streams even
    // when copying fails.
    try (InputStream in = assetManager.open(file_path);
         OutputStream out = openFileOutput(outFile.getName(), Context.MODE_PRIVATE)) {
    copyFile(in, out);
    out.flush();
    }catch (Exception e){
        // A missing asset or a write failure is logged and ends the method before any viewer is
        // started.
        Log.e("tag", e.getMessage());
        return;
    }
    // The authority must match the manifest's FileProvider, whose paths must include
    // getFilesDir(), or getUriForFile throws IllegalArgumentException.
    Uri path = FileProvider.getUriForFile(DiseaseControlMgmtActivityPic1.this, "com.norvino.farming", new File(getFilesDir(), file_path));
    Intent intent = new Intent(Intent.ACTION_VIEW);

    intent.setDataAndType(path, "application/pdf");
    // Grants the viewer read access to the content URI and keeps the viewer out of the back stack
    // once the user leaves it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
        startActivity(intent);
    } catch (ActivityNotFoundException e) {
        Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
    }
}

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes read; a 2500-byte asset
     * goes out as 1024, 1024 and 452. Closing the streams is the caller's job.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
