/*
 * Lists five sanitation topics and opens the matching bundled PDF in an outside viewer when a
 * topic's row layout or its button is tapped. Every tap goes through openPDFFiles. That method
 * copies the asset into the app's private files directory using copyFile. It then hands a
 * FileProvider content URI to whatever app handles application/pdf. Two buttons change the shared
 * AppConfig language code and recreate the activity, and attachBaseContext wraps the context with
 * LocaleHelper before the layout is inflated; onCreate also asks for storage permissions each time
 * it runs, and the back button starts HealthCareMgmtActivityPic1.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HygieneSanitationActivityPic1 extends AppCompatActivity {

    Button btnEnglish, btnTelugu;
    Button btnBack,btnContinue;

    /**
     * Rows A to E pair with the buttons of the same letter, and each pair opens the same PDF, so a
     * tap anywhere on a row works.
     */
    LinearLayout LLA, LLB,LLC,LLD,LLE;
    Button BTNA, BTNB,BTNC,BTND,BTNE;

    /**
     * Request code 1 tags the permission request so a result callback could tell it apart from
     * other requests.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Runs before onCreate, so the LocaleHelper-wrapped context (built with "en" as the argument)
     * is the one whose resources setContentView reads later.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hygiene_sanitation_1);

        btnEnglish = (Button)findViewById(R.id.btnenglish);
        btnTelugu = (Button)findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is kept in a static AppConfig field that other screens can read too.
                // recreate() then builds a new instance, which passes through attachBaseContext
                // and onCreate again and inflates the layout afresh.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(HygieneSanitationActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });

        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.mLanguageCode = "te";
                LocaleHelper.setLocale(HygieneSanitationActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });

        // Empty VM policy so file URIs can be shared with other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        LLA = (LinearLayout) findViewById(R.id.lla);
        LLB = (LinearLayout) findViewById(R.id.llb);
        LLC = (LinearLayout) findViewById(R.id.llc);
        LLD = (LinearLayout) findViewById(R.id.lld);
        LLE = (LinearLayout) findViewById(R.id.lle);

        BTNA = (Button) findViewById(R.id.btna);
        BTNB = (Button) findViewById(R.id.btnb);
        BTNC = (Button) findViewById(R.id.btnc);
        BTND = (Button) findViewById(R.id.btnd);
        BTNE = (Button) findViewById(R.id.btne);

        // Runs on every onCreate, including after each language switch; when write access is
        // already granted, no dialog appears.
        HygieneSanitationActivityPic1.verifyStoragePermissions(HygieneSanitationActivityPic1.this);

        LLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must match a file at the assets root exactly, including the leading
                // digit and the spaces; otherwise pdfasset.open throws, and openPDFFiles logs and
                // returns.
                openPDFFiles("1SANITATION IN DAIRY FARM.pdf");
            }
        });

        BTNA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("1SANITATION IN DAIRY FARM.pdf");
            }
        });

        LLB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("2Disinfectants.pdf");
            }
        });

        BTNB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("2Disinfectants.pdf");
            }
        });


        LLC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("3Common Disinfectants.pdf");
            }
        });

        BTNC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("3Common Disinfectants.pdf");
            }
        });


        LLD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("4Disinfection of Animal houses.pdf");
            }
        });

        BTND.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("4Disinfection of Animal houses.pdf");
            }
        });

        LLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("5Disinfection of pastures.pdf");
            }
        });

        BTNE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("5Disinfection of pastures.pdf");
            }
        });

        btnBack = (Button)findViewById(R.id.btnback);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts HealthCareMgmtActivityPic1 as a new activity instead of finishing this
                // one, so this screen stays underneath it on the back stack.
                Intent next = new Intent(getApplicationContext(), HealthCareMgmtActivityPic1.class);
                startActivity(next);
            }
        });
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, but when it is missing asks for both read and write in
     * one dialog; the call returns at once and the user's answer arrives later.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    // Copies the PDF from assets into internal storage and opens it in a viewer
    private void openPDFFiles(String FileName) {
        AssetManager pdfasset = this.getAssets();
        // Used only for getName(), which drops any folder part; for the bare names passed here
        // that is FileName unchanged.
        File file = new File(getFilesDir(), FileName);

        // MODE_PRIVATE truncates any earlier copy, so each tap rewrites the file from the asset;
        // try-with-resources closes both streams whether or not copying succeeds.
        try (InputStream in = pdfasset.open(FileName);
             FileOutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch (Exception e) {
            // A failed copy is logged, and no viewer is launched on a missing or partial file.
            Log.e("tag", e.getMessage());
            return;
        }

        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), FileName));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        // setFlags replaces any earlier flags. NO_HISTORY drops the viewer from the back stack
        // once the user leaves it. The read grant lets the viewer open a file it could not reach
        // directly.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With no installed app that handles application/pdf, the user is told so.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and writes only the count actually read. A
     * 2500-byte asset goes out as 1024, 1024 and 452 bytes. An empty asset leaves an empty file
     * that is still opened. The caller's try block owns and closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
