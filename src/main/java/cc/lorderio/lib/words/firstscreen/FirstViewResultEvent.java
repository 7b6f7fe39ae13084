/*
 * Carries the tapped tile's FSV_Item and its grid view from FirstScreenView to listeners;
 * getResult returns that item.
 */
package cc.lorderio.lib.words.firstscreen;

import android.view.View;

import java.util.EventObject;

public class FirstViewResultEvent extends EventObject{

    private FirstScreenView.FSV_Item choice;
    private View view;

    public FirstViewResultEvent(Object src, FirstScreenView.FSV_Item choice, View view) {
        super(src);
        this.choice = choice;
        this.view = view;
    }

    public FirstScreenView.FSV_Item getResult() {
        return choice;
    }

    public View getView() {
        return view;
    }

}
