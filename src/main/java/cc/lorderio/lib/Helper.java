package cc.lorderio.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.ViewGroup;

import cc.lorderio.lib.words.words.TBgSubstantiv;
import cc.lorderio.lib.words.words.TDeAdjektiv;
import cc.lorderio.lib.words.words.TDeAdverb;
import cc.lorderio.lib.words.words.TDeSubstantiv;
import cc.lorderio.lib.words.words.TDeVerb;
import cc.lorderio.lib.words.words.TRuAdjektiv;
import cc.lorderio.lib.words.words.TRuAdverb;
import cc.lorderio.lib.words.words.TRuPronomen;
import cc.lorderio.lib.words.words.TRuSubstantiv;
import cc.lorderio.lib.words.words.TRuVerb;
import cc.lorderio.lib.words.words.TWord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static helpers for '|'-delimited string lists, file I/O, screen orientation and layout dumps;
 * the class holds no state.
 */
final public class Helper
{

    /**
     * Replace each '|' by ', '
     * @param stringList String-List Delimiter '|'
     * @return
     */
    public static String createDisplayStringOutOfString( String stringList )
    {
        return stringList.replace( "|", ", " );
    }

    /**
     * Creates a (StringList: Delimiter '|') out of a List<String>
     * @param arrayList
     * @return
     */
    public static String createStringOutOfList( List<String> arrayList )
    {
        String retList = "";

        for ( String curString :
                arrayList )
        {
            // Every entry gets a trailing '|', and the anchored regex below removes only the final
            // one, e.g. ["a", "b"] becomes "a|b|" and then "a|b"; an empty list yields "".
            retList += curString + "|";
        }

        // Remove last delimiter
        retList = retList.replaceAll( "\\|$", "" );
        return retList;
    }

    /**
     * Creates a list out of a StringList with Delimiter'|'
     * @param stringList
     * @return
     */
    public static ArrayList<String> createListOutOfString( String stringList )
    {
        ArrayList<String> retArray = new ArrayList<String>();

        // An empty string gives an empty list rather than a list holding one empty entry, so an
        // empty list survives a round trip through createStringOutOfList.
        if ( stringList.isEmpty() )
        {
            return retArray;
        }

        int numberOfTranslations;
        // Splitting with a limit of (number of '|' + 1) keeps trailing empty entries that split
        // would otherwise drop, e.g. "a||b|" has 3 delimiters, limit 4, giving ["a", "", "b", ""].
        numberOfTranslations = ( stringList.length() - stringList.replace( "|", "" ).length() ) + 1;

        String  arrayString[] = stringList.split( "\\|", numberOfTranslations );

        retArray = new ArrayList<String>( Arrays.asList( arrayString ) );

        return retArray;
    }

    /**
     * Creates a list out of a delimiter with ','
     * @param stringList String separator: ','
     * @return
     */
    public static ArrayList<String> createListOutOfStringDelimiterComma( String stringList )
    {
        ArrayList<String> retArray = new ArrayList<String>();

        if ( stringList.isEmpty() )
        {
            return retArray;
        }

        int numberOfTranslations;
        // Same counting as createListOutOfString: "a,,b," gives limit 4 and ["a", "", "b", ""]; a
        // ',' needs no escaping in the split regex.
        numberOfTranslations = ( stringList.length() - stringList.replace( ",", "" ).length() ) + 1;

        String  arrayString[] = stringList.split( ",", numberOfTranslations );

        retArray = new ArrayList<String>( Arrays.asList( arrayString ) );

        return retArray;
    }

    /**
     * @param al Delete every double objects in this list. The orders remains the same.
     * @return unique entries in order of occurrence
     */
    public static ArrayList<String> removeDuplicateWithOrder( List<String> al)
    {
        // Remembers the elements already seen. The elements must override equals() and hashCode()
        Set<String> set = new HashSet<String>();

        // Traverse the list and keep only the first occurrence of each element.
        ArrayList<String> newList = new ArrayList<String>();
        for (String element : al)
        {
            // If this element has not been seen yet then add it
            if ( set.add( element ) )
            {
                newList.add(element);
            }
        }
        return newList;
    }

    /**
     * Delete every double objects in a StringList with the Delimiter '|'
     * @param stringList
     * @return
     */
    public static String removeDuplicateWithOrder( String stringList )
    {
        ArrayList<String> retArray = createListOutOfString( stringList );
        ArrayList<String> retArrayNoDoubles = removeDuplicateWithOrder( retArray );

        return createStringOutOfList( retArrayNoDoubles );
    }

