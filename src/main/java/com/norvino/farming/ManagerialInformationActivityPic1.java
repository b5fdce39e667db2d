/*
 * Acts as a menu of six management topics plus a language switch. Each topic button starts its own
 * screen, and the back button starts CategoriesActivityPic. A language choice is written to the
 * shared AppConfig.mLanguageCode and the activity is recreated so its layout reloads in that
 * locale. Storage permission is requested on creation, and the class carries the same
 * asset-to-viewer PDF helpers as LegumeFodderActivityPic1.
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
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ManagerialInformationActivityPic1 extends AppCompatActivity {

    Button BTNA,BTNB,BTNC,BTND,BTNE,BTNF;
    Button btnEnglish, btnTelugu, btnContinue, btnBack;
    String pdf_filename;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managerial_needs_1);

        btnEnglish = findViewById(R.id.btnenglish);
        btnTelugu = findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The code is written before recreate() so that the rebuilt activity, and any
                // screen started afterwards, reads the new value from AppConfig.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(ManagerialInformationActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });

        btnTelugu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppConfig.mLanguageCode = "te";
                LocaleHelper.setLocale(ManagerialInformationActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });
        // This installs a VmPolicy with nothing enabled, replacing any VM-wide StrictMode checks
        // for the rest of the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        BTNA=(Button) findViewById(R.id.btna);
        BTNB=(Button) findViewById(R.id.btnb);
        BTNC=(Button) findViewById(R.id.btnc);
        BTND=(Button) findViewById(R.id.btnd);
        BTNE=(Button) findViewById(R.id.btne);
        BTNF=(Button) findViewById(R.id.btnf);
        // Read and write are requested together only if write is not yet granted. The dialog is
        // asynchronous, so the buttons below are wired without waiting.
        verifyStoragePermissions(this);

       BTNA.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
               // Each topic button starts a new activity on top of this one without finishing it,
               // so this menu stays on the back stack.
               Intent intent = new Intent(getApplicationContext(),GeneralCareMgmtActivityPic1.class);
               startActivity(intent);
           }
       });

        BTNB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),FeedingMgmtActivityPic1.class);
                startActivity(intent);
            }
        });

        BTNC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),HealthCareMgmtActivityPic1.class);
                startActivity(intent);
            }
        });

        BTND.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),ReproductiveManagementActivityPic1.class);
                startActivity(intent);
            }
        });

        BTNE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),MarketingMgmtActivityPic1.class);
                startActivity(intent);
            }
        });

        BTNF.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),WasteProductMgmtActivityPic1.class);
                startActivity(intent);
            }
        });

        btnBack = findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // CategoriesActivityPic is started as a new activity rather than by finishing this
                // one, so this menu remains underneath it.
                Intent intent = new Intent(getApplicationContext(),CategoriesActivityPic.class);
                startActivity(intent);
            }
        });

    }
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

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
     * The named asset is copied into getFilesDir() with MODE_PRIVATE, which overwrites any earlier
     * copy, and is then opened through a FileProvider content URI. A failed copy is logged and
     * ends the method before any viewer starts.
     */
    private void openPDFFiles(String pdf_filename) {

        AssetManager assetManager = getAssets();

        File file = new File(getFilesDir(), pdf_filename);


        try (InputStream in = assetManager.open(pdf_filename);
             OutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return;
        }


        // The authority has to match the app's declared FileProvider, whose paths must include
        // getFilesDir(); otherwise getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), pdf_filename));
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
        pdfOpenintent.setDataAndType(path, "application/pdf");
        // The read grant lets the external viewer open the private file through the URI, and
        // NO_HISTORY removes the viewer from history once the user leaves it.
        pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(pdfOpenintent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The loop copies in chunks of up to 1024 bytes, writing only the bytes each read returned,
     * until read yields -1 at the end of the stream. Closing is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
