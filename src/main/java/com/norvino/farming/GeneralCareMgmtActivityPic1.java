package com.norvino.farming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * General care management: the guide has no topics here yet, so the screen shows its title in the action bar and a
 * Back button to the managerial information menu.
 */
public class GeneralCareMgmtActivityPic1 extends AppCompatActivity {
    Button btnBack;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "en"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_only);

        btnBack = (Button) findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ManagerialInformationActivityPic1.class);
                startActivity(i);
            }
        });
    }
}
