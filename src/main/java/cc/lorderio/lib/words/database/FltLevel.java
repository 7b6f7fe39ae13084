/*
 * Holds the set of word levels a query is restricted to and turns it into an SQL IN clause on the
 * Level column. The allowed values live in static fields shared by every instance:
 * setStandardValues rebuilds them as "1" to maxLevel plus the wildcard "%", and each setter checks
 * its input against that list. A filter whose list is empty or holds "%" counts as inactive and
 * yields no SQL. The current list can be stored in a Bundle or in SharedPreferences under tabTag +
 * "_" + the filter name, and read back from there.
 */
package cc.lorderio.lib.words.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import cc.lorderio.lib.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This class is for a words level
 */
public class FltLevel implements FilterInterface {

    // FilterName defines the visual/UI representation
    private static final String FilterName = "Filter Level";
    private static final String DBFieldName = "Level";
    /**
     * Shared by all instances, so setBitmap on one filter changes what every FltLevel returns.
     */
    private static Bitmap bitmap;

    // this array defines the possible values
    private static String[] defaultStandardValues = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Initial allowed set with "%" as the wildcard; setStandardValues replaces it, so it reflects
     * the maxLevel of the last FltLevel(int) built.
     */
    private static List<String> ValidValues = Arrays.asList("%", "1", "2", "3", "4", "5", "6", "7", "8");

    // defines what is currently in the filter
    private ArrayList<String> values;
    String displayName = "";

