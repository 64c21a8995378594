/*
 * SQLite helper that owns the capitals database. On creation, and on each upgrade, it builds the
 * capitals table from a bundled JSON asset. It then copies the chosen language's columns into the
 * generic capital and country columns. Each row stores names in every supported language, so
 * switching language only needs refresh, which reruns that copy with no reload. Most failures are
 * logged and swallowed, so a failed step can leave the table partly filled or with stale generic
 * columns instead of throwing.
 */
package pt.nll.capitals.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.nll.capitals.AppSettings;

public final class LocaleDataUpdater extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "capitals.db";
	/**
	 * Raising this number makes onUpgrade drop the table and rebuild it from the asset the next
	 * time the database is opened.
	 */
	private static final int DATABASE_VERSION = 13;
	private final Context context;

	public LocaleDataUpdater(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Reads the language from AppSettings on every call, so calling it after the setting changes
	 * picks up the new columns. An SQL error is logged, and the generic columns keep their
	 * previous values.
	 */
	private void applyLocale(SQLiteDatabase db) {
		AppSettings settings = AppSettings.getInstance(context);
		Language lang = settings.getLanguage();
		try {
			db.execSQL(lang.getUpdateStatement());
		} catch (SQLException e) {
			Log.e("CapitalsSQLiteOpenHelper", "Error updating capital table", e);
		}
	}

	/**
	 * Creates the table if it is absent, inserts one row per JSON object, and applies the locale
	 * once after the last entry. If the asset fails to load or parse, applyLocale is not reached,
	 * and any inserted rows keep the JSON's own capital and country values.
	 */
	private void createAndPopulate(SQLiteDatabase db) {
		try {
			// The generic capital and country columns hold the names that are shown. The _en
			// columns are filled from the same JSON fields as the generic ones.
			db.execSQL("CREATE TABLE IF NOT EXISTS capitals ( _id INTEGER PRIMARY KEY AUTOINCREMENT, capital TEXT, capital_en TEXT, capital_pt TEXT, capital_pt_br TEXT, capital_es TEXT, capital_fr TEXT, capital_de TEXT, capital_nl TEXT, capital_pl TEXT, capital_ru TEXT, country TEXT, country_en TEXT, country_pt TEXT, country_pt_br TEXT, country_es TEXT, country_fr TEXT, country_de TEXT, country_nl TEXT, country_pl TEXT, country_ru TEXT, iso_a2 TEXT, iso_a3 TEXT, fips10 TEXT, continent TEXT  );");
		} catch (SQLException e) {
			Log.e("CapitalsSQLiteOpenHelper","Error deleting capital table", e);
			return;
		}
		Resources localResources;
		AssetManager localAssetManager;
		try {
			localResources = context.getResources();
			localAssetManager = localResources.getAssets();
		} catch (Exception localException1) {
			Log.e("CapitalsSQLiteOpenHelper","Error in database bootstrap",localException1);
			return;
		}

		InputStream localInputStream1;
		try {
			localInputStream1 = localAssetManager.open("www/json/capital.json");
			// The buffer is sized by available() and filled by a single read before the stream is
			// closed.
			int size = localInputStream1.available();
			byte[] bytes = new byte[size];
			localInputStream1.read(bytes);
			localInputStream1.close();
			// The bytes are decoded with the platform default charset.
			String json = new String(bytes);
			JSONArray localJSONArray = new JSONArray(json);
			int j = 0;
			// The loop ends only at the length check, which applies the locale after the last
			// entry, or through an exception caught below.
			for (;;){
				if (j >= localJSONArray.length()) {
					applyLocale(db);
					return;
				}
				JSONObject localJSONObject = localJSONArray.getJSONObject(j);
				if (localJSONObject == null)
					Log.e("CapitalsSQLiteOpenHelper",
							"Entry data is null");
				else {
					// Every listed key must be present, because getString throws for a missing
					// key. That skips the whole entry instead of inserting empty columns.
					try {
						String capital = localJSONObject.getString("capital");
						String capital_pt = localJSONObject
								.getString("capital_pt");
						String capital_pt_br = localJSONObject
								.getString("capital_pt_br");
						String capital_es = localJSONObject
								.getString("capital_es");
						String capital_fr = localJSONObject
								.getString("capital_fr");
						String capital_de = localJSONObject
								.getString("capital_de");
						String capital_nl = localJSONObject
								.getString("capital_nl");
						String capital_pl = localJSONObject
								.getString("capital_pl");
						String capital_ru = localJSONObject
								.getString("capital_ru");
						String country = localJSONObject.getString("country");
						String country_pt = localJSONObject
								.getString("country_pt");
						String country_pt_br = localJSONObject
								.getString("country_pt_br");
						String country_es = localJSONObject
								.getString("country_es");
						String country_fr = localJSONObject
								.getString("country_fr");
						String country_de = localJSONObject
								.getString("country_de");
						String country_nl = localJSONObject
								.getString("country_nl");
						String country_pl = localJSONObject
								.getString("country_pl");
						String country_ru = localJSONObject
								.getString("country_ru");
						String iso_a2 = localJSONObject.getString("iso_a2");
						String iso_a3 = localJSONObject.getString("iso_a3");
						String fips10 = localJSONObject.getString("fips10");
						String continent = localJSONObject
								.getString("continent");
						try {
							StringBuilder sb = new StringBuilder();
							// Column names and values are listed in the same order. capital and
							// country are each written twice, to fill both the generic and the _en
							// columns. Each value is placed between double quotes.
							sb.append("INSERT INTO capitals ").append("(").append("capital")
									.append(" , ").append("capital_en")
									.append(" , ").append("capital_pt")
									.append(" , ").append("capital_pt_br")
									.append(" , ").append("capital_es")
									.append(" , ").append("capital_fr")
									.append(" , ").append("capital_de")
									.append(" , ").append("capital_nl")
									.append(" , ").append("capital_pl")
									.append(" , ").append("capital_ru")
									.append(" , ").append("country")
									.append(" , ").append("country_en")
									.append(" , ").append("country_pt")
									.append(" , ").append("country_pt_br")
									.append(" , ").append("country_es")
									.append(" , ").append("country_fr")
									.append(" , ").append("country_de")
									.append(" , ").append("country_nl")
									.append(" , ").append("country_pl")
									.append(" , ").append("country_ru")
									.append(" , ").append("iso_a2")
									.append(" , ").append("iso_a3")
									.append(" , ").append("fips10")
									.append(" , ").append("continent")
									.append(" ) VALUES (").append("\"")
									.append(capital).append("\",\"")
									.append(capital).append("\",\"")
									.append(capital_pt).append("\",\"")
									.append(capital_pt_br).append("\",\"")
									.append(capital_es).append("\",\"")
									.append(capital_fr).append("\",\"")
									.append(capital_de).append("\",\"")
									.append(capital_nl).append("\",\"")
									.append(capital_pl).append("\",\"")
									.append(capital_ru).append("\",\"")
									.append(country)
									.append("\",\"").append(country)
									.append("\",\"").append(country_pt)
									.append("\",\"").append(country_pt_br)
									.append("\",\"").append(country_es)
									.append("\",\"").append(country_fr)
									.append("\",\"").append(country_de)
									.append("\",\"").append(country_nl)
									.append("\",\"").append(country_pl)
									.append("\",\"").append(country_ru)
									.append("\",\"").append(iso_a2)
									.append("\",\"").append(iso_a3)
									.append("\",\"").append(fips10)
									.append("\",\"").append(continent)
									.append("\");");
							// A failed insert is logged, and only that entry is lost; the loop
							// goes on to the next one.
							db.execSQL(sb.toString());
					
						} catch (SQLException e) {
							Log.e("CapitalsSQLiteOpenHelper", "Error inserting database entry", e);
						}

					} catch (JSONException localJSONException) {
						// An entry that cannot be read from the JSON is logged and skipped, and j
						// still advances below.
						Log.e("CapitalsSQLiteOpenHelper","Error extracting json data", localJSONException);
					}
				}
				j++;
			}
		} catch (Exception localException) {
			// Any failure opening, reading or parsing the asset stops population here. Later
			// entries are not inserted and applyLocale is not reached.
			Log.e("CapitalsSQLiteOpenHelper", "Error in database bootstrap",
					localException);
		}
	}

	/**
	 * Call this after the language setting changes. Opening the writable database may itself run
	 * onCreate or onUpgrade, which already apply the locale once.
	 */
	public final void refresh() {
		applyLocale(getWritableDatabase());
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file is first created.
		createAndPopulate(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {

		// Every upgrade, whatever the old and new versions, discards all rows. A drop error such
		// as a missing table is only logged, and the IF NOT EXISTS in createAndPopulate covers
		// either outcome.
		try {
			db.execSQL("DROP TABLE capitals ;");
		} catch (SQLException localSQLException) {
			Log.e("CapitalsSQLiteOpenHelper", "Error deleting capital table",
					localSQLException);
		}
		createAndPopulate(db);
	}
}
