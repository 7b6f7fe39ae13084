package cc.lorderio.lib.words.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;

import java.util.ArrayList;

/**
 * Holds the set of sub-filters for one screen and combines the active ones into a WHERE clause on
 * the words table.
 */
public class Filter  implements SharedPreferences.OnSharedPreferenceChangeListener{
	public enum FilterType {
		STATECLASS, REGULARITY, GENUS, LEVEL, WORDTYPE, WORDGROUP, WORDGROUPSECONDARY,PREMIUM
	}
	public enum FilterCase {
		FIRSTSCREEN, SECONDSCREEN, DICTIONARY, QUESTIONNAIRE
	}
	private static final String TableName = "words"; 
	private LogMe logMe;
	/**
	 * Counts every Filter created in the process, including clones. The number is used only for
	 * log messages.
	 */
	public static Integer InternalFilterCounter=0;
	
	
	// ========================================================
	// attributes: filters
	private FltWordType fltWordType;
	private FltWordGroup fltWordGroup;
	private FltWordGroupSecondary fltWordGroupSecondary;
	private FltRegularity fltRegularity;
	private FltStateClass fltStateClass;
	private FltLevel fltLevel ;
	/**
	 * The bitmaps are static, so they are decoded once per process and shared by every Filter
	 * instance.
	 */
	private static Bitmap bmFltWordType;
	private static Bitmap bmFltWordWordGroup;
	private static Bitmap bmFltWordWordGroupSecondary;
	private static Bitmap bmFltWordRegularity;
	private static Bitmap bmFltStateClass;
	private static Bitmap bmFltLevel;
	private String filterIdentifier; // name of the filterset (different for 
										//each of the screends, convenience
	private Integer filterNo; //number to recognize the filter in the log
	
	ArrayList<FilterInterface> filters=new ArrayList<FilterInterface>();
	
	private Context ctx;
	public Filter(Context ctx, String filterIdentifier) {
		this.ctx=ctx;
		WordApplication app=(WordApplication)ctx.getApplicationContext();
		logMe=new LogMe("Filter",app.getLogMe());
		InternalFilterCounter++;
		filterNo=InternalFilterCounter;
		logMe.LogMsg("creating Filter named: "+filterIdentifier+", with no. "+filterNo.toString());
		this.filterIdentifier = filterIdentifier;
		// bitmaps should only loaded once, when the application is
		// initialized. Then, these code lines would be unnecessary
		
		
		try {
			// get the images ...if not yet set
			
			if (bmFltWordType == null) {
				bmFltWordType = BitmapFactory.decodeResource(
						ctx.getResources(),
						R.drawable.pic_kat_dummy);
			}
			if (bmFltWordWordGroup == null) {
				bmFltWordWordGroup = BitmapFactory.decodeResource(
						ctx.getResources(),
						R.drawable.pic_kat_wordgroup);
			}
			if (bmFltWordWordGroupSecondary == null) {
				bmFltWordWordGroupSecondary = BitmapFactory.decodeResource(
						ctx.getResources(),
						R.drawable.pic_kat_dummy);
				}

			if (bmFltWordRegularity == null) {
				bmFltWordRegularity = BitmapFactory.decodeResource(
						ctx.getResources(),
						R.drawable.pic_kat_regularity);
			}
			if (bmFltStateClass == null) {
				bmFltStateClass = BitmapFactory.decodeResource(
						ctx.getResources(),
						R.drawable.pic_kat_stateclass);
			}
			if (bmFltLevel == null) {
				bmFltLevel = BitmapFactory.decodeResource(
						ctx.getResources(),
						R.drawable.pic_kat_level);
			}
			
			// intialize the filters
			
			fltWordType = new FltWordType();
			fltWordType.setBitmap(bmFltWordType);
			fltWordType.setDisplayName(ctx.getResources().getString(
					R.string.flt_katWordType_displayname));
			
			fltWordGroup = new FltWordGroup("%", null);
			fltWordGroup.setBitmap(bmFltWordWordGroup);
			fltWordGroup.setDisplayName(ctx.getResources().getString(
					R.string.flt_katWordGroup_displayname));

			fltWordGroupSecondary = new FltWordGroupSecondary("%", null);
			fltWordGroupSecondary.setBitmap(bmFltWordWordGroupSecondary);
			fltWordGroupSecondary.setDisplayName("set Name in FilterClass");

			fltRegularity = new FltRegularity(app.getKatRegularityValidValues());
			fltRegularity.setBitmap(bmFltWordRegularity);
			fltRegularity.setDisplayName(ctx.getResources().getString(
					R.string.flt_katWordGroup_displayname));

			fltStateClass = new FltStateClass(app.getKatStateClassificationValidValues());
			fltStateClass.setBitmap(bmFltStateClass);
			fltStateClass.setDisplayName(ctx.getResources().getString(
					R.string.flt_katStateClassification_displayname));
			
			Integer lecturesize=app.getLectureSize();
			
			fltLevel = new FltLevel(lecturesize);
			fltLevel.setBitmap(bmFltLevel);
			fltLevel.setDisplayName(ctx.getResources().getString(
					R.string.flt_katLevel_displayname));

			// Registration only happens when preferences exist. Otherwise change notifications are
			// never received.
			if (app.getPreferences()!=null) app.getPreferences().registerOnSharedPreferenceChangeListener(this);
			
		} catch (FilterNotValidException e) { 
			// this exception will never occur, 
			// because we won't enter a parameter that the filter doesn't
			// accept
		}
		
		// ...and add all defined filters in filters.
		// not all filters of filters will allways be set. If user wants to
		// change a filter, we'll use @setFilterValue
		filters.add(fltWordType);
		filters.add(fltWordGroup);
		filters.add(fltWordGroupSecondary);
		filters.add(fltRegularity);
		filters.add(fltStateClass);
		filters.add(fltLevel);
	}	
	public  FltWordGroup getFilterWordGroup() {
		return fltWordGroup;
	}
	public  FltWordGroupSecondary getFilterWordGroupSecondary() {
			return fltWordGroupSecondary;
	}
	public  FltRegularity getFilterRegularity() {
		return fltRegularity;
	}
	public FltStateClass getFilterStateClassification() {
		return fltStateClass;
	}
	public FltWordType getFilterWordType() {
		return fltWordType;
	}
	public FltLevel getFilterLevel() {
		return fltLevel;
	}
	