    /**
     * Removes all occurrences of ' '.
     * @param input
     * @return input without  ' '
     */
    public static String removeSpacesFromString( String input )
    {
        return input.replace( " ", "" );
    }

    /**
     * Removes all occurrences of '|'.
     * @param input
     * @return
     */
    public static String removeDelimiterFromString( String input )
    {
        return input.replace( "|", "" );
    }

    /**
     * Removes all occurrences of '-'.
     * @param input
     * @return
     */
    public static String removeHyphenFromString( String input )
    {
        return input.replace( "-", "" );
    }

    /**
     * Removes all whitespaces at the start of the string.
     * @param stringList
     * @return
     */
    public static String removeWhiteSpaceLeft( String stringList )
    {
        // Replace at beginning [\\s= whitespace; ^: start of the string]
        return stringList.replaceAll( "^\\s+", "" );
    }

    /**
     * Removes every combining acute accent (U+0301) from the string.
     * @param str
     * @return the converted string, "" if str is null
     */
    static public String removeAccents( String str )
    {
        Integer i = 0;
        String result = "";
        if( str != null )
        {
            for ( ; i < str.length(); i++ )
            {
                // 769 is U+0301. The loop steps by char, so for a surrogate pair both halves are
                // appended and supplementary characters pass through unchanged.
                if ( !( Integer.valueOf( str.codePointAt( i ) )).equals( 769 ) )
                    result += str.substring( i, i + 1 );
            }
        }
        return result;
    }

    /**
     * Replaces every run of single quotes with two single quotes.
     * @param string
     * @return the converted string, "" if string is null
     */
    public static String replaceSingleQuotes( String string )
    {
        if ( string != null )
        {
            // Any run of single quotes, including an already doubled pair, becomes exactly two,
            // e.g. "it'''s" becomes "it''s", so applying this twice gives the same result.
            return string.replaceAll( "'+", "''" );
        }
        else
        {
            return "";
        }
    }

    /**
     * @param word
     * @return [true] if the level of the word exceeds the value 4
     *      [false] if the word isn't interesting for experts
     */
    public static boolean isExpertLevel(TWord word)
    {
        // Strictly greater: level 4 is not expert, 5 and above are.
        if ( word.level > 4 )
            return true;
        else
            return false;
    }

    /**
     * @param word
     * @return The CDef.WordType of the given TWord.
     */
    public static CDef.WordType getWordType(TWord word)
    {
        // A null word or any subtype not listed here throws IllegalArgumentException, so each new
        // TWord subclass needs its own branch.
        if(word instanceof TRuVerb)
            return CDef.WordType.VERB;
        else if(word instanceof TRuSubstantiv)
            return CDef.WordType.NOUN;
        else if(word instanceof TRuAdjektiv)
            return CDef.WordType.ADJECTIVE;
        else if(word instanceof TRuAdverb)
            return CDef.WordType.ADVERB;
        else if(word instanceof TRuPronomen)
            return CDef.WordType.PRONOUN;
        else if(word instanceof TDeSubstantiv)
            return CDef.WordType.NOUN;
        else if(word instanceof TDeVerb)
            return CDef.WordType.VERB;
        else if(word instanceof TDeAdjektiv)
            return CDef.WordType.ADJECTIVE;
        else if(word instanceof TDeAdverb)
            return CDef.WordType.ADVERB;
        else if(word instanceof TBgSubstantiv)
            return CDef.WordType.NOUN;
        else
            throw(new IllegalArgumentException("wordType not yet implemented"));
    }

    /*
     * @param word
     * @return [true] it is possible to get further information about this word
     *         [false] no additional Information's
     *
     */
    public static boolean hasDetailView(TWord word)
    {
        // Only the three Russian word types have a detail view; null and every other type give
        // false.
        if(word instanceof TRuVerb)
            return true;
        else if(word instanceof TRuSubstantiv)
            return true;
        else if(word instanceof TRuAdjektiv)
            return true;
        else
            return false;
    }

    /**
     * @param word
     * @return [true] The target language has a root-extern structure
     *          for this word. (e.g. jaden: "идущий","шедший" root: "идти")
     */
    public static boolean hasRootListView(TWord word)
    {
        // Currently the same three types as hasDetailView; null gives false.
        if(word instanceof TRuVerb)
            return true;
        else if(word instanceof TRuSubstantiv)
            return true;
        else if(word instanceof TRuAdjektiv)
            return true;
        else
            return false;
    }

