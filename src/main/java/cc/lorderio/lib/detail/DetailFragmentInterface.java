package cc.lorderio.lib.detail;

/**
 * Contract for the word-detail fragment (WordApplication.getDetailFragment()).
 */
public interface DetailFragmentInterface {

	/**
	 * Name of the shared element of the transition that opens the fragment.
	 */
	public void setTransitionName(String transitionName);

}
