/*
 * Opens the legume fodder screen from either the row or its button, and sends Back to the
 * technical information menu. The language buttons set the process-wide document language and save
 * it through LocaleHelper. They then recreate the screen, and its attachBaseContext applies the
 * saved locale to the new layout.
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
 * Fodder production menu: its one row opens the legume fodders.
 */
public class FodderProductionActivityPic1 extends AppCompatActivity {
    Button BTNA;
    LinearLayout LLA;
    Button btnEnglish, btnTelugu;
    Button btnBack;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language, or "en" by default, is applied here rather than in onCreate, because
        // the resources must already be in that locale when the layout inflates.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fodder_production_1);

        // Both ids must exist in activity_fodder_production_1, or the setOnClickListener calls
        // below throw a NullPointerException.
        LLA = (LinearLayout) findViewById(R.id.lla);
        BTNA = (Button) findViewById(R.id.btna);

        // Each click builds a new Intent for LegumeFodderActivityPic1. NavigationTest taps btna
        // here and expects exactly this class.
        LLA.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), LegumeFodderActivityPic1.class);
                startActivity(i);
            }
        });

        BTNA.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), LegumeFodderActivityPic1.class);
                startActivity(i);
            }
        });

        btnEnglish = (Button) findViewById(R.id.btnenglish);
        btnTelugu = (Button) findViewById(R.id.btntelugu);

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLanguageCode is static, so this choice also reaches every topic screen opened
                // afterwards, not only this one.
                AppConfig.mLanguageCode = "en";
                LocaleHelper.setLocale(FodderProductionActivityPic1.this, AppConfig.mLanguageCode);
                recreate();
            }
        });
        btnTelugu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.mLanguageCode= "te";
                LocaleHelper.setLocale(FodderProductionActivityPic1.this, AppConfig.mLanguageCode);
                // recreate must follow setLocale; run earlier, the rebuilt screen would still read
                // the previous language from the preferences.
                recreate();
            }
        });

        btnBack =(Button) findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back starts TechnicalInformationActivityPic1 rather than finishing this screen.
                // NavigationTest's path from legumes to fodder to technical relies on this target.
                Intent i1 = new Intent(getApplicationContext(), TechnicalInformationActivityPic1.class);
                startActivity(i1);
            }
        });
    }
}
