/*
 * Plays the capital quiz through its UI. Setup opens the quiz from the list's quiz action and
 * keeps the controller so one test can recreate the activity. A level is picked by its button
 * label, and each question is read from the view of quiz.currentFragment. One button cycles
 * through Verify, Next and Finish. Answers are judged against the content provider, which maps a
 * country name to its capital. The private questions array is read by reflection to count distinct
 * countries and to compare the order after recreation.
 */
package pt.nll.capitals.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pt.nll.capitals.Apps;
import pt.nll.capitals.R;
import pt.nll.capitals.quiz.QuizOption;

@RunWith(RobolectricTestRunner.class)
public class CapitalQuizActivityTest {
    /**
     * The four answer radio ids, in on-screen order.
     */
    private static final int[] OPTIONS = {R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4};
    /**
     * Kept so a test can call recreate() and receive the rebuilt activity.
     */
    private ActivityController<CapitalQuizActivity> controller;
    private CapitalQuizActivity quiz;

    /** Opens the quiz from the list's quiz action, as a user does. */
    @Before
    public void start() throws Exception {
        Apps.resetSettings();
        CapitalListActivity list = Robolectric.buildActivity(CapitalListActivity.class).setup().get();
        // Goes through the quiz menu action so the quiz starts from the same intent the app sends.
        Apps.menu(list).performIdentifierAction(R.id.action_quiz, 0);
        controller = Robolectric.buildActivity(CapitalQuizActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        quiz = controller.get();
    }

    /**
     * Level buttons are the children of quiz_initial_layout, matched by exact label. Idling the
     * looper lets posted work from the click, such as loading questions, finish before assertions.
     * An unknown label fails with that label.
     */
    private void clickLevel(String label) {
        ViewGroup levels = (ViewGroup) quiz.findViewById(R.id.quiz_initial_layout);
        for (int i = 0; i < levels.getChildCount(); i++) {
            Button level = (Button) levels.getChildAt(i);
            if (level.getText().toString().equals(label)) {
                level.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(label);
    }

    private View question() {
        // Idling first commits any pending fragment transaction, so currentFragment is the newest
        // question.
        ShadowLooper.idleMainLooper();
        return quiz.currentFragment.getView();
    }

    private Button next() {
        return (Button) quiz.findViewById(R.id.nextButton);
    }

    private String title() {
        return quiz.getSupportActionBar().getTitle().toString();
    }

    /** The capital of the country whose name the question shows. */
    private String capitalOf(String country) {
        // Selects by exact country name and returns the capital column of the first matching row.
        return Apps.row(quiz, "country = ?", country, "capital");
    }

    /** Picks the first option, verifies it and moves on; returns whether it was right. */
    private boolean answer() {
        // The view is kept: after the Verify click the same view still holds the chosen option's
        // text.
        View q = question();
        ((RadioButton) q.findViewById(R.id.opt1)).performClick();
        String right = capitalOf(((TextView) q.findViewById(R.id.countryTextView)).getText().toString());
        // This click verifies; the caller must click again to move on.
        next().performClick();
        // Right exactly when opt1 shows the capital that the provider gives for the country.
        return right.equals(((RadioButton) q.findViewById(R.id.opt1)).getText().toString());
    }

    private Object questions() throws Exception {
        // Reflection reads the private array. Each element's toString is taken to start with the
        // country before " - ", which the level test relies on.
        Field field = CapitalQuizActivity.class.getDeclaredField("questions");
        field.setAccessible(true);
        return field.get(quiz);
    }

    @Test
    public void levelLoadsItsQuestionsAndShowsTheFirst() {
        clickLevel("Easy");
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_game_layout).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.quiz_initial_layout).getVisibility());
        // Easy means 20 questions, shown in the action bar title.
        assertEquals("Question 1 of 20", title());
        assertEquals(20, quiz.totalQuestions);
        View q = question();
        String country = ((TextView) q.findViewById(R.id.countryTextView)).getText().toString();
        assertNotNull(((ImageView) q.findViewById(R.id.flagImageView)).getDrawable());
        assertNotNull(((ImageView) q.findViewById(R.id.locatorImageview)).getDrawable());
        String capital = capitalOf(country);
        HashSet<String> options = new HashSet<String>();
        int right = 0;
        for (int id : OPTIONS) {
            String option = ((RadioButton) q.findViewById(id)).getText().toString();
            options.add(option);
            right += option.equals(capital) ? 1 : 0;
        }
        // Four distinct texts, exactly one equal to the provider's capital for the shown country.
        assertEquals(4, options.size());
        assertEquals(1, right);
        // Next stays disabled until an option is picked.
        assertFalse(next().isEnabled());
    }

    @Test
    public void eachLevelAsksItsNumberOfDifferentCountries() throws Exception {
        String[] labels = {"Medium", "Hard", "Very hard"};
        // Very hard asks every one of the 196 countries.
        int[] totals = {50, 100, 196};
        for (int i = 0; i < labels.length; i++) {
            // Each level needs a fresh activity because a started level ignores another choice.
            // Unlike setup, this one is built without the list's intent.
            quiz = Robolectric.buildActivity(CapitalQuizActivity.class).setup().get();
            clickLevel(labels[i]);
            assertEquals("Question 1 of " + totals[i], title());
            // Progress max is total minus 1: with 50 questions it is 49. Progress starts at 0 on
            // question 1 and reaches 49 on question 50.
            assertEquals(totals[i] - 1, ((ProgressBar) quiz.findViewById(R.id.progress)).getMax());
            HashSet<String> countries = new HashSet<String>();
            for (Object question : (Object[]) questions()) {
                // Keeps the text before " - ". A set the size of the total proves that no country
                // repeats within a level.
                countries.add(question.toString().split(" - ")[0]);
            }
            assertEquals(totals[i], countries.size());
        }
    }

