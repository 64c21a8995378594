/*
 * Shows one CapitalQuestion as a quiz page with a flag image, an optional locator image and four
 * radio-button options. newInstance stores the question in the arguments bundle. onCreate reads it
 * back, along with the selected index, correctness and marked flag saved by onSaveInstanceState. A
 * click records the chosen index and tells the host activity through Reloadable. markCorrectAnswer
 * then locks the options and colours the chosen and correct ones, and onCreateView repeats that
 * marking after recreation when marked is set.
 */
package pt.nll.capitals.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import pt.nll.capitals.R;
import pt.nll.capitals.data.CapitalQuestion;
import pt.nll.capitals.utils.ImageLoader;
import pt.nll.capitals.quiz.NoOpReloadable;
import pt.nll.capitals.quiz.QuizOption;
import pt.nll.capitals.quiz.Reloadable;

public final class CapitalQuizQuestionFragment extends Fragment implements OnClickListener{
	/**
	 * Passing the question through arguments, not a constructor, lets the framework recreate the
	 * fragment with the same question.
	 */
	public static CapitalQuizQuestionFragment newInstance(CapitalQuestion question){
		CapitalQuizQuestionFragment instance = new CapitalQuizQuestionFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("question", question);
		instance.setArguments(arguments);
		return instance;
	}
	
	/**
	 * Starts as the shared NoOpReloadable so onClick can call reload before attach or after
	 * detach; onDetach puts it back.
	 */
	private Reloadable callback = NoOpReloadable.getInstance();
	private CapitalQuestion question;
	/**
	 * -1 means no option chosen yet; otherwise 0 to 3, an index into both optionIds and
	 * optionButtons.
	 */
	private int selectedIndex = -1;
	private int[] optionIds = new int[] { R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4 };
	/**
	 * Filled in onCreateView, so markCorrectAnswer can only colour buttons once the view exists.
	 */
	private RadioButton[] optionButtons = new RadioButton[4];
	private boolean isCorrect;
	private boolean marked;
	
	public final boolean markCorrectAnswer(){
		// With no option chosen there is nothing to compare, so nothing is disabled or coloured
		// and false is returned.
		if(selectedIndex == -1){
			Log.e("CapitalQuizQuestion", "call markCorrectAnswer without response");
			return false;
		}
		
		marked = true;
		// disable buttons
		for(int ix = 0; ix < 4; ix++){
			optionButtons[ix].setEnabled(false);
		}
		boolean answerCorrect;
		int questionCorrectIndex = question.getCorrectIndex();
		
		// For example, choosing index 1 when the correct index is 3 colours button 1 as wrong and
		// button 3 as correct, and returns false.
		if(selectedIndex == questionCorrectIndex){
			// correct answer
			answerCorrect = true;
			optionButtons[selectedIndex].setBackgroundResource(R.drawable.radio_btn_correct);
		} else {
			// wrong answer
			// mark selected option as wrong
			optionButtons[selectedIndex].setBackgroundResource(R.drawable.radio_btn_wrong);
			// mark correct option as correct
			optionButtons[questionCorrectIndex].setBackgroundResource(R.drawable.radio_btn_correct);			
			answerCorrect = false;
		}
		
		return answerCorrect;
	}
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof Reloadable)
			callback = (Reloadable)activity;
		else
			Log.e("CapitalQuizQuestion", "Activity should implement QuizCallBack");
	}
	
	@Override
	public final void onClick(View view) {
		int id = view.getId();
		int ix;
		// Maps the clicked view's id to an option index by its position in optionIds.
		for(ix = 0; ix < 4; ix++){
			if(id == optionIds[ix]){
				selectedIndex = ix;				
				break;
			}
		}
		if(ix == 4){
			Log.e("CapitalQuizQuestion", "Click view is not one of opts radio buttons");
		}
		isCorrect = question.getOptions()[selectedIndex].isCorrect();
		callback.reload(); // call interface method
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments != null) {
			question = (CapitalQuestion)arguments.getSerializable("question");
		} else {
			Log.e("CapitalQuizQuestion", "No question argument");
			throw new RuntimeException();
		}
		
		// Restores the answer state, so that after recreation onCreateView can reapply the
		// marking.
		if(savedInstanceState != null){
			selectedIndex = savedInstanceState.getInt("responseGiven");
			isCorrect = savedInstanceState.getBoolean("isCorrect");	
			marked = savedInstanceState.getBoolean("marked");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.quiz_question, container, false);
	    TextView countryTV = (TextView) rootView.findViewById(R.id.countryTextView);
	    ImageView countryIV = (ImageView)rootView.findViewById(R.id.flagImageView);
	    // The flag path is built from the country code, e.g. code PT gives www/flags/PT.png.
	    String flagFile = String.format("www/flags/%s.png", question.getCountryCode());
	    ImageLoader.loadImage(getActivity(), flagFile, countryIV);
	    countryTV.setText(question.getCapital());	    
	    
	    
	    ImageView locatorIV = (ImageView)rootView.findViewById(R.id.locatorImageview);
	    // The locator view exists only in some layout variants, so its image is loaded only when
	    // it is found.
	    if(locatorIV!=null){
	    	ImageLoader.loadLocator(getActivity(), question.getFipsCode().toLowerCase(), locatorIV);
	    }	 
	    
	    QuizOption[] options = question.getOptions();
	    RadioButton opt;
	    for(int ix = 0; ix < 4; ix++){
	    	opt = (RadioButton)rootView.findViewById(optionIds[ix]);
	    	opt.setText(options[ix].getCapital());
	    	opt.setOnClickListener(this);
	    	optionButtons[ix] = opt;
	    }
	    
	    // Must run after the loop above fills optionButtons, because marking disables and colours
	    // those buttons.
	    if(marked) markCorrectAnswer();
	    
	    return rootView;
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
		callback = NoOpReloadable.getInstance();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState){
		// These keys match the ones onCreate reads back from savedInstanceState.
		outState.putInt("responseGiven", selectedIndex);
		outState.putBoolean("isCorrect", isCorrect);
		outState.putBoolean("marked", marked);
		super.onSaveInstanceState(outState);
	}	
}
