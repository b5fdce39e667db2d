/*
 * Shows a health-care management menu of three entries, each of which opens a further screen when
 * its row layout or its button is tapped. The English and Telugu buttons store a code in the
 * shared AppConfig.mLanguageCode field, pass it to LocaleHelper.setLocale and recreate the
 * activity so the locale setup in attachBaseContext runs again. Each creation also replaces the VM
 * policy and asks for storage permission if write access is missing. A private helper can copy a
 * bundled PDF asset into internal storage and open it in an external viewer.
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

public class HealthCareMgmtActivityPic1 extends AppCompatActivity {
    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Button BTNA, BTNB, BTNC;
    LinearLayout LLA, LLB, LLC;
    Button btnEnglish, btnTelugu;
    Button btnContinue, btnBack;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, including after each recreate(), so the context passed through
        // LocaleHelper.onAttach with "en" as its second argument is in place before the layout is
        // inflated.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcare_mgmt_1);

        btnEnglish = (Button) findViewById(R.id.btnenglish);
        btnTelugu = (Button) findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(HealthCareMgmtActivityPic1.this, AppConfig.mLanguageCode);
                // recreate() destroys and rebuilds this activity, so attachBaseContext and
                // onCreate run again and the layout is inflated under the newly set language.
                recreate();

            }
        });
        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode= "te";
                LocaleHelper.setLocale(HealthCareMgmtActivityPic1.this, AppConfig.mLanguageCode);
                recreate();

            }
        });

        // A builder with no detect or penalty calls yields an empty policy, and setVmPolicy
        // replaces the process-wide VM policy with it, so no VM checks remain enabled after this
        // screen is created.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        LLA = (LinearLayout) findViewById(R.id.lla);
        LLB = (LinearLayout) findViewById(R.id.llb);
        LLC = (LinearLayout) findViewById(R.id.llc);
        BTNA = (Button) findViewById(R.id.btna);
        BTNB = (Button) findViewById(R.id.btnb);
        BTNC = (Button) findViewById(R.id.btnc);

        // The request is asynchronous: onCreate goes on wiring the listeners without waiting for
        // the answer, and nothing in this class reads the result.
        verifyStoragePermissions(this);

        // Each entry has two click targets, the row layout and its button, and both have identical
        // handlers, so a destination changed in one must be changed in the other.
        LLA.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HygieneSanitationActivityPic1.class);
                startActivity(i);
            }
        });

        BTNA.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HygieneSanitationActivityPic1.class);
                startActivity(i);
            }
        });

        LLB.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FirstAidActivityPic1.class);
                startActivity(i);
            }
        });
        BTNB.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FirstAidActivityPic1.class);
                startActivity(i);
            }
        });

        LLC.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DiseaseControlMgmtActivityPic1.class);
                startActivity(i);
            }
        });
        BTNC.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DiseaseControlMgmtActivityPic1.class);
                startActivity(i);
            }
        });



        btnBack =(Button) findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the parent menu as a new activity instead of calling finish(), so this
                // screen stays in the back stack below it.
                Intent i1 = new Intent(getApplicationContext(), ManagerialInformationActivityPic1.class);
                startActivity(i1);

            }
        });

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but when it is missing both storage permissions are
     * requested together with request code 1. The method is static and works on whichever activity
     * is passed in.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions( activity,  PERMISSIONS_STORAGE,  REQUEST_EXTERNAL_STORAGE );
        }
    }

    /**
     * Copies the named asset into getFilesDir() under the same name, overwriting any older copy
     * because MODE_PRIVATE does not append, and then asks another app to display it.
     */
    private void openPDFFiles(String pdfFileName) {
        AssetManager assetManager = getAssets();
        File outFile = new File(getFilesDir(), pdfFileName);
        try (InputStream in = assetManager.open(pdfFileName);
             OutputStream out = openFileOutput(outFile.getName(), Context.MODE_PRIVATE)) {

            // Transfer bytes from in to out
            copyFile(in, out);
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return;
        }

        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), pdfFileName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes only the count that each read returned, so the last chunk is not padded; a 2500-byte
     * asset is written as 1024, 1024 and 452 bytes before read returns -1.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