	public ArrayList<FilterInterface> getSubFilters() {
		return filters;
	}

	public FilterInterface getSubFilter(FilterType ft) {
		FilterInterface i;
		switch (ft){
		case REGULARITY:
			i=fltRegularity;
			break;
		case WORDGROUP:
			i=fltWordGroup;
			break;
		case WORDGROUPSECONDARY:
			i=fltWordGroupSecondary;
			break;
		case WORDTYPE:
			i=fltWordType;
			break;
		case STATECLASS:
			i=fltStateClass;
			break;
		case GENUS:
			// GENUS has no sub-filter and returns null, so callers must check. PREMIUM falls to
			// default and throws.
			i=null;
			break;
		case LEVEL:
			i=fltLevel;
			break;
		default:
			throw new IllegalArgumentException(""+ft.toString()+" not yet implemented!");
		}
		return i;
	}

	public void addFilter(FilterInterface fi) {
		filters.add(fi);
	}

	/**
	 * Each active sub-filter adds "arg AND ". Non-premium users also get the beta condition. With
	 * active A and B and premium, "A AND B AND " is trimmed to "A AND B". With no active filter
	 * and premium, the result is empty.
	 */
	public String getWhereArgs() {
		StringBuffer sb=new StringBuffer("");
		
		for(FilterInterface i:filters){
			if (i.isActive()){
				sb.append(i.getSQLArgument());
				sb.append(" AND ");
			}
			
		}
		// without premium only beta words are available
		WordApplication app=(WordApplication)ctx.getApplicationContext();
		if (! app.isPremium()){
			sb.append( " katBetaStatus='beta' ");
		}
		
		return sb.toString().replaceAll(" AND $", "");
	}

	/**
	 * Empty arguments produce no WHERE, so every row matches. Otherwise the arguments are wrapped
	 * in parentheses.
	 */
	public String getWhereClause() {
		String whereClausel = getWhereArgs();
		if (whereClausel.isEmpty())
			return "";
		else {
			StringBuffer retVal = new StringBuffer();
			retVal.append(" WHERE (");
			retVal.append(whereClausel);
			retVal.append(")");
			return retVal.toString();
		}
	}

	/**
	 * Example result: "SELECT * FROM words  WHERE (A AND B)".
	 */
	public String getSQL() {
		StringBuffer sqlbuf = new StringBuffer();
		sqlbuf.append("SELECT * FROM ");
		sqlbuf.append(TableName);
		sqlbuf.append(" ");
		sqlbuf.append(getWhereClause());
		return sqlbuf.toString();
	}

