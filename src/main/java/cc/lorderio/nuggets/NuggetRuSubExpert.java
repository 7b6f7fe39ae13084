/*
 * Shows a Russian substantive with its translation, genus and all twelve case forms as a
 * questionnaire card. The constructors chain down to the four-argument form, using QESTIONNAIRE as
 * the default mode and a placeholder "dummy" word when none is given. The main constructor
 * inflates the layout, registers the covered, uncovered, button-bar placeholder, translation and
 * two title views, and builds the speak items before calling setWord. activate makes a tap on the
 * covered view turn the page, and setShowTranslation shows or hides the translation block.
 */
package cc.lorderio.nuggets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.lorderio.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.words.TRuSubstantiv;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetRuSubExpert extends NuggetBase implements Nugget {

    /**
     * Holds the translation block toggled by setShowTranslation; it is found once in the
     * constructor.
     */
    private View translationView;

	public NuggetRuSubExpert(Context context, TalkManager talkMan){
        this (context, talkMan, new TWord("dummy"));
	}

    public NuggetRuSubExpert(Context context, TalkManager talkMan, TWord word) {
        this (context, talkMan, word, NuggetMode.QESTIONNAIRE);
	}

    public NuggetRuSubExpert(Context context, TalkManager talkMan, TWord word, NuggetMode mode) {
		super (context, talkMan, word, mode);
		
		// inflate layout into the view
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.nugget_ru_sub_expert, this);
		
		// get covered and uncovered view
		covered = rootView.findViewById(R.id.nu_ru_sub_ex_covered);
		uncovered = rootView.findViewById(R.id.nu_ru_sub_ex_uncovered);
        persistenButtonBarView = rootView.findViewById(R.id.nu_ru_sub_ex_placeBottom);

        translationView = rootView.findViewById(R.id.nu_ru_sub_ex_translation);
        titleViews.add(findViewById(R.id.nu_ru_sub_ex_tv_titleTrans));   // "translation:" only title of the uncovered
        titleViews.add(findViewById(R.id.nu_ru_sub_ex_tv_titleDekl));   // "Declination" only title of the uncovered

        // Runs before setWord and, with voice activated, reads the declension only when the
        // word given here is a substantive.
        speakItems = createSpeakItems();

        setWord(word);

    }

    @Override
    public void setWord(TWord word) {
        super.setWord(word);
        // For any word that is not a TRuSubstantiv, only the base setWord runs, and the views keep
        // whatever they showed before.
        if(!(word instanceof TRuSubstantiv))
            return;

        TRuSubstantiv wordObj = (TRuSubstantiv) this.word;

        TextView transword = (TextView)rootView.findViewById(R.id.nu_ru_sub_ex_tv_transword);
        TextView genus = (TextView)rootView.findViewById(R.id.nu_ru_sub_ex_tv_genus);

        TextViewAutoResize nomS = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_nom_sing);
        TextViewAutoResize nomP = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_nom_plur);
        TextViewAutoResize genS = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_gen_sing);
        TextViewAutoResize genP = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_gen_plur);
        TextViewAutoResize datS = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_dat_sing);
        TextViewAutoResize datP = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_dat_plur);
        TextViewAutoResize akkS = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_akk_sing);
        TextViewAutoResize akkP = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_akk_plur);
        TextViewAutoResize insS = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_ins_sing);
        TextViewAutoResize insP = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_ins_plur);
        TextViewAutoResize praS = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_pra_sing);
        TextViewAutoResize praP = (TextViewAutoResize)rootView.findViewById(R.id.nu_ru_sub_ex_tv_pra_plur);

        // A new list is built on each call, starting at capacity 0 and growing to twelve entries.
        ArrayList<TextViewAutoResize> connected = new ArrayList<TextViewAutoResize>(0);
        connected.add(nomS);
        connected.add(nomP);
        connected.add(genS);
        connected.add(genP);
        connected.add(datS);
        connected.add(datP);
        connected.add(akkS);
        connected.add(akkP);
        connected.add(insS);
        connected.add(insP);
        connected.add(praS);
        connected.add(praP);

        // Each case view is given the same shared list as connText, so all twelve refer to one
        // group, and each has its pronunciation shown in colour.
        for(int i = 0; i < connected.size(); i++){
            connected.get(i).connText = connected;
            connected.get(i).setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);
        }

        transword.setText(app.getTranslation(this.word));
        genus.setText(wordObj.Genus);
        // Each row pairs a case's singular and plural fields with the matching views, from
        // nominative down to prepositional.
        nomS.setTextSizeSensitive(wordObj.NOM_S);
        nomP.setTextSizeSensitive(wordObj.NOM_P);

        genS.setTextSizeSensitive(wordObj.GEN_S);
        genP.setTextSizeSensitive(wordObj.GEN_P);

        datS.setTextSizeSensitive(wordObj.DAT_S);
        datP.setTextSizeSensitive(wordObj.DAT_P);

        akkS.setTextSizeSensitive(wordObj.AKK_S);
        akkP.setTextSizeSensitive(wordObj.AKK_P);

        // The singular instrumental comes from INS_I_S, while the plural comes from INS_P.
        insS.setTextSizeSensitive(wordObj.INS_I_S);
        insP.setTextSizeSensitive(wordObj.INS_P);

        praS.setTextSizeSensitive(wordObj.PRA_S);
        praP.setTextSizeSensitive(wordObj.PRA_P);
    }

    public void activate(){
        // setOnClickListener replaces any earlier listener, so calling activate more than once
        // still leaves a single page-turn handler.
        covered.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                turnChallengePage();
            }
        });
	}

    @Override
    public void setShowTranslation(boolean showTranslation) {
        // GONE, unlike INVISIBLE, also removes the translation block from the layout, so the space
        // it used is freed.
        if(showTranslation){
            translationView.setVisibility(View.VISIBLE);
        }else{
            translationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDriveModeUIOptions(boolean isDriveMode) {
    }

    // create items for Translation, base word and TTS
    private ArrayList<SpeakItem> createSpeakItems(){
		ArrayList<SpeakItem> list = new ArrayList<SpeakItem>();
		
		if(app.isVoiceActivated()) {
            // add base word to be read out
			list.add(new SpeakItemMedia("Wort" + app.getSourceLanguage().toString(), 0));

            // A plain TWord such as the "dummy" placeholder is not a TRuSubstantiv, so words from
            // the short constructors get only the base-word item.
            TRuSubstantiv wordObj = this.word instanceof TRuSubstantiv ? (TRuSubstantiv) this.word : null;

            // With detail reading on, twelve TTS items follow the base word in the target
            // language, six singular then six plural, for 13 items in all; with it off the list
            // holds one item.
            if(wordObj != null && app.prefTTSReadDetails()) {
                list.add(new SpeakItemTTS(wordObj.NOM_S, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.GEN_S, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.DAT_S, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.AKK_S, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.INS_I_S, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.PRA_S, TalkManager.Language.TL, 0));

                list.add(new SpeakItemTTS(wordObj.NOM_P, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.GEN_P, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.DAT_P, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.AKK_P, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.INS_P, TalkManager.Language.TL, 0));
                list.add(new SpeakItemTTS(wordObj.PRA_P, TalkManager.Language.TL, 0));
            }
		}
		
		return list;
	}
}
