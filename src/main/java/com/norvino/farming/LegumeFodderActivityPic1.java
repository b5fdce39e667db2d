/*
 * Shows a list of legume fodder topics and opens the chosen one in the current language. Each of
 * four rows and its matching button share one branch: when AppConfig.mLanguageCode is "te", the
 * topic's HTML name goes to TeluguDocumentActivity. Otherwise openPDFFiles copies the PDF of the
 * same name from the assets into private storage and hands it to an external viewer through a
 * FileProvider URI. The language buttons write that shared static code and recreate the activity,
 * so later taps and other screens reading AppConfig see the new choice.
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

public class LegumeFodderActivityPic1 extends AppCompatActivity {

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
        setContentView(R.layout.activity_legume_fodder_1);

        btnEnglish = findViewById(R.id.btnenglish);
        btnTelugu = findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The code is stored in the static AppConfig field before recreate() because the
                // click handlers read it at tap time, not once at startup. recreate() then
                // inflates the layout again under the new locale.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(LegumeFodderActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });

        btnTelugu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This follows the same steps as the English button. "te" is the only value that
                // sends topic taps to the HTML viewer; any other code falls through to the PDF
                // path.
                AppConfig.mLanguageCode = "te";
                LocaleHelper.setLocale(LegumeFodderActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });
        // An empty builder yields a VmPolicy with no checks enabled, and setting it replaces
        // whatever VM policy was in effect for the whole process.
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

        // A request is made only when write access is missing. The request is asynchronous, so
        // onCreate goes on wiring listeners before the user answers.
        verifyStoragePermissions(this);

        LLA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A row and its button use the same branch and base name, so tapping either gives
                // the same result; the HTML and PDF names differ only in extension.
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Cow pea.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Cow pea.pdf");
                }
            }
        });

        BTNA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Cow pea.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Cow pea.pdf");
                }
            }
        });

        LLB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Desmanthus.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Desmanthus.pdf");
                }
            }
        });

        BTNB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Desmanthus.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Desmanthus.pdf");
                }
            }
        });

        LLC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Lucerne.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Lucerne.pdf");
                }
            }
        });

        BTNC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Lucerne.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Lucerne.pdf");
                }
            }
        });

        LLD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Stylo.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Stylo.pdf");
                }
            }
        });

        BTND.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppConfig.mLanguageCode.equals("te")){
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Stylo.html");
                    startActivity(intent);
                }else {
                    openPDFFiles("Stylo.pdf");
                }
            }
        });


        btnBack = findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This starts a new FodderProductionActivityPic1 without finishing this one, which
                // stays beneath it on the back stack.
                Intent intent = new Intent(getApplicationContext(),FodderProductionActivityPic1.class);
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
     * Only WRITE_EXTERNAL_STORAGE is checked, but both permissions in PERMISSIONS_STORAGE are
     * requested together under request code 1; if write is already granted, nothing is requested.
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
     * The asset with exactly this name is copied into getFilesDir() under the same name, and that
     * copy is offered to a PDF viewer. A missing asset makes assetManager.open throw, and the
     * catch turns that into a log line and an early return.
     */
    private void openPDFFiles(String pdf_filename) {

        AssetManager assetManager = getAssets();

        // Only getName() is used, which returns the last path component, so for a plain name such
        // as "Stylo.pdf" the private copy is named exactly like the asset.
        File file = new File(getFilesDir(), pdf_filename);


        // MODE_PRIVATE replaces any earlier copy, and try-with-resources closes both streams even
        // if copyFile throws.
        try (InputStream in = assetManager.open(pdf_filename);
             OutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            return;
        }


        // The authority must match a FileProvider the app declares, with paths covering
        // getFilesDir(); otherwise getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), pdf_filename));
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
        pdfOpenintent.setDataAndType(path, "application/pdf");
        // The read grant lets the receiving viewer open this one private file through its URI, and
        // NO_HISTORY drops the viewer from history once the user leaves it.
        pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(pdfOpenintent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The loop copies in chunks of up to 1024 bytes and writes only the count each read returns.
     * For example, a 2500-byte asset goes out as 1024, 1024 and 452 bytes, and then read returns
     * -1. Closing the streams is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
