/*
 * Holds one lazily opened encrypted preference store in a static field: getPreferences fills it on
 * first success, and getListType and getViewMode read per-widget values from it, each falling back
 * to its default when the store is unavailable. The visibility, bundle and keyboard helpers keep
 * no state, and most of them are aliases that forward to hide, show or bundleOf. registrationBody
 * builds a device-registration URL on the mail host.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.os.BundleKt;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import kotlin.Pair;
import kotlin.ResultKt;

import com.bumptech.glide.d_2;

import urls.UriBuilders;

/** Static helpers the screens call to show and hide views, build result bundles and move the keyboard. */
public final class ViewUtils {

    /**
     * Stays null until getPreferences succeeds; ChangedPredicate clears its entries through this
     * field directly, so it can still be null there.
     */
    public static SharedPreferences preferenceStore;

    /** The widgets' settings (list type, view mode, label per widget id), opened once per process; null when the store can't be opened. */
    public static SharedPreferences getPreferences(Context context) {
        if (preferenceStore == null) {
            try {
                // MasterKey keeps its key in the Android keystore; key names are encrypted with
                // AES-256-SIV, so one name always maps to the same stored name, and values with
                // AES-256-GCM.
                MasterKey masterKey = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
                // The file name picks the stored file, so a different name would read an empty
                // store and lose the widgets' saved settings.
                preferenceStore = EncryptedSharedPreferences.create(context, "com.zoho.mail.task.features.widgets.TodayListWidget", masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Exception e) {
            }
        }
        // After a failure the field is still null, so the next call tries to open the store again.
        return preferenceStore;
    }

    private ViewUtils() {
    }

    /**
     * GONE also removes the view from layout, while invisible keeps its space.
     */
    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void gone(View view) {
        hide(view);
    }

    public static void hideView(View view) {
        hide(view);
    }

    public static void visible(View view) {
        show(view);
    }

    public static void makeVisible(View view) {
        show(view);
    }

    /**
     * Each value must be a type a Bundle can hold; BundleKt.bundleOf throws
     * IllegalArgumentException for any other.
     */
    public static Bundle bundleOf(Pair<String, ?>... pairs) {
        return BundleKt.bundleOf(pairs);
    }

    public static Bundle toBundle(Pair<String, ?>... pairs) {
        return bundleOf(pairs);
    }

    public static Bundle makeBundle(Pair<String, ?>... pairs) {
        return bundleOf(pairs);
    }

    public static Bundle createBundle(Pair<String, ?>... pairs) {
        return bundleOf(pairs);
    }

    /**
     * Rethrows the exception held in a failed kotlin.Result's boxed value; a successful value
     * passes without effect.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static void hideKeyboard(View view) {
        // Flag 0 hides the keyboard however it was opened; a view not attached to a window has no
        // token, and nothing is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        // Focus comes first because the input method shows only for the focused view;
        // SHOW_IMPLICIT lets the system decline the request.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static String registrationBody(String insId, String token, boolean isWhiteLabel) {
        // Example: insId A, token B and false give
        // mailBaseUrl/zm/MailAppAPI?action=registerDevice&insId=A&token=B&isWhiteLabel=false, with
        // each value percent-encoded by Uri.Builder.
        return UriBuilders.INSTANCE.buildUri(d_2.mailBaseUrl, "/zm/MailAppAPI", "action", "registerDevice")
                .appendQueryParameter("insId", insId)
                .appendQueryParameter("token", token)
                .appendQueryParameter("isWhiteLabel", String.valueOf(isWhiteLabel))
                .toString();
    }

    public static String getListType(Context context, int appWidgetId) {
        SharedPreferences preferences = getPreferences(context);
        // Keys are per widget id, so id 12 reads appwidget_12; an absent key or an unopened store
        // gives today.
        return preferences == null ? "today" : preferences.getString("appwidget_" + appWidgetId, "today");
    }

    public static String getViewMode(Context context, int appWidgetId) {
        SharedPreferences preferences = getPreferences(context);
        // Same lookup under view_mode_ plus the id, with compact as the fallback.
        return preferences == null ? "compact" : preferences.getString("view_mode_" + appWidgetId, "compact");
    }
}
