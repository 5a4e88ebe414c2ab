/*
 * Shows a static About Us screen. onCreate inflates the layout, lets ButterKnife fill the
 * annotated views and tints the status bar on Lollipop and later. It then sets the header title,
 * hides the search icon and loads the fade-in animation. The two click handlers either open an
 * external link or play the fade on the back icon and leave the screen.
 */
package com.belviTec.HindiSongsLyrics.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belviTec.HindiSongsLyrics.R;
import com.belviTec.HindiSongsLyrics.Utility.Utill;

public class AboutUsActivity extends AppCompatActivity {

    Utill utilityClass;

    @Bind(R.id.iv_back_home)
    ImageView iv_back_home;

    @Bind(R.id.tv_header_name)
    TextView tv_header_name;

    @Bind(R.id.iv_search)
    ImageView iv_search;

    Animation fadeInAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView because views are looked up in the inflated layout,
        // and deaclaration and initialization both use the bound fields, so they run after it.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        deaclaration();
        initialization();
    }

    private void deaclaration(){
        utilityClass = new Utill(this);
        // The shared header layout is reused here, so this screen overrides its title and removes
        // the search icon it does not use.
        tv_header_name.setText(getResources().getString(R.string.about_us));
        iv_search.setVisibility(View.GONE);
    }

    private void initialization(){
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    }

    @OnClick(R.id.facebook_button)
    public void onFacebookClick(){
        String facebook_link = getResources().getString(R.string.facebook_link);
        // ACTION_VIEW with the parsed URI lets the system choose an app that can open the link
        // held in the facebook_link string resource; startActivity throws
        // ActivityNotFoundException if none can.
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebook_link));
        startActivity(facebookIntent);
    }

    @OnClick(R.id.iv_back_home)
    public void setBack(){
        // fadeInAnimation is loaded in initialization, so this handler relies on onCreate having
        // run; onBackPressed is called right after the animation starts, without waiting for it to
        // end.
        iv_back_home.startAnimation(fadeInAnimation);
        onBackPressed();
    }
}
