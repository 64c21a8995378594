/*
 * Builds quiz questions from random rows of the capitals content provider. Each question holds a
 * name, two codes and a set of answer options made by QuizOption.createOptions. loadRandom is the
 * only way to create instances, since the constructor is private, and it fills the array in cursor
 * order. The class is Serializable so a question can be carried in fragment arguments. The
 * position of the correct option is found on first request and then cached.
 */
package pt.nll.capitals.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

import pt.nll.capitals.quiz.QuizOption;

public final class CapitalQuestion implements Serializable {
	private static String TAG = "Question";
	
	private int capitalId;
	private String capital;
	private String countryCode;
	private String fipsCode;	
	private QuizOption[] options;
	/**
	 * -1 means not yet computed; getCorrectIndex replaces it with the position of the first option
	 * whose isCorrect returns true.
	 */
	private int correctIndex = -1;

	private CapitalQuestion(int capitalId, String capital, String countryCode, String fipsCode, QuizOption[] options) {
		this.capitalId = capitalId;
		this.capital = capital;
		this.countryCode = countryCode;
		this.fipsCode = fipsCode;
		this.options = options;		
	}

	/**
	 * Loads a set of random Capital questions 
	 * @param context
	 * @param count number of question to load
	 * @return an array of the given size; slots without a loaded question stay null
	 */
	public static CapitalQuestion[] loadRandom(Context context, int count) {
		if(count <=0) throw new IllegalArgumentException("size need to have a positive value");
		// Passed as the sort order, so the provider query sorts by RANDOM() with a LIMIT; for
		// count 5 this reads RANDOM() LIMIT 5.
		String limit = "RANDOM() LIMIT " + Integer.toString(count);
		// If the table has fewer rows than count, the trailing slots stay null, e.g. count 10 with
		// 7 rows leaves indexes 7 to 9 null.
		CapitalQuestion[] quizList = new CapitalQuestion[count];
		
		Cursor cursor = context.getContentResolver().query(CapitalsContract.CONTENT_URI, null, null, null, limit);
	
		if (cursor != null) {
			int id_col = cursor.getColumnIndex("_id");
			int capital_col = cursor.getColumnIndex("capital");
			int country_col = cursor.getColumnIndex("country");
			int isoa2_col = cursor.getColumnIndex("iso_a2");
			int fips10_col = cursor.getColumnIndex("fips10");
			int _index = 0;
			int quizId;
			String quizCapital;
			String quizCountry;
			String isoa2;
			String fips10;
			while (cursor.moveToNext()){
				quizId = cursor.getInt(id_col);
				quizCapital = cursor.getString(capital_col);
				quizCountry = cursor.getString(country_col);
				isoa2 = cursor.getString(isoa2_col);
				fips10 = cursor.getString(fips10_col);
				QuizOption[] options = QuizOption.createOptions(context, quizId, quizCapital);
				// The country column value goes into the constructor's capital parameter, so
				// getCapital returns the country value for questions built here.
				quizList[_index] = new CapitalQuestion(quizId, quizCountry, isoa2, fips10, options);
				_index++;
			}
			cursor.close();
		} else {
			Log.e(TAG, "Cursor is null");
		}

		return quizList;
	}

	public final String getCapital() {
		return capital;
	}

	public final String getCountryCode() {
		return countryCode;
	}
	
	public final String getFipsCode() {
		return fipsCode;
	}

	public final QuizOption[] getOptions() {
		return options;
	}

	public final int getCorrectIndex() {
		// Computed once and then reused, since the options array does not change after
		// construction.
		if(correctIndex == -1){
			correctIndex = 0;
			while(!options[correctIndex].isCorrect()){
				correctIndex++;
			}
		}
		return correctIndex;
	}	
	
	@Override
	public final String toString(){
		return capital + " - " + Arrays.toString(options);
	}
}
