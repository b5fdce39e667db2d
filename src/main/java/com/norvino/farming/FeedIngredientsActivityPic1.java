/*
 * Shows a list of feed ingredients, where each tap opens a document about one of them in the
 * language chosen at that moment. The two language buttons store a code in the shared static
 * AppConfig.mLanguageCode, apply it through LocaleHelper, and recreate the activity so the layout
 * reloads with the matching resources. When the code is "te", each row or button starts
 * TeluguDocumentActivity and passes an HTML file name in the "File" extra. Otherwise it passes the
 * matching PDF name to openPDFFiles, which copies that asset into the app's files directory and
 * hands a FileProvider content URI to an external PDF viewer. Storage permission is checked during
 * onCreate, after the views are bound and before the listeners are attached.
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

public class FeedIngredientsActivityPic1 extends AppCompatActivity{

    /**
     * btnEnglish and btnTelugu switch the language, and btnBack returns to the feeding screen; all
     * three are bound in onCreate.
     */
    Button btnEnglish, btnTelugu, btnBack, btnContinue;
    /**
     * Each row LLA to LLE opens the same document as the button with the same letter (LLA with
     * BTNA, up to LLE with BTNE), so tapping a row or its button gives the same result.
     */
    LinearLayout LLA, LLB, LLC, LLD, LLE;
    /**
     * BTNF to BTNU have no row counterpart, and each opens exactly one document; the letters A to
     * U give 21 buttons in all.
     */
    Button BTNA, BTNB, BTNC, BTND, BTNE, BTNF, BTNG, BTNH, BTNI, BTNJ, BTNK, BTNL, BTNM, BTNN, BTNO, BTNP, BTNQ, BTNR, BTNS, BTNT, BTNU;

    /**
     * Request code given to requestPermissions, so a permission callback can tell this storage
     * prompt apart from others.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper.onAttach, with "en" passed in, before any
        // resource is looked up; recreate() goes through this step again, so a language switch
        // takes effect here.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call; without it every lookup
        // returns null and the first setOnClickListener throws a NullPointerException.
        setContentView(R.layout.activity_feed_ingredients_1);

        btnEnglish = (Button) findViewById(R.id.btnenglish);
        btnTelugu = (Button) findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code goes into a shared static field that every document listener reads at
                // click time rather than at creation, so the choice decides which branch the next
                // tap takes.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(FeedIngredientsActivityPic1.this, AppConfig.mLanguageCode);
                // recreate() destroys and rebuilds this activity, so attachBaseContext and
                // onCreate run again and the strings reload in the new locale.
                recreate();
            }});
        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact value "te" selects the HTML branch in the listeners; any other
                // code leads to the PDF path.
                AppConfig.mLanguageCode = "te";
                LocaleHelper.setLocale(FeedIngredientsActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }});

        // Builds a VM policy with no detections enabled and installs it for the whole process,
        // replacing any policy set earlier.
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
        BTNF = (Button) findViewById(R.id.btnf);
        BTNG = (Button) findViewById(R.id.btng);
        BTNH = (Button) findViewById(R.id.btnh);
        BTNI = (Button) findViewById(R.id.btni);
        BTNJ = (Button) findViewById(R.id.btnj);
        BTNK = (Button) findViewById(R.id.btnk);
        BTNL = (Button) findViewById(R.id.btnl);
        BTNM = (Button) findViewById(R.id.btnm);
        BTNN = (Button) findViewById(R.id.btnn);
        BTNO = (Button) findViewById(R.id.btno);
        BTNP = (Button) findViewById(R.id.btnp);
        BTNQ = (Button) findViewById(R.id.btnq);
        BTNR = (Button) findViewById(R.id.btnr);
        BTNS = (Button) findViewById(R.id.btns);
        BTNT = (Button) findViewById(R.id.btnt);
        BTNU = (Button) findViewById(R.id.btnu);

        // The permission request is asynchronous, and the listeners below are attached whatever
        // the user answers; the copy in openPDFFiles writes to internal storage through
        // openFileOutput.
        verifyStoragePermissions(FeedIngredientsActivityPic1.this);

        // AppConfig.mLanguageCode must be non-null when this runs, since equals is called on it
        // directly; the same precondition holds for every document listener below.
        LLA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    // The Telugu viewer is named explicitly, so no chooser appears, and only the
                    // file name travels in the "File" extra for the receiver to resolve.
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Animal Fat Vegetable Fat.html");
                    startActivity(intent);
                } else {
                    // The English name must match an asset file exactly, including spaces and
                    // case; if it does not, assetManager.open throws, the error is logged, and no
                    // viewer opens.
                    openPDFFiles("Animal Fat Vegetable Fat.pdf");
                }
            }
        });

        // Same target as the LLA row, so the HTML and PDF names here must be kept in step with
        // those above.
        BTNA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Animal Fat Vegetable Fat.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Animal Fat Vegetable Fat.pdf");
                }
            }
        });

        LLB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Bajra.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Bajra.pdf");
                }
            }
        });

        BTNB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Bajra.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Bajra.pdf");
                }
            }
        });

        LLC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Barley.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Barley.pdf");
                }
            }
        });

        BTNC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Barley.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Barley.pdf");
                }
            }
        });

        LLD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Broken Rice.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Broken Rice.pdf");
                }
            }
        });

        BTND.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Broken Rice.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Broken Rice.pdf");
                }
            }
        });

        LLE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Coconut meal.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Coconut meal.pdf");
                }
            }
        });

        BTNE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Coconut meal.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Coconut meal.pdf");
                }
            }
        });

        // From BTNF on, the buttons stand alone; changing a document means editing only this one
        // listener.
        BTNF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Cotton seed meal.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Cotton seed meal.pdf");
                }
            }
        });

        BTNG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Groundnut oilcake.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Groundnut oilcake.pdf");
                }
            }
        });

        BTNH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Linseed meal.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Linseed meal.pdf");
                }
            }
        });

        BTNI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Maize.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Maize.pdf");
                }
            }
        });

        BTNJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    // The "&" is part of the file name and is passed unchanged, so the HTML file
                    // must carry it literally in its name.
                    intent.putExtra("File", "Minerals&Vitamins Requirements.html");
                    startActivity(intent);
                } else {
                    // The asset must also contain "&" literally; getUriForFile later builds the
                    // content URI from the same name.
                    openPDFFiles("Minerals&Vitamins Requirements.pdf");
                }
            }
        });

        BTNK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Molasses.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Molasses.pdf");
                }
            }
        });

        BTNL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Mustard cake.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Mustard cake.pdf");
                }
            }
        });

        BTNM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Oats.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Oats.pdf");
                }
            }
        });

        BTNN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Rice bran.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Rice bran.pdf");
                }
            }
        });

        BTNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Rice polishing.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Rice polishing.pdf");
                }
            }
        });

        BTNP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Sesame seed meal.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Sesame seed meal.pdf");
                }
            }
        });

        BTNQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Sorghum.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Sorghum.pdf");
                }
            }
        });

        BTNR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Soybean meal.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Soybean meal.pdf");
                }
            }
        });

        BTNS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Sunflower oilcake.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Sunflower oilcake.pdf");
                }
            }
        });

        BTNT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Wheat bran.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Wheat bran.pdf");
                }
            }
        });

        BTNU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mLanguageCode.equals("te")) {
                    Intent intent = new Intent(getApplicationContext(), TeluguDocumentActivity.class);
                    intent.putExtra("File", "Wheat.html");
                    startActivity(intent);
                } else {
                    openPDFFiles("Wheat.pdf");
                }
            }
        });

        // btnBack is bound separately from the document buttons because it navigates to another
        // screen rather than opening a file.
        btnBack = (Button) findViewById(R.id.btnback);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the feeding management screen as a new activity; this activity is not
                // finished here.
                Intent intent = new Intent(getApplicationContext(), FeedingMgmtActivityPic1.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Static so that any activity can call it. It prompts only while the write permission is not
     * granted, so once that is granted, later calls do nothing.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the write permission is checked, but both entries in PERMISSIONS_STORAGE are
        // requested together in one prompt.
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    // Copies the bundled asset into internal storage and opens it in a PDF viewer via the FileProvider
    private void openPDFFiles (String pdfFileName) {

        // The PDFs ship as assets, which an external app cannot read directly, so each one is
        // first copied to a real file.
        AssetManager assetManager = getAssets();
        // openFileOutput writes into getFilesDir(), so this File and the stream below refer to the
        // same path; only its name is passed on.
        File outputFile = new File(getFilesDir(), pdfFileName);
        // try-with-resources closes both streams even when the copy fails; MODE_PRIVATE truncates
        // any earlier copy, so every tap rewrites the file from the asset.
        try (InputStream in = assetManager.open(pdfFileName);
             OutputStream out = openFileOutput(outputFile.getName(), Context.MODE_PRIVATE)) {
            // The streams are owned here, and copyFile only moves bytes between them without
            // closing either one.
            copyFile(in, out);
            // Flushes buffered bytes before the implicit close, so the file is complete before a
            // viewer reads it.
            out.flush();
        } catch (Exception e) {
            // A failed copy is logged and the method returns, so no viewer is given a missing or
            // partial file.
            Log.e("tag", e.getMessage());
            return;
        }

        // The authority "com.norvino.farming" must equal the provider authority declared for this
        // app, and the files directory must be covered by its path configuration; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(FeedIngredientsActivityPic1.this, "com.norvino.farming", new File(getFilesDir(), pdfFileName));

        // Setting the intent for pdf reader
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type, not the file extension, decides which installed apps are offered to open
        // the URI.
        intent.setDataAndType(pdfUri, "application/pdf");
        // setFlags replaces all flags. NO_HISTORY keeps the viewer out of the back stack once the
        // user leaves it, and GRANT_READ_URI_PERMISSION lets the viewer read this content URI
        // without any storage permission of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no installed app handles application/pdf, this throws ActivityNotFoundException,
        // and the user is told so.
        try {
            // The viewer runs as a separate activity, so the method returns at once and does not
            // wait for the document to close.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams the data in chunks of up to 1024 bytes so that a whole PDF is never held in memory.
     * For example, a 2500-byte asset is copied as reads of 1024, 1024 and 452 bytes, and the
     * fourth read returns -1.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read may return fewer bytes than the buffer holds even before the end, so the loop stops
        // only on -1, never on a short read.
        while((read = in.read(buffer)) != -1) {
            // Writes only the count just read, so the last partial chunk is not padded with stale
            // bytes left in the buffer from the previous pass.
            out.write(buffer, 0, read);
        }
    }

}