    /**
     *
     * @return true if an external storage was found
     */
    public static boolean isSdPresent()
    {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Reads an interval from the file.
     * @param path
     * @param startReadFrom
     * @param endReadTo
     * @return the read bytes or null if an exception was thrown.
     */
    public static byte[] readFileToByteArray( String path, int startReadFrom, int endReadTo )
    {
        // The interval is start-inclusive and end-exclusive, e.g. start 10 and end 30 read 20
        // bytes. If end is below start, the array size is negative and the exception is thrown
        // outside the try.
        int lengthToRead = endReadTo - startReadFrom;
        byte buf[] = new byte[ lengthToRead ];
        try
        {
            RandomAccessFile readFile = new RandomAccessFile( path , "r" );
            try
            {
                readFile.seek( startReadFrom );
                readFile.read( buf , 0 , lengthToRead );
            }
            finally
            {
                readFile.close();
            }

            return buf;
        }
        catch ( FileNotFoundException e )
        {
            e.printStackTrace();
            return null;
        }
        catch ( IOException e )
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole file into a byte array.
     * @param filePath
     * @return the content of the file or null if it doesn't exist or an exception was thrown
     */
    public static byte[] readFileToByteArray( String filePath )
    {
        if ( !isFileExisting( filePath ) )
        {
            return null;
        }

        File file = new File( filePath );
        // The int cast requires the file to be smaller than 2 GB.
        byte[] buffer = new byte[ ( int ) file.length() ];
        InputStream ios = null;
        try
        {
            ios = new BufferedInputStream( new FileInputStream( file ) );
            int offset = 0;
            // A single read may return fewer bytes than requested, so reading continues until the
            // buffer is full.
            while ( offset < buffer.length )
            {
                int bytesRead = ios.read( buffer, offset, buffer.length - offset );
                if ( bytesRead > 0 )
                {
                    offset += bytesRead;
                }
                else if ( bytesRead < 0 )
                {
                    return Arrays.copyOf( buffer, offset );
                }
            }
            return buffer;
        }
        catch ( FileNotFoundException e )
        {
            e.printStackTrace();
        }
        catch ( java.io.IOException e )
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if ( ios != null )
                {
                    ios.close();
                }
            }
            catch ( FileNotFoundException e )
            {
                e.printStackTrace();

                // A return inside finally replaces the buffer already returned from the try block,
                // so a failing close turns a complete read into null.
                return null;
            }
            catch ( java.io.IOException e )
            {
                e.printStackTrace();

                return null;
            }
        }
        return null;
    }

    /**
     * Writes the byte array to the given file.
     * @param filePath
     * @param buffer
     * @return File Object or null if Exception was thrown
     */
    static public File writeByteArrayToFile( String filePath, byte[] buffer )
    {
        // Create File Object
        File ret = new File( filePath );
        // Create OutStream (Buffered for Performance).
        OutputStream ios = null;

        // Write all bytes to file.
        try
        {
            // FileOutputStream creates or truncates the file; a missing parent directory throws
            // FileNotFoundException, which returns null.
            ios = new BufferedOutputStream( new FileOutputStream( ret ) );

            ios.write( buffer );
        }
        catch ( FileNotFoundException e )
        {
            e.printStackTrace();

            return null;
        }
        catch ( java.io.IOException e )
        {
            e.printStackTrace();

            return null;
        }
        finally
        {
            // Close File IO
            try
            {
                // Closing flushes the buffered bytes, so data reaches the file only here; a
                // failing close returns null even after a successful write.
                if ( ios != null )
                {
                    ios.close();
                }
            }
            catch ( FileNotFoundException e )
            {
                e.printStackTrace();

                return null;
            }
            catch ( java.io.IOException e )
            {
                e.printStackTrace();

                return null;
            }
        }

        return ret;
    }

    /**
     * Check the existence of a file.
     * @param fileIn
     * @return
     */
    public static boolean isFileExisting( String fileIn )
    {
        File f = new File( fileIn );
        // Also true for directories, not only regular files.
        return f.exists();
    }

