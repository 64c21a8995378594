/*
 * Runs a capitals quiz in three phases: choosing a level, answering questions in a pager, and
 * showing the score. The chosen level's point value sets how many questions are loaded. Each
 * question moves from No_Answer (next button disabled) to With_Answer when reload() is called. It
 * then moves to Verified or Finish once advanceQuestion marks it, and back to No_Answer when the
 * pager moves on. Phase, level, position and counters are saved in onSaveInstanceState and read
 * back in onCreate, so recreating the activity resumes the game. The button and pager listeners
 * receive this activity and drive its methods.
 */
package pt.nll.capitals.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import pt.nll.capitals.R;
import pt.nll.capitals.adapter.CapitalPagerAdapter;
import pt.nll.capitals.data.CapitalQuestion;
import pt.nll.capitals.fragments.CapitalQuizQuestionFragment;
import pt.nll.capitals.quiz.AnswerState;
import pt.nll.capitals.quiz.Difficulty;
import pt.nll.capitals.quiz.LeaveDialogFragment;
import pt.nll.capitals.quiz.QuizPhase;
import pt.nll.capitals.quiz.Reloadable;
import pt.nll.capitals.view.QuestionsViewPager;

public class CapitalQuizActivity extends ActionBarActivity implements Reloadable {
    /** Activity layouts */
    private View initialLayout, gameLayout, finalLayout;
    /** Quiz pager */
    private QuestionsViewPager viewPager;
    /** Pager adapter used in the quiz */
    private CapitalPagerAdapter pagerAdapter;

    private Button nextButton;

    private Button finishButton;

    private Button shareButton;
    /** Progress bar */
    ProgressBar progressBar;
    /** Selected level */
    private Difficulty level = Difficulty.Unknown;
    /** Track the right answers */
    int rightAnswers;
    /** Track the wrong answers */
    private int wrongAnswers;
    /** Current question position, the first is zero */
    private int currentQuestion;
    /** Total questions need to finish the quiz */
    int totalQuestions;
    /** Current questions state */
    private AnswerState questionState = AnswerState.No_Answer;
    /** Current game step */
    private QuizPhase gameStep = QuizPhase.Choose_Level;
    /** Loaded quiz questions */
    private CapitalQuestion[] questions;
    /** The quiz questions fragment, can be null before the loading stage */
    CapitalQuizQuestionFragment currentFragment;

    /**
     * Share the score of the given activity as plain text
     */
    static void shareScore(CapitalQuizActivity activity) {
        // Right answers and total fill the share text, e.g. 7 right of 10 passes 7 and 10 to
        // shareText.
        String text = activity.getString(R.string.shareText, activity.rightAnswers,
                activity.totalQuestions);
        String subject = activity.getString(R.string.shareSubject);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        activity.startActivity(intent);
    }

    private void startLevel(Difficulty level) {
        // A level can be chosen only while it is still Unknown; any later attempt is logged and
        // ignored.
        if (this.level == Difficulty.Unknown) {// Change selected level
            this.level = level;
            gameStep = QuizPhase.In_Quiz;
            // Layouts switch before questions load, and the title is set last because it needs the
            // totalQuestions set by setupQuestions.
            currentQuestion = 0;
            updateLayoutsVisibility();
            setupQuestions();
            updateTitle();
        } else {
            Log.e("CapitalQuizActivity", "Setting level is not possible right now");
        }
    }

