/*
 * Builds the launcher menu in a context that is already switched to the saved language, then ties
 * every tap to a screen start. Each of the four sections answers on both its panel and its button,
 * so the two listeners for a section must name the same target class. The language buttons write
 * the choice to AppConfig and to LocaleHelper's preferences, then rebuild the screen. On the
 * rebuild, attachBaseContext reads that choice back.
 */
package com.norvino.farming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher: the four top parts of the guide, each a panel plus its button that open the same
 * screen, and the language buttons that redraw this screen in English or Telugu.
 */
public class CategoriesActivityPic extends AppCompatActivity {
    Button BTNA, BTNB, BTNC, BTND;
    LinearLayout LLA, LLB, LLC, LLD;
    Button btnEnglish, btnTelugu;

    /**
     * Runs before onCreate, so setContentView inflates from the wrapped context.
     * LocaleHelper.onAttach returns a context in the language last saved, or in "en" when nothing
     * has been saved yet.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        // Every id looked up here must exist in activity_categories; otherwise findViewById
        // returns null and the setOnClickListener call below throws a NullPointerException.
        LLA = (LinearLayout) findViewById(R.id.lla);
        LLB = (LinearLayout) findViewById(R.id.llb);
        LLC = (LinearLayout) findViewById(R.id.llc);
        LLD = (LinearLayout) findViewById(R.id.lld);
        BTNA = (Button) findViewById(R.id.btna);
        BTNB = (Button) findViewById(R.id.btnb);
        BTNC = (Button) findViewById(R.id.btnc);
        BTND = (Button) findViewById(R.id.btnd);

        // The application context is enough for the Intent, because startActivity is this
        // activity's own call and the new screen joins this task. Each tap builds a new Intent and
        // so opens a new screen instance.
        LLA.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ManagerialInformationActivityPic1.class);
                startActivity(i);
            }
        });

        BTNA.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ManagerialInformationActivityPic1.class);
                startActivity(i);
            }
        });

        LLB.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), TechnicalInformationActivityPic1.class);
                startActivity(i);
            }
        });

        BTNB.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), TechnicalInformationActivityPic1.class);
                startActivity(i);
            }
        });

        LLC.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DFIActivityPic1.class);
                startActivity(i);
            }
        });

        BTNC.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DFIActivityPic1.class);
                startActivity(i);
            }
        });

        LLD.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DiseaseManagementActivityPic1.class);
                startActivity(i);
            }
        });

        BTND.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), DiseaseManagementActivityPic1.class);
                startActivity(i);
            }
        });

        btnEnglish = (Button) findViewById(R.id.btnenglish);
        btnTelugu = (Button) findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLanguageCode decides which kind of document the topic screens open, while
                // setLocale saves the same code for the resources. Both are set so that the
                // strings and the documents agree.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(CategoriesActivityPic.this, AppConfig.mLanguageCode);
                // recreate destroys and rebuilds this screen, which runs attachBaseContext again.
                // It must come after setLocale, because the rebuilt screen reads the language from
                // the preferences that setLocale has just written. The context that setLocale
                // returns is not needed for this.
                recreate();
            }
        });
        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode= "te";
                LocaleHelper.setLocale(CategoriesActivityPic.this, AppConfig.mLanguageCode);
                recreate();
            }
        });
    }
}
