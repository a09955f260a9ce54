package com.pelvelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvelio.application.module.NetworkModule;
import com.pelvelio.presentation.page.settings.SettingsActivity;
import com.pelvelio.presentation.page.startpage.StartpageActivity;
import com.pelvelio.stubserver.ApiServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric from its manifest, against the stand-in
 * API server from stubs/server, which the setting of NetworkModule points it at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty(NetworkModule.API_URL_SETTING, server.getBaseUrl());
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Starts the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with the id below the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of all visible TextViews below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Opens the settings page from the start page's action bar, as a user would, and waits until its
     * form is loaded (the saved login data replace the field's text).
     */
    public static SettingsActivity openSettings() {
        StartpageActivity start = Robolectric.buildActivity(StartpageActivity.class).setup().get();
        click(start, R.id.actionbar_settings);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent.getComponent().getClassName().equals(SettingsActivity.class.getName()));
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).create();
        final EditText mail = (EditText) controller.get().findViewById(R.id.login_mail_et);
        final Editable before = mail.getText();
        controller.start().postCreate(null).resume().visible();
        await(() -> mail.getText() != before);
        return controller.get();
    }

    /**
     * Logs in through the settings page (typed data, "log in") and returns the start page that the app
     * then opens.
     */
    public static StartpageActivity logInThroughSettings(String email, String password) {
        final SettingsActivity settings = openSettings();
        ((EditText) settings.findViewById(R.id.login_mail_et)).setText(email);
        ((EditText) settings.findViewById(R.id.login_password_et)).setText(password);
        click(settings, R.id.login_button);
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertTrue("not logged in", App.getApplication().isLoggedIn());
        return next(settings, StartpageActivity.class);
    }

    /**
     * Registers the address through the settings page's register tab (terms of use ticked, the
     * newsletter as given) and returns the start page that the app then opens.
     */
    public static StartpageActivity registerThroughSettings(String email, boolean newsletter) {
        final SettingsActivity settings = openSettings();
        click(settings, R.id.login_register_tab);
        ((EditText) settings.findViewById(R.id.register_mail_et)).setText(email);
        click(settings, R.id.register_checkbox_terms_of_use);
        if (newsletter) {
            click(settings, R.id.register_checkbox_newsletter);
        }
        click(settings, R.id.register_button);
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        return next(settings, StartpageActivity.class);
    }

    /** The list of the latest dialog (a framework or support AlertDialog with items). */
    public static android.widget.ListView dialogList() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
    }

    /** The item texts of the latest dialog. */
    public static List<String> dialogItems() {
        android.widget.ListView list = dialogList();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return items;
    }

    /** Taps the item with the given text in the latest dialog. */
    public static void clickDialogItem(String text) {
        int position = dialogItems().indexOf(text);
        assertTrue(text + " not in " + dialogItems(), position >= 0);
        dialogList().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
