/*
 * Shows one word as a challenge card in INFO mode, with buttons to hear it at normal and slowed
 * speed. The constructor inflates the layout into the nugget itself and registers the covered,
 * uncovered and title views in the base-class fields. It then builds the speak items, wires the
 * two play buttons and finally calls setWord, so the text views exist before they are filled.
 * Drive mode swaps both buttons to inactive icons and disables them, and a challenge event is
 * passed on to pageIsPrepared.
 */
package cc.lorderio.nuggets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cc.lorderio.R;
import cc.lorderio.lib.TalkManager;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.words.questionnaire.Nugget;
import cc.lorderio.lib.words.questionnaire.NuggetBase;
import cc.lorderio.lib.words.questionnaire.OnChallengeEvent;
import cc.lorderio.lib.words.questionnaire.OnChallengeListener;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class NuggetRuQuestion extends NuggetBase implements Nugget, OnChallengeListener {

	/**
	 * Because inflate is given this as its parent, it attaches the layout and returns this nugget,
	 * so getView hands back the nugget itself.
	 */
	private View rootView;
    private ImageButton speak;
    private ImageButton speakSlow;
	private View titleChallenge;

    public NuggetRuQuestion(Context context, TalkManager talkMan){
        // Uses a placeholder TWord built from "dummy" so the views and buttons exist before a real
        // word is given through setWord.
        this (context, talkMan, new TWord("dummy"));
	}

    public NuggetRuQuestion(Context context, TalkManager talkMan, TWord word) {
        // The mode is always INFO here, because no constructor takes a mode argument.
        super (context, talkMan, word, NuggetMode.INFO);

        // inflate layout into the view
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.nugget_ru_question, this);

        // get covered and uncovered view
        covered = findViewById(R.id.nu_ru_quest_covered);
        uncovered = findViewById(R.id.nu_ru_quest_uncovered);

        titleChallenge = findViewById(R.id.nu_ru_quest_tv_title);
        titleViews.add(titleChallenge);

        // Built once from the voice setting at construction time; with voice off the list is
        // empty.
        speakItems = createSpeakItems();

        speak = (ImageButton) findViewById(R.id.nu_ru_quest_ib_speak);
        speak.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
				readOutStraight();
            }
        });

        speakSlow = (ImageButton) findViewById(R.id.nu_ru_quest__speakslow);
        speakSlow.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                readOutStraightSlow();
            }
        });
        // Must run last, after inflation, because setWord looks up the challenge and level views
        // inside rootView.
        setWord(word);
    }

    @Override
    public void setWord(TWord word) {
        super.setWord(word);
        // The views are looked up on every call, so calling setWord again simply replaces the
        // texts.
        TextViewAutoResize challenge = ((TextViewAutoResize)rootView.findViewById(R.id.nu_ru_quest_tvar_challenge));
        challenge.setPronounciation(TextViewAutoResize.ShowPronounciation.COLOUR);

        challenge.setText(word.Wort);

        TextView level = ((TextView)rootView.findViewById(R.id.nu_ru_quest_tv_level));
        // The localized level label and the level are joined by one space, so a word with level 3
        // shows "<qual_level_long> 3".
        level.setText(context.getResources().getString(R.string.qual_level_long) + " " + word.level);
    }

    public void activate(){
		readOut();
	}

    // create items for Translation, base word and TTS
    private ArrayList<SpeakItem> createSpeakItems(){
        ArrayList<SpeakItem> list = new ArrayList<SpeakItem>();

        if(app.isVoiceActivated()) {
            // The media key is "Wort" followed by the target language's toString, with a second
            // argument of 0.
            list.add(new SpeakItemMedia("Wort" + app.getTargetLanguage().toString(), 0));
        }

        return list;
    }

    private void readOutStraightSlow() {
        // feed TTS
        if (talkMan != null)
            talkMan.queueJobFromMedia(word, "Wort" + app.getTargetLanguage().toString(), 0, 0.8);
    }
    @Override
	public View getView() {
		return rootView;
	}

    @SuppressLint("NewApi")
	private void rippleIt(final View viewTreffer) {
        Drawable x = viewTreffer.getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // lollipop
            if (x instanceof RippleDrawable) {
                final RippleDrawable ripple = (RippleDrawable) x;

                Runnable stopRipple = new Runnable() {
                    @Override
                    public void run() {
                        ripple.setState(new int[]{android.R.attr.state_enabled});
                    }
                };

                // set pressed state
                ripple.setState(new int[] {
                        android.R.attr.state_pressed, android.R.attr.state_enabled});
                // pressed state transparent, stopping after 250 ms
                viewTreffer.postDelayed(stopRipple, 250);
            }
        } else {
            // prior to lollipop

            x.setState(new int[] {
                    android.R.attr.state_pressed, android.R.attr.state_enabled});
        }

    }

    @Override
    public void setShowTranslation(boolean showTranslation) {
    }

    @Override
    public void setDriveModeUIOptions(boolean isDriveMode) {
        // The icon swap and setEnabled(!isDriveMode) together make the buttons look inactive and
        // stop taps from starting playback while in drive mode.
        if (isDriveMode) {
            this.speak.setImageResource(R.drawable.ic_act_play36dp_lth_inact);
            this.speakSlow.setImageResource(R.drawable.ic_act_playslow36dp_lth_inact);
        } else {
            this.speak.setImageResource(R.drawable.ic_act_play36dp_lth);
            this.speakSlow.setImageResource(R.drawable.ic_act_playslow36dp_lth);
        }
        this.speak.setEnabled(!isDriveMode);
        this.speakSlow.setEnabled(!isDriveMode);
    }

    @Override
    public void setShowPersistenButtonBarPlaceHolder(boolean showBarPlaceholder) {
    }

    @Override
    public void onChallenge(OnChallengeEvent event) {
        // Logs to standard output, then signals the base class through pageIsPrepared.
        System.out.println("nuRuQuestion: received challenge event");
        pageIsPrepared();
    }

    @Override
    public boolean isCoveredOnStartup() {
        // Returns false, so this card does not start in the covered state.
        return false;
    }

    @Override
    public void turnChallengePage() {
    }
}
