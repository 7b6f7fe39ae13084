package cc.lorderio.nuggets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.lorderio.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.words.TRuSubstantiv;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

/**
 * Shows a Russian substantive's translation and genus as a questionnaire card, with a short spoken
 * sequence. The constructors chain to the four-argument form, using QESTIONNAIRE as the default
 * mode and a "dummy" word when none is given. Construction inflates the layout, registers the
 * covered, uncovered, title and button-bar views, builds the speak items and then calls setWord. A
 * tap on the covered view turns the page once activate has run.
 */
public class NuggetRuSubSimple extends NuggetBase implements Nugget {

	public NuggetRuSubSimple(Context context, TalkManager talkMan){
        this (context, talkMan, new TWord("dummy"));
	}

    public NuggetRuSubSimple(Context context, TalkManager talkMan, TWord word) {
        this (context, talkMan, word, NuggetMode.QESTIONNAIRE);
	}

    public NuggetRuSubSimple(Context context, TalkManager talkMan, TWord word, NuggetMode mode) {
		super (context, talkMan, word, mode);

		// inflate layout into the view
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.nugget_ru_sub_simpel, this);
		
		// get covered and uncovered view
		covered = rootView.findViewById(R.id.nu_ru_sub_sim_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_sub_sim_uncovered);
		
		titleViews.add(findViewById(R.id.nu_ru_sub_sim_tv_titleTrans));   // "translation:" only title of the uncovered

        persistenButtonBarView = rootView.findViewById(R.id.nu_ru_sub_sim_placeBottom);

        speakItems = createSpeakItems();

        setWord(word);
    }

    @Override
    public void setWord(TWord word) {
        super.setWord(word);
        // Any other word type leaves the translation and genus texts unchanged.
        if(!(word instanceof TRuSubstantiv))
            return;

        // Looked up on each call, so setting another substantive overwrites both texts.
        TextView transword = (TextView)rootView.findViewById(R.id.nu_ru_sub_sim_tv_translation);
        TextView genus = (TextView)rootView.findViewById(R.id.nu_ru_sub_sim_tv_Genus);

        transword.setText(app.getTranslation(this.word));
        genus.setText(((TRuSubstantiv) this.word).Genus);
    }

    public void activate(){
        // Setting a listener replaces the earlier one, so repeated activate calls leave one
        // handler.
        covered.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                turnChallengePage();
            }
        });
    }

    @Override
    public void setDriveModeUIOptions(boolean isDriveMode) {
    }

    @Override
    public void setShowTranslation(boolean showTranslation) {
        // does not use the option setShowTranslation
    }

	// create items for Translation, base word and TTS
	private ArrayList<SpeakItem> createSpeakItems(){
		ArrayList<SpeakItem> list = new ArrayList<SpeakItem>();
		
		// With voice on, the list holds exactly two media items: the source-language word, then
		// the target-language word. With voice off, it is empty.
		if(app.isVoiceActivated()) {
            // add base word to be read out
			list.add(new SpeakItemMedia("Wort" + app.getSourceLanguage().toString(), 0));
			
			// add translation to be read out
			list.add(new SpeakItemMedia("Wort" + app.getTargetLanguage().toString(), 0));
		}
		
		return list;
	}

}