    /**
     * Change views visibility according the game step
     */
    private void updateLayoutsVisibility() {
        switch (gameStep) {
            case Choose_Level:
                initialLayout.setVisibility(View.VISIBLE);
                gameLayout.setVisibility(View.GONE);
                finalLayout.setVisibility(View.GONE);
                break;
            case In_Quiz:
                initialLayout.setVisibility(View.GONE);
                gameLayout.setVisibility(View.VISIBLE);
                finalLayout.setVisibility(View.GONE);
                break;
            case Show_Score:
                initialLayout.setVisibility(View.GONE);
                gameLayout.setVisibility(View.GONE);
                finalLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setupQuestions() {
        if (level == Difficulty.Unknown) {
            Log.e("CapitalQuizActivity", "Level is Unknown");
        }
        // The levels questions are equal to the points
        int pages = level.getPoints();
        totalQuestions = pages;

        // Questions load only when none are held, so repeated calls hand the same set to the
        // adapter.
        if (questions == null) {
            // Load the random questions
            questions = CapitalQuestion.loadRandom(getApplicationContext(), pages);
        }
        // Set the maximum value for the progress bar
        progressBar.setMax(pages - 1);
        // Apply the capitals questions to the view pager adapter
        pagerAdapter.setQuestions(questions);
    }

    /**
     * Show the game score
     */
    private void showScore() {
        TextView correctText = (TextView) findViewById(R.id.correctTextView);
        TextView wrongText = (TextView) findViewById(R.id.wrongTextView);
        TextView totalText = (TextView) findViewById(R.id.totalTextView);
        // Set text values
        correctText.setText(Integer.toString(rightAnswers));
        wrongText.setText(Integer.toString(wrongAnswers));
        totalText.setText(Integer.toString(totalQuestions));
    }

    /**
     * Change the next button text and enabled property according the current
     * question state
     */
    private void updateNextButton() {
        // No_Answer disables the button, With_Answer enables verifying, Verified moves on with
        // Next, and Finish leads to the score.
        switch (questionState) {
            case No_Answer:
                // Disable next button
                nextButton.setEnabled(false);
                nextButton.setText("Verify");
                break;
            case With_Answer:
                nextButton.setEnabled(true);
                nextButton.setText("Verify");
                break;
            case Verified:
                nextButton.setEnabled(true);
                nextButton.setText("Next");
                break;
            case Finish:
                nextButton.setEnabled(true);
                nextButton.setText("Finish");
                break;
            default:
                break;
        }
    }

    private void updateTitle() {
        ActionBar bar = getSupportActionBar();
        switch (gameStep) {
            case Choose_Level:
                bar.setTitle(R.string.title_quiz);
                break;
            case In_Quiz:

                // The title shows a position starting at 1, e.g. currentQuestion 0 of 10 passes 1
                // and 10.
                String title = getString(R.string.quiz_game_state, currentQuestion + 1,
                        totalQuestions);
                bar.setTitle(title);
                break;
            case Show_Score:
                bar.setTitle(R.string.title_quiz);
                break;
            default:
                break;
        }
    }

    @Override
    public final void reload() {
        // the current question now has an answer
        questionState = AnswerState.With_Answer;
        updateNextButton();
    }

    /**
     * The next button drives this three-step machine: verify the answer, move to the next
     * question, or show the score after the last one.
     */
    public final void advanceQuestion() {
        if (questionState == AnswerState.With_Answer) {
            /*
             * The state is with answer and the user want to verify his
             * response.
             */
            if (currentFragment == null) {
                Log.e("CapitalQuizActivity", "Current question fragment is null");
                return;
            }
            // markCorrectAnswer's result picks the counter; the state then leaves With_Answer, so
            // each question is counted once.
            if (currentFragment.markCorrectAnswer()) {
                rightAnswers++;
            } else {
                wrongAnswers++;
            }
            // Go to the next state
            // The last question leads to Finish, e.g. totalQuestions 10 and currentQuestion 9.
            if (currentQuestion == totalQuestions - 1) {
                questionState = AnswerState.Finish;
            } else {
                questionState = AnswerState.Verified;
            }
            updateNextButton();
        } else if (questionState == AnswerState.Verified) {
            questionState = AnswerState.No_Answer;
            // Go to next question
            if (currentQuestion != totalQuestions) {
                // The position advances and the pager shows the matching page.
                currentQuestion++;
                viewPager.setCurrentItem(currentQuestion);
            }
            updateNextButton();
        } else if (questionState == AnswerState.Finish) {
            // Finish moves to the score phase; the score views are filled before they become
            // visible.
            gameStep = QuizPhase.Show_Score;
            showScore();
            updateLayoutsVisibility();
        }
        // The title is refreshed after every step so the shown position follows currentQuestion.
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        // During a quiz, back opens a confirmation dialog instead of leaving at once.
        if (gameStep == QuizPhase.In_Quiz) {
            // Go to next step or back ?
            LeaveDialogFragment dialog = LeaveDialogFragment.newInstance();
            dialog.show(getSupportFragmentManager(), "dialog");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the layout
        setContentView(R.layout.activity_quiz);

        if (savedInstanceState != null) {
            // Must get the previous game state
            level = (Difficulty) savedInstanceState.getSerializable("level_key");
            rightAnswers = savedInstanceState.getInt("right_answers_key");
            wrongAnswers = savedInstanceState.getInt("wrong_answers_key");
            currentQuestion = savedInstanceState.getInt("current_question_key");
            totalQuestions = savedInstanceState.getInt("total_questions_key");
            questionState = (AnswerState) savedInstanceState.getSerializable("question_state_key");
            gameStep = (QuizPhase) savedInstanceState.getSerializable("game_step_key");
            questions = (CapitalQuestion[]) savedInstanceState.getSerializable("questions_key");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get access to the layout views
        initialLayout = findViewById(R.id.quiz_initial_layout);
        gameLayout = findViewById(R.id.quiz_game_layout);
        finalLayout = findViewById(R.id.quiz_final_layout);

        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new NextClickListener(this));

        finishButton = (Button) findViewById(R.id.finishButton);
        finishButton.setOnClickListener(new FinishClickListener(this));

        // Share button
        shareButton = (Button) findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new ActionClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progress);

        pagerAdapter = new CapitalPagerAdapter(getSupportFragmentManager());
        viewPager = (QuestionsViewPager) findViewById(R.id.pager);

        // Attach the pager adapter
        viewPager.setAdapter(pagerAdapter);
        // Set listeners
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        // The pager reports each new primary question fragment to this activity through this
        // listener.
        pagerAdapter.setPrimaryItemListener(new QuestionFragmentListener(this));
        // View setups
        updateTitle();
        updateLayoutsVisibility();
        updateNextButton();
        // Resume previous game
        if (gameStep == QuizPhase.In_Quiz) {
            updateTitle();
            if (level == Difficulty.Unknown && gameStep != QuizPhase.In_Quiz) {
                Log.e("CapitalQuizActivity", "Resume game is not possible");
            } else {
                // The pager is rebuilt for the restored level, which also recomputes
                // totalQuestions and the progress maximum.
                setupQuestions();
            }
        } else if (gameStep == QuizPhase.Show_Score) {
            // The score views are recreated with the activity, so the restored counters are
            // written into them again.
            showScore();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Implement a simple back key navigation
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current game state
        outState.putSerializable("level_key", level);
        outState.putInt("right_answers_key", rightAnswers);
        outState.putInt("wrong_answers_key", wrongAnswers);
        outState.putInt("current_question_key", currentQuestion);
        outState.putInt("total_questions_key", totalQuestions);
        outState.putSerializable("question_state_key", questionState);
        outState.putSerializable("game_step_key", gameStep);
        // Stores the question array with the rest of the game state.
        outState.putSerializable("questions_key", questions);
    }

    /**
     * These handlers take a View to match the click handler signature; each starts the quiz at its
     * own level.
     */
    public void startEasyLevel(View view) {
        startLevel(Difficulty.Easy);
    }

    public void startHardLevel(View view) {
    	startLevel(Difficulty.Hard);
    }
    
    public void startMediumLevel(View view) {
    	startLevel(Difficulty.Medium);
    }
    
    public void startVeryHardLevel(View view) {
    	startLevel(Difficulty.VeryHard);
    }
}
