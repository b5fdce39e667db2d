/*
 * Lists seven disease topics and lets the user switch the app language. The first topic opens
 * InfectiousDiseasesActivityPic1. Each of the other six opens one PDF asset through openPDFFiles,
 * which copies the asset into internal storage with copyFile, exposes it through a FileProvider
 * URI and asks an external viewer to show it. Each topic has a row and a button bound to the same
 * action. The English and Telugu buttons write the shared AppConfig.mLanguageCode and rebuild the
 * activity, but the documents opened here do not depend on that value.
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

public class DiseasesActivityPic1 extends AppCompatActivity {
    /**
     * Rows and buttons pair by letter, so LLA goes with BTNA, LLB with BTNB and so on up to LLG
     * with BTNG. Each pair gets an identical listener, which makes the whole row as well as its
     * button respond to a tap.
     */
    LinearLayout LLA, LLB, LLC, LLD, LLE, LLF, LLG;
    Button BTNA, BTNB, BTNC, BTND, BTNE, BTNF, BTNG;
    /**
     * Request code attached to the storage permission prompt.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    Button btnBack, btnEnglish, btnTelugu;
    Button btnContinue;

    /**
     * The base context must be wrapped here, before onCreate, because the activity's resources
     * come from the context attached at this point. The context returned by LocaleHelper.onAttach,
     * called with "en", becomes that base.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diseases_1);

        btnEnglish =  findViewById(R.id.btnenglish);
        btnTelugu = findViewById(R.id.btntelugu);
        // The language buttons are wired before the rest of the screen.
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is stored in the shared AppConfig field rather than in this activity.
                // Screens such as DiseaseManagementActivityPic1 read it on each tap to choose HTML
                // over PDF.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(DiseasesActivityPic1.this, AppConfig.mLanguageCode);
                // recreate() destroys and rebuilds this activity, so attachBaseContext and
                // onCreate run again and the layout is inflated anew.
                recreate();
            }
        });

        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode = "te";
                LocaleHelper.setLocale(DiseasesActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });


        // A VM policy built with no detections replaces whatever VM policy was in force for the
        // whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        LLA = findViewById(R.id.lla);
        LLB = findViewById(R.id.llb);
        LLC = findViewById(R.id.llc);
        LLD = findViewById(R.id.lld);
        LLE = findViewById(R.id.lle);
        LLF = findViewById(R.id.llf);
        LLG = findViewById(R.id.llg);

        BTNA = findViewById(R.id.btna);
        BTNB = findViewById(R.id.btnb);
        BTNC = findViewById(R.id.btnc);
        BTND = findViewById(R.id.btnd);
        BTNE = findViewById(R.id.btne);
        BTNF = findViewById(R.id.btnf);
        BTNG = findViewById(R.id.btng);

        // The request is asynchronous, and the listeners below are set whether or not the user
        // later grants it.
        verifyStoragePermissions(this);

        LLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other six topics, this one opens another screen instead of a PDF.
                Intent intent = new Intent(getApplicationContext(), InfectiousDiseasesActivityPic1.class);
                startActivity(intent);
            }
        });

        BTNA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), InfectiousDiseasesActivityPic1.class);
                startActivity(intent);
            }
        });
        LLB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leading digit and the spaces are part of the asset name. If the name does
                // not match an asset exactly, the copy fails and nothing opens.
                openPDFFiles("2Aflatoxin affection.pdf");
            }
        });

        BTNB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("2Aflatoxin affection.pdf");
            }
        });
        LLC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("3Metabolic diseases DCS.pdf");
            }
        });

        BTNC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("3Metabolic diseases DCS.pdf");
            }
        });
        LLD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("4Nutritional Deficiency Diseases.pdf");
            }
        });
        BTND.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("4Nutritional Deficiency Diseases.pdf");
            }
        });
        LLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("5Obstetrical diseases.pdf");
            }
        });
        BTNE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("5Obstetrical diseases.pdf");
            }
        });
        LLF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("6Parasitic diseases.pdf");
            }
        });
        BTNF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("6Parasitic diseases.pdf");
            }
        });
        LLG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("7General health problems & Control measures.pdf");
            }
        });

        BTNG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDFFiles("7General health problems & Control measures.pdf");
            }
        });

        btnBack = findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous menu is started as a new activity, and this one is left on the back
                // stack because finish() is not called.
                Intent intent = new Intent(getApplicationContext(), DiseaseControlMgmtActivityPic1.class);
                startActivity(intent);
            }
        });

    }




    /**
     * Prompts only when the write permission is missing, and then asks for read and write together
     * in one request.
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
        // Only file.getName() reaches openFileOutput, which places the file in getFilesDir(). That
        // is the same location that the File rebuilt for the URI points to.
        File file = new File(getFilesDir(), filename);
        // Both streams are closed by try-with-resources even if the copy throws. MODE_PRIVATE
        // truncates any earlier copy, so repeated taps rewrite the file rather than growing it.
        try (InputStream in = assetManager.open(filename);
             OutputStream out = openFileOutput(file.getName(), Context.MODE_PRIVATE)) {
            copyFile(in, out);
            out.flush();
        } catch(Exception e) {
            // A failed copy is logged, and no viewer is sent a missing or partial file.
            Log.e("tag", e.getMessage());
            return;
        }
        // The authority passed here must match a FileProvider declared for this app with a path
        // covering the files directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), filename));
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setDataAndType(path, "application/pdf");
        // Read access is granted only to the app that receives this intent, and NO_HISTORY drops
        // the viewer from the back stack once the user leaves it.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no installed app that handles application/pdf, the user is told so.
        try {
            startActivity(intent1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loops until read signals end of stream with -1, writing exactly the bytes read each time.
     * For example, a 3000-byte asset takes the writes 1024, 1024 and 952.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }



    }


}
