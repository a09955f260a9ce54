/*
 * A dialog without a title whose three buttons record the user's answer to the rating prompt in
 * SettingsHandler. "Now" and "Never" set dontshowagain so AppRater stops prompting, and "Now" also
 * tries to open the store page. "Later" resets the launch counter and the first-launch time, so
 * both the launch count and the five-day wait start over.
 */
package com.pelvelio.presentation.appRater;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvelio.R;
import com.pelvelio.SettingsHandler;

class AppRaterDialog extends Dialog implements View.OnClickListener {
    private Button mNow;
    private Button mLater;
    private Button mNever;
    private Context mContext;
    private SettingsHandler mSettings;

    public AppRaterDialog(Context context, SettingsHandler settings) {
        super(context);
        mContext = context;
        mSettings = settings;
        // requestWindowFeature has to come before setContentView, otherwise Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_apprating);
        mNow = (Button) findViewById(R.id.apprating_btn_now);
        mLater = (Button) findViewById(R.id.apprating_btn_later);
        mNever = (Button) findViewById(R.id.apprating_btn_never);
        mNow.setOnClickListener(this);
        mLater.setOnClickListener(this);
        mNever.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.apprating_text);
        // The string resource holds HTML, so Html.fromHtml renders its markup as styled text.
        textView.setText(Html.fromHtml(context.getString(R.string.app_rater_dialog_html_text)));
    }

    @Override
    public void onClick(View v) {
        // Each button is matched by identity against the references found in the constructor.
        if (v == mNow) {
            if (mSettings != null) {
                // The opt-out is committed before the store is launched, so it is kept even if no
                // store app can be opened.
                mSettings.set("dontshowagain", "true");
                mSettings.commit();
            }
            // Without an app for market URIs there is no store to open, and the dialog just closes.
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelvelio")));
            } catch (ActivityNotFoundException ignored) {
            }
            dismiss();
        } else if (v == mLater) {
            // After this, the next AppRater call counts from 1 again and measures the five days
            // from the current time.
            mSettings.set("launch_count", "0");
            mSettings.set("date_firstlaunch", "" + System.currentTimeMillis());
            mSettings.commit();
            dismiss();
        } else if (v == mNever) {
            if (mSettings != null) {
                mSettings.set("dontshowagain", "true");
                mSettings.commit();
            }
            dismiss();
        }
    }
}
