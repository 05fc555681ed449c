/*
 * Shows the start screen, whose two buttons each start a new activity: one opens the translation
 * screen and the other the privacy policy screen. Neither handler calls finish, so this screen
 * stays underneath whichever one was opened.
 */
package com.ixmerix.engtomarathi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class StartMain_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_main);

        findViewById(R.id.btnStartTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartMain_Activity.this, Translate_Activity.class));
            }
        });
        findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartMain_Activity.this, PrivacyPolicyActivity.class));
            }
        });
    }
}
