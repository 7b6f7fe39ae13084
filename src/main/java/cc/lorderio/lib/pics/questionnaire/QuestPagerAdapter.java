/*
 * Supplies the four QuestFragment pages to the ViewPager and keeps a position-indexed registry of
 * the fragments currently instantiated. QuestActivity uses that registry to reach the live
 * questionnaire views. instantiateItem adds to it and destroyItem stops the page's view and
 * removes it, so getRegisteredFragment returns null for pages not present. Every fragment from
 * getItem shares the one listener passed to the constructor.
 */
package cc.lorderio.lib.pics.questionnaire;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cc.lorderio.lib.R;

public class QuestPagerAdapter extends FragmentStatePagerAdapter {
	
	private Context ctx;
	private QuestionnaireEventListener questListener;

	
	public QuestPagerAdapter(final FragmentManager fm, final QuestionnaireEventListener questListener, Context ctx) {
		super(fm);
		this.ctx = ctx;
		this.questListener = questListener;
	}
	
	/**
	 * The argument is position + 1; for example, position 3 gives ID 4, the find-pairs page in
	 * QuestFragment.
	 */
	@Override
	public Fragment getItem(int position) {
		QuestFragment fragment = new QuestFragment();
		fragment.initFragment(questListener);
		Bundle args = new Bundle();
		args.putInt(QuestFragment.ARG_OBJECT, position+1);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		if(position==0) return ctx.getResources().getString(R.string.questact_learn_name) ;
		if(position==1) return ctx.getResources().getString(R.string.questact_examine_name) ;
		if(position==2) return ctx.getResources().getString(R.string.questact_quiz_name) ;
		if(position==3) return ctx.getResources().getString(R.string.questact_findpairs_name) ;
		// Not reached while getCount is 4, since positions 0..3 all have titles above.
		return "what the heck!";
	}
	 
	@Override
	public int getCount() {
		// Must agree with the titles above, the IDs 1..4 handled in QuestFragment and the
		// positions in QuestActivity.createAppView, which throws for any other.
		return 4;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		registeredFragments.put(position, fragment);
		return fragment;
	}
	
	/**
	 * The registry lookup must come before the remove below; otherwise the view could not be found
	 * to stop it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// find fragment
		Fragment thisFragment = getRegisteredFragment(position);
		if(thisFragment instanceof QuestFragment){
			View theView = ((QuestFragment)thisFragment).thisView;
			if(theView instanceof QuestionnaireInterface){
				((QuestionnaireInterface)theView).stop();
			}
		}
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	// Register the fragment when the item is instantiated //
	private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
	/**
	 * The registry field is filled by its initializer before the constructor body runs, so it
	 * exists before the pager's first instantiateItem even though it is declared last.
	 */
	public Fragment getRegisteredFragment(int position) {
	    return registeredFragments.get(position);
		}
	
	
}
