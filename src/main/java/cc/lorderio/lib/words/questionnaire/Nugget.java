/*
 * Contract for one questionnaire card built around a word. It supplies its view, reads the word
 * out, reports answers through a result listener and state changes through a state listener, and
 * can be turned from its challenge page. Callers also toggle its titles, its translation display
 * and its drive-mode layout.
 */
package cc.lorderio.lib.words.questionnaire;

import android.view.View;

import cc.lorderio.lib.words.words.TWord;

public interface Nugget {


    void setState(NuggetBase.NuggetState state);

    void setShowTranslation(boolean showTranslation);

    NuggetBase.NuggetState getState();

    void readOut();

    boolean isSelfDecisive();

    void setResultListener(OnResultListener resultListener);

    View getView();

    void setNuggetStateListener(NuggetStateListener nuggetStateListener);

    boolean isChallengePage();

    void turnChallengePage();

    void removeResultListener();

    void setChallengeListener(OnChallengeListener challengeListener);

    void removeChallengeListener();

    void setWord(TWord word);

    void titlesHide();

    void titlesShow();

    void setTitle(String title);

    void setShowPersistenButtonBarPlaceHolder(boolean showPersistenButtonBarPlaceHolder);

    void activate();

    public void setDriveModeUIOptions(boolean active);
}
