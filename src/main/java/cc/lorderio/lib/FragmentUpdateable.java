/*
 * Fragments implementing this can be refreshed on demand, report their tag and expose a LogMe
 * instance.
 */
package cc.lorderio.lib;

public interface FragmentUpdateable {

	public void update();
	public String getFragmentTag();
	public LogMe getLog();

}
