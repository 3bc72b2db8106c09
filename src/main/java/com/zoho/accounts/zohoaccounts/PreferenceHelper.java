/*
 * Stores and reads app settings in two places: an encrypted store built fresh on each call through
 * EncryptedSharedPreferenceBuilder, and a plain SharedPreferences file named by SHARED_PREF. The
 * combined setters try the encrypted store first and write to the plain file only when that
 * throws. The combined getters return the encrypted value when it is non-null and otherwise, or on
 * any exception, fall back to the plain file. saveKeyForKeystore and getKeyForKeystore keep values
 * in the plain file as JSON holding KeyStoreHelper ciphertext, alias and IV, so keys written by
 * one of that pair should be read only by the other.
 */
package com.zoho.accounts.zohoaccounts;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.accounts.zohoaccounts.constants.ResourceType;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages both encrypted shared preferences and regular 'shared preferences'.
 */

class PreferenceHelper {

    /**
     * When set, getStoredPref returns this instance instead of opening SHARED_PREF, so every plain
     * read and write goes to it.
     */
    private static SharedPreferences sharedPreferences;
    private static final String SHARED_PREF = "iamlib.properties";

    /**
     * If the encrypted write throws for any reason, the error is logged and the value lands in the
     * plain file instead, so the caller never sees the exception.
     */
    public static void setIntoEncryptedPrefOrSharedPref(Context context, String key, String value) {
        try {
            setIntoEncryptedSharedPref(context, key, value);
        } catch (Exception e) {
            LogUtil.sendLogs(e);
            setIntoStoredPref(context, key, value);
        }
    }

    public static void setIntoEncryptedSharedPref(Context context, String key, String value) {
        EncryptedSharedPreferenceBuilder encryptedSharedPreference = new EncryptedSharedPreferenceBuilder(context);
        encryptedSharedPreference.setIntoEncryptedStoredPref(key, value);
    }

    public static void setIntoEncryptedSharedPref(Context context, String key, Boolean value) {
        EncryptedSharedPreferenceBuilder encryptedSharedPreference = new EncryptedSharedPreferenceBuilder(context);
        encryptedSharedPreference.setIntoEncryptedStoredPref(key, value);
    }

    public static void setIntoEncryptedPrefOrSharedPref(Context context, String key, Boolean value) {
        try {
            setIntoEncryptedSharedPref(context, key, value);
        } catch (Exception e) {
            LogUtil.sendLogs(e);
            setBooleanIntoStoredPref(context, key, value);
        }
    }

    /**
     * Whether the encrypted store is used depends on the string lookup for the key; only a
     * non-null result leads to the encrypted boolean read, which defaults to false.
     */
    public static Boolean getBooleanFromEncryptedPrefAndSharedPref(Context context, String key) {
        try {
            if (!Objects.equals(getFromEncryptedSharedPref(context, key), null)) {
                return getBooleanFromEncryptedSharedPref(context, key);
            }
            // The encrypted store had nothing under the key, so the plain file decides, also
            // defaulting to false.
            return getBooleanFromStoredPref(context, key);
        } catch (Exception e) {
            LogUtil.sendLogs(e);
            return getBooleanFromStoredPref(context, key);
        }
    }

    public static Boolean getBooleanFromEncryptedSharedPref(Context context, String key) {
        EncryptedSharedPreferenceBuilder encryptedSharedPreference = new EncryptedSharedPreferenceBuilder(context);
        return encryptedSharedPreference.getFromEncryptedStoredPref(key, false);
    }

    public static Boolean getBooleanFromStoredPref(Context context, String key) {
        SharedPreferences pref = getStoredPref(context);
        return pref.getBoolean(key, false);
    }

    /**
     * The resource name "c_id" is resolved in the host app's own package; getIdentifier returns 0
     * when no such string exists, and then null is returned.
     */
    public static String getClientID(Context context) {
        String clientId = null;
        int c_id = getResourseIdFromParentApp(ResourceType.string, "c_id", context);
        if (c_id != 0) {
            clientId = context.getResources().getString(c_id);
        }
        return clientId;
    }

    /**
     * Encrypted values take priority. For example, if the encrypted store holds "a" and the plain
     * file holds "b", "a" is returned; if the encrypted store holds nothing, "b" is returned.
     */
    public static String getFromEncryptedPrefAndSharedPref(Context context, String key) {
        try {
            if (!Objects.equals(getFromEncryptedSharedPref(context, key), null)) {
                return getFromEncryptedSharedPref(context, key);
            }
            return getFromStoredPref(context, key);
        } catch (Exception e) {
            LogUtil.sendLogs(e);
            return getFromStoredPref(context, key);
        }
    }

    public static String getFromEncryptedSharedPref(Context context, String key) {
        EncryptedSharedPreferenceBuilder encryptedSharedPreference = new EncryptedSharedPreferenceBuilder(context);
        return encryptedSharedPreference.getFromEncryptedStoredPref(key, null);
    }

    public static String getFromStoredPref(Context context, String key) {
        SharedPreferences pref = getStoredPref(context);
        return pref.getString(key, null);
    }

    /**
     * Missing keys read as 0 here, which callers cannot tell apart from a stored 0.
     */
    public static int getIntFromStoredPref(Context context, String key) {
        SharedPreferences pref = getStoredPref(context);
        return pref.getInt(key, 0);
    }

