/*
 * Shows a menu of five numbered entry buttons plus two image links, all sharing one click
 * listener. A numbered button starts Fiche, passing its number (1 to 5) as an intent extra whose
 * key is prefixed with AUTHORITY. An image opens its web address in a viewer instead and starts
 * nothing else. onCreate must run first, because it reads AUTHORITY and attaches the listener.
 */
package com.priveza.geostar.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.priveza.geostar.library.GeoStar;
import com.priveza.geostar.library.R;

public final class Study extends Activity {

    /**
     * Prefix for the extra key; stays empty until onCreate reads it from resources.
     */
    private String AUTHORITY = "";


    //Buttons listeners
    private View.OnClickListener button_cont = new View.OnClickListener() {

        public void onClick(View v) {

            // Holds the clicked entry's number, or 99 after an image link has been opened.
            int j = 0;
            //each cont button just needs its number to know the content to display
            if(v.getId() ==  R.id.button_cont_1){
                j=1;
            }
            else if (v.getId() ==  R.id.button_cont_2){
                j=2;
            }
            else if (v.getId() ==  R.id.button_cont_3){
                j=3;
            }
            else if (v.getId() ==  R.id.button_cont_4){
                j=4;
            }
            else if (v.getId() ==  R.id.button_cont_5){
                j=5;
            }else if(v.getId() ==  R.id.img_like){
                Uri uri = Uri.parse("http://goo.gl/30ctu");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                // 99 is the marker the check below uses to skip starting Fiche.
                j=99;
            }//Menu gp image
            else if(v.getId() ==  R.id.img_gp){
                Uri uri = Uri.parse("http://goo.gl/10fL0");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                j=99;
            }
            //just send the cont number through intent extra
            if( j!= 99){
                Intent intent = new Intent();
                intent.setClass(Study.this , Fiche.class);

                // Fiche must read this same key; for example, a click on button_cont_3 sends 3
                // under AUTHORITY + ".CONT".
                intent.putExtra(AUTHORITY + ".CONT" ,j);

                startActivityForResult(intent, 0);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        GeoStar.updateLanguage(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.study);

        // Set before any listener is attached, so every click builds its key with the real prefix.
        AUTHORITY = getString(R.string.AUTHORITY);


        Button cont_1_button = (Button) findViewById(R.id.button_cont_1);
        cont_1_button.setOnClickListener(button_cont);

        Button cont_2_button = (Button) findViewById(R.id.button_cont_2);
        cont_2_button.setOnClickListener(button_cont);

        Button cont_3_button = (Button) findViewById(R.id.button_cont_3);
        cont_3_button.setOnClickListener(button_cont);

        Button cont_4_button = (Button) findViewById(R.id.button_cont_4);
        cont_4_button.setOnClickListener(button_cont);

        Button cont_5_button = (Button) findViewById(R.id.button_cont_5);
        cont_5_button.setOnClickListener(button_cont);

        ImageView img_like = (ImageView) findViewById(R.id.img_like);
        img_like.setOnClickListener(button_cont);

        ImageView img_gp = (ImageView) findViewById(R.id.img_gp);
        // All seven views share one listener, which tells them apart only by view id.
        img_gp.setOnClickListener(button_cont);


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
