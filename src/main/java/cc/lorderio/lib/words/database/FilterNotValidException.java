package cc.lorderio.lib.words.database;

/** exception used by Filter to inform, that one of its setFilter-Methods didn't
 * find an valid value before*/
public class FilterNotValidException extends Exception {

	/**
	 * Filter catches this in its constructor, clone and setFilterValues without rethrowing.
	 */
	public FilterNotValidException(String s) {
		super(s);
	}
}