    /**
     * Copies a file from the asset folder.
     * @param context
     * @param fileName
     * @return
     */
    public static boolean copyFileFromAssets( Context context, String fileName )
    {
        try
        {
            AssetManager assetManager = context.getResources().getAssets();
            // The copy keeps the asset's name inside the app's private files directory and
            // replaces any existing file of that name.
            InputStream inputStream = assetManager.open( fileName );
            FileOutputStream outFileOutputStream;
            try
            {
                outFileOutputStream = context.openFileOutput( fileName, Context.MODE_PRIVATE );
            }
            catch ( FileNotFoundException e )
            {
                inputStream.close();
                throw e;
            }

            // copyFile closes both streams.
            return copyFile( inputStream, outFileOutputStream );
        }
        catch ( FileNotFoundException e )
        {
            e.printStackTrace();
        }
        catch ( java.io.IOException e )
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes ownership of both streams and closes them in every case. Returns true only if the copy
     * and both closes succeed; an empty input still counts as copied.
     */
    public static boolean copyFile(InputStream inputStream, FileOutputStream outFileOutputStream )
    {
        byte[] buff = new byte[ 1024 ];
        int read;
        boolean copied = false;
        try
        {
            // read returns -1 at end of stream, which ends the loop.
            while ( ( read = inputStream.read( buff ) ) > 0 )
            {
                outFileOutputStream.write( buff, 0, read );
            }
            copied = true;
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                inputStream.close();
                outFileOutputStream.close();
            }
            catch ( IOException e )
            {
                e.printStackTrace();
                copied = false;
            }
        }
        return copied;
    }

    /**
     * Attention not synchronized !
     * @param context
     * @param filename
     * @return null if any problems occur or the read Integer.
     */
    public static Integer getVersionFromTextFile( Context context, String filename )
    {
        FileInputStream fis = null;
        InputStreamReader inputStreamReader;
        BufferedReader reader;
        Integer ret = null;
        try
        {
            fis = context.openFileInput( filename );

            inputStreamReader = new InputStreamReader( fis );

            reader = new BufferedReader( inputStreamReader );
            // Only the first line is parsed. An empty file makes readLine return null, and a
            // non-numeric line also makes parseInt throw NumberFormatException, which is caught
            // below and yields null.
            ret = Integer.parseInt( reader.readLine() );

            reader.close();
        }
        catch ( FileNotFoundException e )
        {
            e.printStackTrace();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        catch ( NumberFormatException e )
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly( fis );
        }
        return ret;
    }

    /**
     * Closes the stream or reader unless it is null; a failing close is only printed.
     */
    public static void closeQuietly( Closeable closeable )
    {
        if ( closeable == null )
        {
            return;
        }
        try
        {
            closeable.close();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * The sensor variants still allow the 180° flip within the current orientation; any
     * orientation other than landscape locks to portrait.
     */
    public static void lockCurrentOrientation( Activity activity )
    {
        android.content.res.Configuration config = activity.getResources().getConfiguration();

        if ( config.orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
        }
        else
        {
            activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
        }
    }

    /**
     * Lets the sensor determine the orientation again.
     * @param activity
     */
    public static void unlockOrientation( Activity activity )
    {
        activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Cycles through recursively, through children and children'schildren
     * @param viewGroup
     * @param sTabStops
     */
    public static void debugLayout(ViewGroup viewGroup, String sTabStops)
    {
        // Only children that are ViewGroups are visited and printed; plain Views are skipped. Each
        // level adds "   ." to the prefix.
        int     childCount = viewGroup.getChildCount();

        // Display Info
        displayViewInfo(viewGroup, sTabStops);

        // Make the recursive call if there are children
        if(childCount != 0)
        {
            // Recursive Call
            for(int i = 0; i < childCount; i++)
            {
                if(viewGroup.getChildAt(i) instanceof ViewGroup)
                {
                    ViewGroup vgNext = (ViewGroup)viewGroup.getChildAt(i);
                    debugLayout(vgNext, sTabStops + "   .");
                }
            }
        }
    }

    /**
     * private method to display certain information's about the viewGroup/View.
     * @param viewGroup
     * @param sTabStops
     */
    private static void displayViewInfo(ViewGroup viewGroup, String sTabStops)
    {
        // Vars
        String sClassName = viewGroup.getClass().getName();
        // Precondition: the group's layout params must be MarginLayoutParams and non-null,
        // otherwise this cast or the margin access below throws.
        ViewGroup.MarginLayoutParams viewGroupParam  = (ViewGroup.MarginLayoutParams)viewGroup.getLayoutParams();

        // Get Tag
        String sTag = "-";
        if( viewGroup.getTag() != null )
        {
            sTag = viewGroup.getTag().toString();
        }

        // Display
        System.out.println( sTabStops + sClassName + ": " + viewGroup.getWidth() + ", " +
                                    viewGroup.getHeight() + ": " + viewGroupParam.topMargin + ", " + viewGroupParam.bottomMargin
                                    + ": " + sTag);
    }


}