    /**
     * With maxLevel 3 the allowed set becomes "%", "1", "2", "3" and the filter starts on "%", so
     * it is inactive.
     */
    public FltLevel(int maxLevel){
        values = new ArrayList<>();
        setStandardValues(maxLevel);
        try {
            setFilterValue("%");
        } catch (FilterNotValidException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not rebuild the allowed set, so filterValue is checked against whatever the static list
     * holds at this point.
     */
    public FltLevel(String filterValue) throws FilterNotValidException {
        values = new ArrayList<>();
        setFilterValue(filterValue);
    }

    /**
     * Replaces both static lists, which changes validation for existing instances too; maxLevel 0
     * leaves only "%" valid, and a negative maxLevel throws when the array is created.
     */
    public void setStandardValues(int maxLevel){
        ValidValues = new ArrayList<String>();
        ValidValues.add("%");
        defaultStandardValues = new String[maxLevel];
        Integer i = 0;
        for(i=0;  i<maxLevel; i++){
            Integer level = i+1;
            defaultStandardValues[i] = level.toString();
            ValidValues.add(defaultStandardValues[i]);
        }
    }

    public Integer getLevelAmount(){
        return defaultStandardValues.length;
    }

    @Override
    public Filter.FilterType getFilterType(){
        return Filter.FilterType.LEVEL;
    }

    @Override
    public List<String> getStandardValues() {
        if(defaultStandardValues == null)
            return null;

        List<String> sVals = new ArrayList<>();
        for(String sVal : defaultStandardValues)
            sVals.add(sVal);

        return sVals;
    }

    @Override
    public ArrayList<String> getValues() {

        // Returns a copy, so callers cannot change the filter's own list.
        ArrayList<String> vals = new ArrayList<>();
        for(String v : values)
            vals.add(v);

        return vals;
    }

    @Override
    public String getFilterName(){
        return FilterName;
    }

    @Override
    public String getDBFieldName() {
        return DBFieldName;
    }

    @Override
    public String getSQLArgument() {

        // Inactive filters add nothing to the query. Example: values "2" and "5" give "(Level IN
        // (2, 5))"; values go in without quotes.
        if(!isActive())
            return "";

        StringBuilder SQLValues = new StringBuilder();
        SQLValues.append("(");
        SQLValues.append(getDBFieldName() + " IN (");;

        boolean firstValue = true;

        for(String value : values){
            if(!firstValue)
                SQLValues.append(", ");
            else {
                firstValue = false;
            }

            SQLValues.append(value);
        }
        SQLValues.append("))");
        return SQLValues.toString();
    }

    @Override
    public void setFilterValue(String value) throws FilterNotValidException {
        setFilterValues(new String[]{value});
    }

    public ArrayList<String> setFilterValues(String[] values) throws FilterNotValidException {

        // The list is cleared before checking, so a rejected entry leaves only the values before
        // it, e.g. {"1", "x"} leaves ["1"].
        this.values = new ArrayList<>();

        for(String value : values) {
            if (isValidValue(value))
                this.values.add(value);
            else
                throw new FilterNotValidException(value + " is not in the List of valid values");
        }
        return this.values;
    }

    public void setFilterReset(){
        this.values = new ArrayList<>();
    }

    public void setFilterBaseLevels(){
        try {
            // Exceptions are swallowed; when fewer than 4 levels are allowed the range fails its
            // checks and the current values stay as they were.
            setFilterRangeValue(1,4);
        } catch (FilterNotValidException e) {

        }
    }

    public void setFilterExpertLevels(){
        try {
            // Needs at least 8 allowed levels; otherwise the values stay unchanged.
            setFilterRangeValue(5,8);
        } catch (FilterNotValidException e) {

        }
    }

    public void setFilterRangeValue(Integer startIndex, Integer endIndex) throws FilterNotValidException {


        // All checks run before the list is replaced, so a rejected range keeps the previous
        // values.
        if(!isValidValue(startIndex.toString()))
            throw new FilterNotValidException(startIndex.toString() + " is not a valid minimum value for " +
                    getFilterName());

        if(!isValidValue(endIndex.toString()))
            throw new FilterNotValidException(endIndex.toString() + " is not a valid maximum value for " +
                    getFilterName());

        if(endIndex  < startIndex)
            throw new FilterNotValidException("maximum value has to be greater than minimum value for " +
                    getFilterName());

        this.values = new ArrayList<>();

        // Adds every level inclusively, e.g. (5, 8) gives "5", "6", "7", "8".
        while (startIndex <= endIndex){
            // Die gesamten Levels ermitteln
            values.add(startIndex.toString());
            startIndex += 1;
        }
    }

    private boolean isValidValue(String value){
        for(String vVal : ValidValues)
            if (vVal.equals(value))
                return true;

        return false;
    }

    @Override
    public boolean isActive(){

        if(values.isEmpty())
            return false;

        // "%" anywhere in the list disables the whole filter, even beside real levels.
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
        FltLevel.bitmap = bitmap;
    }

    @Override
    public void saveState(Bundle outState, String tabTag) {

        ArrayList<String> vals = new ArrayList<>();
        for(String v : values)
            vals.add(v);

        // The key joins tabTag with the fixed filter name, so each tab keeps its own state;
        // loadState reads the same key.
        outState.putString(tabTag + "_" + getFilterName(), Helper.createStringOutOfList(vals));
    }

    @Override
    public void loadState(Bundle savedInstanceState, String tabTag) {
        String value = savedInstanceState.getString(tabTag + "_" + getFilterName());

        // A missing key is treated as an empty string before conversion.
        if(value == null)
            value = "";

        // Restored entries are not checked against the allowed values.
        values = new ArrayList<>();
        List<String> vals = Helper.createListOutOfString(value);
        for (String v : vals)
            values.add(v);
    }

    @Override
    public void save(Context parent, String tabTag){
        // Mode 0 is private mode; commit writes synchronously.
        SharedPreferences app_preferences = parent.getSharedPreferences("APP_PREFS", 0);
        SharedPreferences.Editor editor = app_preferences.edit();

        ArrayList<String> vals = new ArrayList<>();
        for(String v : values)
            vals.add(v);

        editor.putString(tabTag + "_" + getFilterName(), Helper.createStringOutOfList(vals));
        editor.commit();
    }

    @Override
    public void load(Context parent, String tabTag){
        SharedPreferences app_preferences = parent.getSharedPreferences("APP_PREFS", 0);
        // Falls back to an empty string when nothing was saved for this tab.
        String value = app_preferences.getString(tabTag + "_" + getFilterName(), "");

        values = new ArrayList<>();
        List<String> vals = Helper.createListOutOfString(value);
        for (String v : vals)
            values.add(v);
    }

    @Override
    public void setFilterValues(ArrayList<String> values) throws FilterNotValidException {
        // Same checking as the array variant, including keeping earlier entries when a later one
        // is rejected.
        this.values = new ArrayList<>();

        for(String value : values) {
            if (isValidValue(value))
                this.values.add(value);
            else
                throw new FilterNotValidException(value + " is not in the List of valid values");
        }
    }

    @Override
    public HashMap<String, ArrayList<Boolean>> getDefindedStates() {

        HashMap<String, ArrayList<Boolean>> states = new HashMap<>();
        ArrayList<String> vals = new ArrayList<>();
        ArrayList<Boolean> bols = new ArrayList<>();

        // One true per standard level under the single key "%", so 8 levels give eight true
        // entries.
        for(String v : defaultStandardValues){
            bols.add(true);
        }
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
