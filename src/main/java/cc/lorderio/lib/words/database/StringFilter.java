package cc.lorderio.lib.words.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import cc.lorderio.lib.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the filters on a text column of the words table (word type, group, regularity ...).
 * The filter name is the column name, e.g. "katRegularity".
 */
public abstract class StringFilter implements FilterInterface {

    private String fieldName;
    /**
     * null means any value is valid, e.g. the word groups that come from the database.
     */
    private String[] standardValues;

    // defines what is currently in the filter
    private ArrayList<String> values;
    private Bitmap bitmap;
    private String displayName = "";

    /**
     * Starts with no value, so the filter is inactive.
     */
    public StringFilter(String fieldName, String[] standardValues) {
        this.fieldName = fieldName;
        this.standardValues = standardValues;
        values = new ArrayList<>();
    }

    public StringFilter(String fieldName, String value, String[] standardValues) throws FilterNotValidException {
        this(fieldName, standardValues);
        setFilterValue(value);
    }

    public StringFilter(String fieldName, String[] values, String[] standardValues) throws FilterNotValidException {
        this(fieldName, standardValues);
        ArrayList<String> vals = new ArrayList<>();
        for(String v : values)
            vals.add(v);
        setFilterValues(vals);
    }

    /** sets the filter to the regular words; only filters that know regularity do something */
    public void setFilterRegular(){
    }

    /** sets the filter to the irregular words; only filters that know regularity do something */
    public void setFilterIrregular(){
    }

    @Override
    public List<String> getStandardValues() {
        if(standardValues == null)
            return null;

        List<String> sVals = new ArrayList<>();
        for(String sVal : standardValues)
            sVals.add(sVal);

        return sVals;
    }

    @Override
    public ArrayList<String> getValues() {

        ArrayList<String> vals = new ArrayList<>();
        for(String v : values)
            vals.add(v);

        return vals;
    }

    @Override
    public String getFilterName(){
        return fieldName;
    }

    @Override
    public String getDBFieldName() {
        return fieldName;
    }

    /**
     * For example {"r", "u"} gives "(katRegularity IN ('r', 'u'))"; a quote in a value is doubled.
     */
    @Override
    public String getSQLArgument() {

        if(!isActive())
            return "";

        StringBuilder SQLValues = new StringBuilder();
        SQLValues.append("(");
        SQLValues.append(getDBFieldName() + " IN (");

        boolean firstValue = true;

        for(String value : values){
            if(!firstValue)
                SQLValues.append(", ");
            else {
                firstValue = false;
            }
            SQLValues.append("'" + value.replace("'", "''") + "'");
        }
        SQLValues.append("))");
        return SQLValues.toString();
    }

    @Override
    public void setFilterValue(String value) throws FilterNotValidException {
        ArrayList<String> vals = new ArrayList<>();
        vals.add(value);
        setFilterValues(vals);
    }

    @Override
    public void setFilterValues(ArrayList<String> values) throws FilterNotValidException {
        // As in FltLevel, a later invalid entry throws after the earlier ones were kept.
        this.values = new ArrayList<>();

        for(String value : values) {
            if (isValidValue(value))
                this.values.add(value);
            else
                throw new FilterNotValidException(value + " is not in the List of valid values");
        }
    }

    private boolean isValidValue(String value){
        if("%".equals(value))
            return true;

        if(standardValues == null)
            return true;

        for(String vVal : standardValues)
            if (vVal.equals(value))
                return true;

        return false;
    }

    @Override
    public boolean isActive(){

        // An empty selection and the wildcard both mean the filter adds no SQL condition.
        if(values.isEmpty())
            return false;

        if(values.contains("%"))
            return false;

        return true;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void saveState(Bundle outState, String tabTag) {
        outState.putString(tabTag + "_" + getFilterName(), Helper.createStringOutOfList(values));
    }

    @Override
    public void loadState(Bundle savedInstanceState, String tabTag) {
        String value = savedInstanceState.getString(tabTag + "_" + getFilterName());

        // A missing key restores an empty selection, which isActive treats as inactive.
        if(value == null)
            value = "";

        values = Helper.createListOutOfString(value);
    }

    @Override
    public void save(Context parent, String tabTag){
        SharedPreferences app_preferences = parent.getSharedPreferences("APP_PREFS", 0);
        SharedPreferences.Editor editor = app_preferences.edit();

        editor.putString(tabTag + "_" + getFilterName(), Helper.createStringOutOfList(values));
        editor.commit();
    }

    @Override
    public void load(Context parent, String tabTag){
        SharedPreferences app_preferences = parent.getSharedPreferences("APP_PREFS", 0);
        String value = app_preferences.getString(tabTag + "_" + getFilterName(), "");

        values = Helper.createListOutOfString(value);
    }

    /**
     * "%" with one true per standard value; an empty list when there are no standard values.
     */
    @Override
    public HashMap<String, ArrayList<Boolean>> getDefindedStates() {

        HashMap<String, ArrayList<Boolean>> states = new HashMap<>();
        ArrayList<Boolean> bols = new ArrayList<>();

        if(standardValues != null)
            for(String v : standardValues)
                bols.add(true);

        states.put("%", bols);
        return states;
    }

    @Override
    public void setDisplayName(String value) {
        displayName = value;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
