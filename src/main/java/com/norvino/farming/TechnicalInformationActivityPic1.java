/*
 * Offers three sections, each reachable through a panel and a button: housing management, fodder
 * production and farm machinery. It shares the language switch and the Back button with the other
 * menus. The screen inflates in the locale that attachBaseContext restores from LocaleHelper's
 * preferences. A language tap sets AppConfig.mLanguageCode, saves the same code and recreates the
 * screen, so the strings and the later documents use one language. Back returns to the launcher by
 * starting it again.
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
 * Technical information menu: housing management, fodder production and farm machinery, each a panel
 * plus its button that open the same screen.
 */
public class TechnicalInformationActivityPic1 extends AppCompatActivity {
    /**
     * Letters pair a panel with its button: LLA with BTNA, LLB with BTNB, LLC with BTNC. Each pair
     * starts the same screen.
     */
    Button BTNA, BTNB, BTNC;
    LinearLayout LLA, LLB, LLC;
    Button btnEnglish, btnTelugu;
    Button btnBack;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the language saved last, or "en" when none was saved. This must happen at attach
        // time so that setContentView in onCreate sees the localized resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_information_1);

        // All six ids, plus the language and Back ids below, must be in
        // activity_technical_information_1; a missing one yields null and a NullPointerException
        // on its listener.
        LLA = (LinearLayout) findViewById(R.id.lla);
        LLB = (LinearLayout) findViewById(R.id.llb);
        LLC = (LinearLayout) findViewById(R.id.llc);
        BTNA = (Button) findViewById(R.id.btna);
        BTNB = (Button) findViewById(R.id.btnb);
        BTNC = (Button) findViewById(R.id.btnc);

        // The application context suffices because the activity's own startActivity launches the
        // Intent. Each click makes a new HousingManagementActivityPic1 instance.
        LLA.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HousingManagementActivityPic1.class);
                startActivity(i);
            }
        });

        BTNA.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), HousingManagementActivityPic1.class);
                startActivity(i);
            }
        });

        // NavigationTest taps llb here and expects FodderProductionActivityPic1, so this target
        // and BTNB's must stay the same.
        LLB.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FodderProductionActivityPic1.class);
                startActivity(i);
            }
        });

        BTNB.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FodderProductionActivityPic1.class);
                startActivity(i);
            }
        });

        LLC.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FarmMachineryActivityPic1.class);
                startActivity(i);
            }
        });

        BTNC.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FarmMachineryActivityPic1.class);
                startActivity(i);
            }
        });

        btnEnglish = (Button) findViewById(R.id.btnenglish);
        btnTelugu = (Button) findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static document language first, then saves the same code so that it
                // outlives this screen's recreation.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(TechnicalInformationActivityPic1.this, AppConfig.mLanguageCode);
                // recreate rebuilds the activity and calls attachBaseContext again, which picks up
                // the code just saved. Reversing these two lines would keep the old language.
                recreate();
            }
        });
        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode= "te";
                LocaleHelper.setLocale(TechnicalInformationActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });

        btnBack =(Button) findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the launcher as a new screen instead of finishing this one;
                // NavigationTest expects CategoriesActivityPic from btnback.
                Intent i1 = new Intent(getApplicationContext(), CategoriesActivityPic.class);
                startActivity(i1);
            }
        });
    }
}
