/*
 * Lists five cattle-housing topics, each of which can be opened from a row layout or from a button
 * with the same handler body. On a click, the current AppConfig.mLanguageCode decides what is
 * shown: "te" starts TeluguDocumentActivity with an HTML file name, and any other code copies a
 * numbered PDF from the assets into internal storage and opens it in an external viewer through a
 * FileProvider URI. The language buttons set that shared code, pass it to LocaleHelper.setLocale
 * and recreate the screen. Each creation also replaces the VM policy and asks for storage
 * permission when write access is missing.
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

public class HousingActivityPic1 extends AppCompatActivity {
    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Button BTNA, BTNB, BTNC, BTND, BTNE;
    LinearLayout LLA, LLB, LLC, LLD, LLE;
    Button btnEnglish, btnTelugu;
    Button btnContinue, btnBack;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housing_1);
        // An empty policy, built with no detect or penalty calls, replaces the process-wide VM
        // policy, so no VM checks stay active from here on.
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

        // Runs on every creation, including after a language switch; the dialog only appears while
        // write access is still missing.
        verifyStoragePermissions(this);

        LLA.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                // The code is read at click time, not when the listener is set, so the branch
                // follows the latest language choice. For this row, "te" sends "Selection of
                // Site.html" and "en" or any other value opens the asset "1Selection of Site.pdf".
                // The PDF names carry a leading digit from 1 to 5 that follows the row order, and
                // the HTML names do not.
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    // Only the file name travels in the "File" extra, and the key must match the
                    // one TeluguDocumentActivity reads.
                    i.putExtra("File", "Selection of Site.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("1Selection of Site.pdf");
                }
            }
        });

        // The handler is the same as the one on LLA, so the row and its button open the same
        // document; a renamed file must be changed in both, and in both language branches.
        BTNA.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Selection of Site.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("1Selection of Site.pdf");
                }
            }
        });

        LLB.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Space Requirement1.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("2Space Requirement1.pdf");
                }
            }
        });

        BTNB.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Space Requirement1.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("2Space Requirement1.pdf");
                }
            }
        });

        LLC.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Housing systems of cattle and buffaloes.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("3Housing systems of cattle and buffaloes.pdf");
                }
            }
        });

        BTNC.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Housing systems of cattle and buffaloes.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("3Housing systems of cattle and buffaloes.pdf");
                }
            }
        });

        LLD.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Housing of Bulls.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("4Housing of Bulls.pdf");
                }
            }
        });

        BTND.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Housing of Bulls.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("4Housing of Bulls.pdf");
                }
            }
        });

        LLE.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Housing of Calves.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("5Housing of Calves.pdf");
                }
            }
        });

        BTNE.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                if(AppConfig.mLanguageCode.equals("te")) {
                    Intent i = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    i.putExtra("File", "Housing of Calves.html");
                    startActivity(i);
                }
                else
                {
                    openPDFFiles("5Housing of Calves.pdf");
                }
            }
        });


        btnEnglish = (Button) findViewById(R.id.btnenglish);
        btnTelugu = (Button) findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static code outlives this activity, so screens that branch on it later see
                // the new choice.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(HousingActivityPic1.this, AppConfig.mLanguageCode);
                // Rebuilding the activity reruns attachBaseContext and onCreate, which re-inflates
                // the layout and re-registers every listener.
                recreate();

            }
        });
        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode= "te";
                LocaleHelper.setLocale(HousingActivityPic1.this, AppConfig.mLanguageCode);
                recreate();

            }
        });



        btnBack =(Button) findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu one level up is started as a new activity, and this screen is not
                // finished, so it stays in the back stack.
                Intent i1 = new Intent(getApplicationContext(), HousingManagementActivityPic1.class);
                startActivity(i1);

            }
        });

    }

    /**
     * Checks only write access, then requests both storage permissions with request code 1 when it
     * is absent; the call returns at once, before the user answers.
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
     * Each call copies the asset again, overwriting any earlier copy in getFilesDir() because
     * MODE_PRIVATE does not append. The name must be a plain file name, since openFileOutput
     * receives outFile.getName(), which is the last path component, while the URI below is built
     * from the full name.
     */
    private void openPDFFiles(String pdfFileName) {
        AssetManager assetManager = getAssets();
        // Only its getName() is used, because openFileOutput takes a bare name and puts the file
        // in the same files directory.
        File outFile = new File(getFilesDir(), pdfFileName);
        try (InputStream in = assetManager.open(pdfFileName);
             OutputStream out = openFileOutput(outFile.getName(), Context.MODE_PRIVATE)) {

            // Transfer bytes from in to out
            copyFile(in, out);
            // Pushes out any buffered bytes before try-with-resources closes both streams, so the
            // file is complete before it is shared.
            out.flush();
        } catch (Exception e) {
            // A failed copy is logged, and no view intent is sent for a missing or partial file.
            Log.e("tag", e.getMessage());
            return;
        }

        // The authority must match a FileProvider declared for the app, and the files directory
        // must be among that provider's paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, "com.norvino.farming", new File(getFilesDir(), pdfFileName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        // setFlags replaces every flag. The read grant lets the viewer open the content URI
        // without any storage permission, and NO_HISTORY keeps the viewer out of the back stack
        // once the user leaves it.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles ACTION_VIEW for application/pdf; the copied
            // file stays in internal storage.
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads up to 1024 bytes at a time and writes exactly the count returned, stopping at -1; for
     * example, 2500 bytes go out as 1024, 1024 and 452. Neither stream is closed here, because the
     * caller owns both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