	// =========================================================
	// static methods
	/**
	 * for each of the four views we want to filter on different aspects.
	 * this method gets an array of the filtertypes that make sense to filter
	 * run E.g. getApplicableFilterType(FilterCases.QUESTIONNAIRE)= Regularity, Level
	 */
	public static FilterType[] getApplicableFilterTypes(
			FilterCase filterCase) {
		// todo, we have to check this again! what about wordtype, class?
		switch (filterCase) {
		case FIRSTSCREEN:
			return new FilterType[] {
					FilterType.STATECLASS,
					FilterType.REGULARITY,
					FilterType.LEVEL };
		case SECONDSCREEN:
			return new FilterType[] { 
					FilterType.STATECLASS,
					FilterType.REGULARITY,
					FilterType.LEVEL};
		case DICTIONARY:
			// todo, check class.
			return new FilterType[] {
					FilterType.STATECLASS,
					FilterType.WORDTYPE,
					FilterType.WORDGROUP };
		case QUESTIONNAIRE:
			return  new FilterType[] { 
					FilterType.REGULARITY,
					FilterType.LEVEL };
		}
		// Reached only for a case not listed above. A null filterCase throws in the switch
		// instead.
		return new FilterType[] {};
	}
	
	
	/* for each of the list types we want to filter on different aspects.
	 * this method gets an array of the filtertypes that make sense to filter
	 * run E.g. getApplicableFilterType(CDef.VERBLIST)= level
	 */
	public static FilterType[] getApplicableFilterTypes(
			CDef.SelectionType listname) {
		switch (listname) {
		case NOUNLIST:
			return new FilterType[] { 
					FilterType.REGULARITY,
					FilterType.LEVEL };
		case VERBLIST:
			return new FilterType[] {
					FilterType.LEVEL };
		case PRONOUNLIST:
			return new FilterType[] {
					FilterType.LEVEL };
		case ADVERBLIST:
			return new FilterType[] {
					FilterType.LEVEL };
		case ADJECTIVELIST:
			return new FilterType[] {
					FilterType.LEVEL };
		case CUSTOMLIST:
			return new FilterType[] {
					FilterType.STATECLASS,
					FilterType.WORDGROUP };

		}
		return new FilterType[] {};
	}


	/**
	 * Values are keyed by filterIdentifier, so each screen keeps its own stored settings.
	 */
	public void save(){
		for(FilterInterface fi:filters)
			fi.save(ctx, filterIdentifier);
	}
	public void saveState(Bundle savedState) {
		for(FilterInterface fi:filters)
			fi.saveState(savedState,filterIdentifier);
	}
	public void loadState(Bundle savedState) {
		for(FilterInterface fi:filters)
			fi.loadState(savedState,filterIdentifier);
	}
	public void load() {
		for(FilterInterface fi:filters)
			fi.load(ctx, filterIdentifier);
	}
	/**
	 * Builds a fresh Filter, which gets a new log number and reuses the static bitmaps. It then
	 * copies this filter's bitmaps and values into the copy's sub-filters.
	 */
	public Filter clone (String filterIdentifier) {
		Filter retF=new Filter(ctx,filterIdentifier);
		// set the filters
		for(FilterInterface fi:retF.getSubFilters()){
				fi.setBitmap(this.getSubFilter(fi.getFilterType()).getBitmap());
				// set the values
				try {
					// fi belongs to the copy, so values flow from this filter into retF. A
					// rejected value is silently dropped.
					fi.setFilterValues(this.getSubFilter(fi.getFilterType()).getValues());
				} catch (FilterNotValidException e) {
					//getValues returns allways a filter the belongs to the clase, 
					// so no exeption here
				}
		}
				
		return retF;
	}
	
	// copies the values of filter f into all matching SubFilters of this filter.
	public void setFilterValues(Filter f)  {
		for(FilterInterface fi:f.getSubFilters()){
			try {
				this.getSubFilter(fi.getFilterType()).setFilterValues(fi.getValues());
			} catch (FilterNotValidException e) {
				e.printStackTrace();
			// the only execption that may occur:
			// not all elements that are selectable in f are also selectable in 
			// this filter.
				// we think noting about it
			}
		}
	}

	public void debugInfoSetValues() {
		System.out.println("filterIdentifier: "+filterIdentifier);
		for (FilterInterface fi :this.filters){
			if (fi.getStandardValues()==null){
				System.out.println(fi.getFilterName()+": "
						+ Helper.createStringOutOfList(fi.getValues()));
			}
			else {
				System.out.println(fi.getFilterName()+": "
						+ Helper.createStringOutOfList(fi.getValues())
						+": "+Helper.createStringOutOfList(fi.getStandardValues()));
			}
		}
	}
	
	public void debugInfoSetValues(LogMe logMe) {
		logMe.LogMsg("filterIdentifier: "+filterIdentifier);
		for (FilterInterface fi :this.filters){
			if (fi.getStandardValues()==null){
				logMe.LogMsg(fi.getFilterName()+": "
						+ Helper.createStringOutOfList(fi.getValues()));
			}
			else {
				logMe.LogMsg(fi.getFilterName()+": "
						+ Helper.createStringOutOfList(fi.getValues())
						+": "+Helper.createStringOutOfList(fi.getStandardValues()));
			}
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Preference changes are only logged. The filter values are not reloaded.
		System.out.println(filterIdentifier+": got informed that "+key+"has been changed");
	}
}
