/*
 * Holds one row of a filter dialog list: a category string, its count, a prefix shown before the
 * category, and a checked flag that starts false.
 */
package cc.lorderio.lib.words.filterdialog;

public class FilterLVItem {
    public String kat="";
    public String prefixForKat="";
    public Integer count=0;
    private boolean checked=false;

    public FilterLVItem(String kat,Integer count,String prefixForKat){
        this.kat=kat;
        this.count=count;
        this.prefixForKat=prefixForKat;
    }

    public String getKat(){
        return kat;
    }

    public String getDisplayName(){
        return prefixForKat+kat;
    }

    public void setItemChecked(boolean p){
        this.checked=p;
    }
    public boolean isChecked(){
        return this.checked;
    }

}