    @Test
    public void verifyMarksNextMovesAndFinishShowsTheScore() {
        clickLevel("Easy");
        View q = question();
        next().performClick(); // no pick yet: nothing happens
        assertEquals("Verify", next().getText().toString());
        assertFalse(next().isEnabled());

        ((RadioButton) q.findViewById(R.id.opt2)).performClick();
        assertTrue(next().isEnabled());
        next().performClick();
        assertEquals("Next", next().getText().toString());
        int correct = 0;
        int wrong = 0;
        for (int id : OPTIONS) {
            RadioButton option = (RadioButton) q.findViewById(id);
            assertFalse(option.isEnabled());
            // getCreatedFromResId names the drawable resource behind each option's background,
            // telling correct and wrong marks apart.
            int mark = shadowOf(option.getBackground()).getCreatedFromResId();
            correct += mark == R.drawable.radio_btn_correct ? 1 : 0;
            wrong += mark == R.drawable.radio_btn_wrong ? 1 : 0;
        }
        assertEquals(1, correct);
        // If opt2 was right, the score is 1 and no option is marked wrong. Otherwise opt2 gets the
        // wrong mark and the real answer the correct one. Either way exactly one option is marked
        // correct.
        assertEquals(quiz.rightAnswers == 1 ? 0 : 1, wrong);
        // After Verify, rightAnswers already counts the first question, so it seeds the running
        // score.
        int right = quiz.rightAnswers;
        next().performClick();
        assertEquals("Question 2 of 20", title());
        assertEquals(1, ((ProgressBar) quiz.findViewById(R.id.progress)).getProgress());
        assertNotSame(q, question());

        // i runs from 1 to 19, answering questions 2 through 20. Next is not pressed after the
        // 20th Verify, so the button must then read Finish.
        for (int i = 1; i < 20; i++) {
            right += answer() ? 1 : 0;
            if (i < 19) {
                next().performClick();
            }
        }
        assertEquals("Finish", next().getText().toString());
        next().performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_final_layout).getVisibility());
        // The final screen shows the score and 20 minus it; both come from the running count kept
        // by the test.
        assertEquals(String.valueOf(right), ((TextView) quiz.findViewById(R.id.correctTextView)).getText());
        assertEquals(String.valueOf(20 - right), ((TextView) quiz.findViewById(R.id.wrongTextView)).getText());
        assertEquals("20", ((TextView) quiz.findViewById(R.id.totalTextView)).getText());

        quiz.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(quiz.getString(R.string.shareSubject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the shareText string formatted with the score and the total of 20.
        assertEquals(quiz.getString(R.string.shareText, right, 20), share.getStringExtra(Intent.EXTRA_TEXT));
        quiz.findViewById(R.id.finishButton).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void backDuringAQuizAsksBeforeLeaving() {
        clickLevel("Easy");
        // During a game, Back asks first. The negative button keeps the game on question 1.
        quiz.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(quiz.isFinishing());
        assertEquals("Question 1 of 20", title());

        // Up asks the same question. The positive button finishes the activity.
        shadowOf(quiz).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void backBeforeALevelLeavesAtOnce() {
        // Before a level is chosen nothing is at stake, so Back finishes without a dialog.
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void recreatingResumesTheSameGame() throws Exception {
        clickLevel("Easy");
        boolean right = answer();
        next().performClick();
        Object before = questions();
        String country = ((TextView) question().findViewById(R.id.countryTextView)).getText().toString();
        // recreate() destroys and rebuilds the activity. Title, score, visible layout, current
        // country and question order must all come back from saved state.
        quiz = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Question 2 of 20", title());
        assertEquals(right ? 1 : 0, quiz.rightAnswers);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.quiz_game_layout).getVisibility());
        assertEquals(country, ((TextView) question().findViewById(R.id.countryTextView)).getText().toString());
        // The arrays are compared element by element with equals, so the restored questions must
        // match in order.
        assertArrayEquals((Object[]) before, (Object[]) questions());
        answer();
        // Answering after restoration still flips the button to Next, so the restored fragment
        // still verifies.
        assertEquals("Next", next().getText().toString());
    }

    @Test
    public void aLevelCannotBeChosenTwice() {
        clickLevel("Easy");
        // A second level choice during Easy is ignored: the total and the title stay at 20.
        quiz.startHardLevel(null);
        assertEquals(20, quiz.totalQuestions);
        assertEquals("Question 1 of 20", title());
    }

    @Test
    public void optionsAreFourCapitalsWithOneRight() {
        // The row id is read back as text from the _id column and parsed.
        int id = Integer.parseInt(Apps.row(quiz, "country = ?", "Portugal", "_id"));
        // createOptions takes the row id and the right capital, and returns four options.
        QuizOption[] options = QuizOption.createOptions(quiz, id, capitalOf("Portugal"));
        HashSet<String> capitals = new HashSet<String>();
        int right = 0;
        for (QuizOption option : options) {
            capitals.add(option.getCapital());
            if (option.isCorrect()) {
                right++;
                assertEquals("Lisbon", option.getCapital());
            }
        }
        assertEquals(4, capitals.size());
        assertEquals(1, right);
    }
}