    /*
     * This method will decrypt and return the stored value
     * returns 'null' if nothing is stored for the key and no default is given
     * @param context: can use application or activity context, key: key to be read
     * @param defaultKey: default value to use if provided key does not exists
     */
    public static String getKeyForKeystore(Context context, String key, String defaultKey) {
        SharedPreferences pref = getStoredPref(context);

        // A non-null defaultKey is not returned as is; it is parsed as JSON and decrypted just
        // like a stored value, so it must have the same alias, data and iv shape.
        String encryptedValue = pref.getString(key, defaultKey);
        if (encryptedValue == null) {
            return null;
        }

        try {

            // parse the string into a JSONObject
            JSONObject jsonObject = new JSONObject(encryptedValue);

            // extract the values from the JSONObject
            String alias = jsonObject.getString("alias");
            String data = jsonObject.getString("data");
            String iv = jsonObject.getString("iv");

            DecryptionSecret decryptionSecret = new DecryptionSecret(alias, data, iv);
            // The decryption itself is done by KeyStoreHelper using the alias, ciphertext and IV
            // saved by saveKeyForKeystore.
            return KeyStoreHelper.INSTANCE.decryptSecret(decryptionSecret).getData();

        } catch (JSONException e) {
            LogUtil.sendLogs(e, context);
            // A malformed stored value is logged and then rethrown unchecked, so callers must
            // expect a RuntimeException rather than a null.
            throw new RuntimeException("Decryption failed: " + e.getMessage() + "}", e);
        }
    }

    /**
     * -1 marks a missing key, so a stored -1 looks the same as an absent one.
     */
    public static Long getLongFromStoredPref(Context context, String key) {
        SharedPreferences pref = getStoredPref(context);
        return pref.getLong(key, -1);
    }

    public static int getResourseIdFromParentApp(ResourceType type, String resName, Context context) {
        return context.getResources().getIdentifier(resName, type.name(), context.getPackageName());
    }

    public static SharedPreferences getStoredPref(Context context) {
        if (sharedPreferences != null)
            return sharedPreferences;
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    /**
     * The plain copy is removed only after the encrypted write succeeds; if that write throws, the
     * value stays in the plain file and can be migrated again later.
     */
    public static void migrateToEncryptedSharedPref(Context context, String key) {
        if (getFromStoredPref(context, key) != null) {
            try {
                setIntoEncryptedSharedPref(context, key, getFromStoredPref(context, key));
                removeFromStoredPref(context, key);
            } catch (Exception e) {
                LogUtil.sendLogs(e);
            }
        }
    }

    public static void removeFromEncryptedStoredPref(Context context, String key) {
        EncryptedSharedPreferenceBuilder encryptedSharedPreference = new EncryptedSharedPreferenceBuilder(context);
        encryptedSharedPreference.removeFromEncryptedStoredPref(key);
    }

    public static void removeFromStoredPref(Context context, String key) {
        SharedPreferences pref = getStoredPref(context);
        // apply() commits to disk asynchronously, but reads through the same SharedPreferences see
        // the change at once.
        pref.edit().remove(key).apply();
    }

    /*
      * This method will encrypt and save the key
      * @param context: can use application or activity context, key: key to be added, value: value to be added
     */
    public static DecryptionSecret saveKeyForKeystore(Context context, String key, String value) throws IllegalAccessException {

        // Keystore-backed entries share the plain file with ordinary settings, so any existing
        // plain key of the same name also blocks the save.
        SharedPreferences pref = getStoredPref(context);

        // Check if the key already exists and throw an error if it does
        if (pref.contains(key)) {
            throw new IllegalAccessException("The key already exists.");
        }

        EncryptionSecret encryptionSecret = new EncryptionSecret(key, value);
        // The key name doubles as the encryption identifier, and the returned secret carries the
        // alias, ciphertext and IV needed to decrypt it.
        DecryptionSecret decryptionSecret = KeyStoreHelper.INSTANCE.encrypt(encryptionSecret);

        try {
            // create a JSONObject to hold the values
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("alias",decryptionSecret.getAlias());
            jsonObject.put("data",decryptionSecret.getData());
            jsonObject.put("iv",decryptionSecret.getIv());

            pref.edit().putString(key, jsonObject.toString()).apply();

        } catch (JSONException e) {
            // On a JSON failure nothing is stored, yet the secret is still returned, so a later
            // getKeyForKeystore for this key finds no entry.
            LogUtil.sendLogs(e, context);
        }


        return decryptionSecret;
    }

    /**
     * Readers of these plain keys use fixed defaults: false for booleans, 0 for ints, -1 for longs
     * and null for strings.
     */
    public static void setBooleanIntoStoredPref(Context context, String key, boolean value) {
        SharedPreferences pref = getStoredPref(context);
        pref.edit().putBoolean(key, value).apply();
    }

    public static void setIntIntoStoredPref(Context context, String key, int value) {
        SharedPreferences pref = getStoredPref(context);
        pref.edit().putInt(key, value).apply();
    }

    public static void setIntoStoredPref(Context context, String key, String value) {
        SharedPreferences pref = getStoredPref(context);
        pref.edit().putString(key, value).apply();
    }

    public static void setLongIntoStoredPref(Context context, String key, Long value) {
        SharedPreferences pref = getStoredPref(context);
        pref.edit().putLong(key, value).apply();
    }
}
