/*
 * Lists five dairy marketing topics, each shown as a row and a button that open the same PDF.
 * Unlike the legume screen, taps ignore the language code and always go through openPDFFiles. That
 * method copies the named asset into private storage and sends a FileProvider URI to an external
 * PDF viewer. The language buttons still update AppConfig.mLanguageCode and recreate the screen so
 * its own layout text follows the locale.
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

public class MarketingMgmtActivityPic1 extends AppCompatActivity {

    LinearLayout LLA,LLB,LLC,LLD,LLE;
    Button btnEnglish, btnTelugu, btnContinue, btnBack;
    Button BTNA,BTNB,BTNC,BTND,BTNE;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_mgmt_1);

        btnEnglish = findViewById(R.id.btnenglish);
        btnTelugu = findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The code is stored in the shared static before recreate(), so the rebuilt screen
                // and any screen opened afterwards read the new value.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(MarketingMgmtActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });

        btnTelugu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppConfig.mLanguageCode = "te";
                LocaleHelper.setLocale(MarketingMgmtActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });
        // An empty builder gives a VmPolicy with no checks, and setting it replaces the
        // process-wide VM policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        LLA = (LinearLayout) findViewById(R.id.lla);
        LLB = (LinearLayout) findViewById(R.id.llb);
        LLC = (LinearLayout) findViewById(R.id.llc);
        LLD = (LinearLayout) findViewById(R.id.lld);
        LLE = (LinearLayout) findViewById(R.id.lle);

        BTNA=(Button) findViewById(R.id.btna);
        BTNB=(Button) findViewById(R.id.btnb);
        BTNC=(Button) findViewById(R.id.btnc);
        BTND=(Button) findViewById(R.id.btnd);
        BTNE=(Button) findViewById(R.id.btne);

        // The call is asynchronous: the permission dialog, if shown, does not hold up the listener
        // wiring below.
        verifyStoragePermissions(this);

        LLA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The string must match the asset name exactly, including spaces and case;
                // otherwise assetManager.open fails, and openPDFFiles only logs the error.
                openPDFFiles("1Clean Milk Production.pdf");
            }
        });

        BTNA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("1Clean Milk Production.pdf");
            }
        });

        LLB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("2Milking Routine.pdf");
            }
        });

        BTNB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("2Milking Routine.pdf");
            }
        });

        LLC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("3Milk products.pdf");
            }
        });

        BTNC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("3Milk products.pdf");
            }
        });

        LLD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("4Price Determination of Milk.pdf");
            }
        });

        BTND.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("4Price Determination of Milk.pdf");
            }
        });

        LLE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("Organizations involved in DAIRY SECTOR.pdf");
            }
        });

        BTNE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openPDFFiles("Organizations involved in DAIRY SECTOR.pdf");
            }
        });


        btnBack = findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This starts ManagerialInformationActivityPic1 as a new activity without
                // finishing this one, which stays below it on the back stack.
                Intent intent = new Intent(getApplicationContext(), ManagerialInformationActivityPic1.class);
                startActivity(intent);
            }
        });
    }
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Only the write permission is checked; when it is missing, both read and write are requested
     * in one call with request code 1.
     */
    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Overwrites the private copy in getFilesDir() on every call. If the copy fails, the error is
     * logged and no viewer is started on the missing or partial file.
     */
    private void openPDFFiles(String pdf_filename) {

        AssetManager assetManager = getAssets();

        // Only getName() of this File is used. For a plain asset name it equals pdf_filename, so
        // the private copy keeps the asset's name.
        File file = new File(getFilesDir(), pdf_filename);


        try (InputStream in = assetManager.open(pdf_filename);
             OutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return;
        }


        // getUriForFile needs "com.norvino.farming" to be the authority of the app's FileProvider,
        // with a path covering getFilesDir(); otherwise it throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), pdf_filename));
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
        pdfOpenintent.setDataAndType(path, "application/pdf");
        // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read this private file through this URI
        // only, and FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the history stack.
        pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(pdfOpenintent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The loop copies in chunks of up to 1024 bytes, writing just the count each read returns. For
     * example, a 3000-byte PDF is written as 1024, 1024 and 952 bytes, and then read returns -1
     * and the loop stops. The streams stay open for the caller to close.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
