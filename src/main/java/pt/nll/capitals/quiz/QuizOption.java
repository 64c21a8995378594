package pt.nll.capitals.quiz;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;
import java.util.Random;

import pt.nll.capitals.data.CapitalsContract;

public class QuizOption implements Serializable {
    private static int OPTION_COUNT = 4;
    private static Random RANDOM = new Random();

    private int cityId;
    private String capital;
    private boolean correct;

    private QuizOption(int originalCityId, String capital, boolean correct) {
        this.cityId = originalCityId;
        this.capital = capital;
        this.correct = correct;
    }

    /**
     * Returns OPTION_COUNT options with exactly one correct one at a random index. If the query
     * yields no cursor, the array comes back all null, and with fewer rows than expected some
     * wrong slots stay null.
     */
    static public QuizOption[] createOptions(final Context c, int capitalId, final String correctCapital) {
        final QuizOption[] options = new QuizOption[OPTION_COUNT];                                        // as opções a devolver

        // With OPTION_COUNT 4, the sort becomes "RANDOM() LIMIT 3", so three wrong answers are
        // drawn and the correct one fills the fourth slot.
        final String sort = "RANDOM() LIMIT " + Integer.toString(OPTION_COUNT - 1);   // random limits

        final String selection = "_id != ?";    // todas as capitais excepto a correcta
        final String[] selectionArgs = new String[]{Integer.toString(capitalId)};


        // select todas as capitais excepto a correcta ordenadas aleatoriamente e limitadas pela variável acima

        final Cursor cursor = c.getContentResolver().query(
                CapitalsContract.CONTENT_URI,   // lista de capitais
                null,             // null projection returns all columns
                selection,                              // columns for "where" clause
                selectionArgs,                          // values for "where" clause
                sort);

        // posição da opção certa
        final int correctIndex = RANDOM.nextInt(OPTION_COUNT);

        if (cursor != null) {
            // o índice da coluna do nome da capital
            final int capitalColumnIndex = cursor.getColumnIndex("capital");

            // This only holds when the table has at least OPTION_COUNT capitals, and it is checked
            // only when assertions are enabled.
            assert cursor.getCount() == (OPTION_COUNT - 1);

            // cria as opções incorrectas
            int createdOptions = 0;
            // Skipping the reserved slot keeps the wrong answers from landing on it. For example,
            // with the correct slot at 1, the rows fill slots 0, 2 and 3.
            while (cursor.moveToNext()) {
                // salta o lugar da correcta
                if (createdOptions == correctIndex) createdOptions++;

                // cria a opção incorrecta
                final String anotherCapital = cursor.getString(capitalColumnIndex);
                // Wrong options also store the correct question's id, not the id of their own
                // city.
                options[createdOptions] = new QuizOption(capitalId, anotherCapital, false);
                createdOptions += 1;
            }

            // cria a opção correcta
            options[correctIndex] = new QuizOption(capitalId, correctCapital, true);

            // The cursor is closed only on this path, after every row has been read.
            cursor.close();

        } else Log.e("Response", "Cursor is null");

        // devolve as opções criadas
        return options;

    }



    public final String getCapital() {
        return capital;
    }

    public final boolean isCorrect() {
        return correct;
    }

    @Override
    public String toString() {
        return capital + ":" + correct;
    }
}
