package cc.lorderio.lib.words.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One filter criterion. Filter joins the getSQLArgument results of all active criteria with AND.
 */
public interface FilterInterface {
	/**
	 * Must return a complete boolean SQL expression without a trailing AND, because Filter appends
	 * the connector itself.
	 */
	public String getSQLArgument();

	public boolean isActive();

	/** sets a single value - if no other value has been set before
	 * ... or no allowed range is definied
	 * @param value
	 */
	public void setFilterValue(String value) throws FilterNotValidException;

	public void setBitmap(Bitmap bitmap);
	public Bitmap getBitmap();

	public void setFilterValues(ArrayList<String> values) throws FilterNotValidException;

	/**
	 * GetFilterValues of the Filter.
	 * @return
	 */
	public ArrayList<String> getValues();

	/** set an internal name that will be used in FilterObject / @Other methods
	 * for distinction
	 * @param value
	 */
	public void setDisplayName(String value);
	public String getDisplayName();
	/**
	 * @return Filtername without numbering (e.g. katRegularity) 
	 */
	public String getFilterName();
	/**
	 * @return Filter
	 */
	public Filter.FilterType getFilterType();
	public List<String> getStandardValues();
	/**
	 * Persisted values are keyed by filterIdentifier so that filters of different screens stay
	 * apart.
	 */
	public void load(Context ctx, String filterIdentifier);
	public void save(Context ctx, String filterIdentifier);
	public void saveState(Bundle savedInstanceState,String filterIdentifier);
	public void loadState(Bundle savedState,String filterIdentifier);
	/**
	 * @return DBFieldName this Filter is looked on
	 */
	public String getDBFieldName();
	public HashMap<String, ArrayList<Boolean>> getDefindedStates() ;


}
