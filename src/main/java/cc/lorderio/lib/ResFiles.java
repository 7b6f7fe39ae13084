/*
 * Reads the installed media version for one target language from the first line of
 * "<directory>/<LANGUAGE>mediaversion.txt". isInstalled becomes true only when that line parses as
 * an integer greater than zero; any missing argument, non-directory, missing file, read error or
 * bad number leaves it false with version 0, or the parsed value if that is zero or less.
 */
package cc.lorderio.lib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResFiles {

	private CDef.TargetLanguage targetLanguage;
	private File resourceDirectory;
	private int installedVersion = 0;
	private boolean isInstalled = false;
	
	
	public ResFiles(File resourceDirectory, CDef.TargetLanguage targetLanguage) {
		super();
	
		this.resourceDirectory = resourceDirectory;
		this.targetLanguage = targetLanguage;

		// Early returns leave the defaults: version 0 and not installed.
		if (this.resourceDirectory == null || this.targetLanguage == null ) return;
		if (this.resourceDirectory.isDirectory() == false) return;
		if (this.resourceDirectory.exists() == false) return;

		String versionFileName = this.resourceDirectory.getAbsolutePath() + "/" + this.targetLanguage.toString() + "mediaversion.txt";
				
		FileInputStream fis = null;
		try { 
			fis = new FileInputStream(versionFileName);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(isr);
			// An empty file makes readLine return null, and parseInt(null) throws
			// NumberFormatException, which is handled below as not installed.
			installedVersion = Integer.parseInt(bufferedReader.readLine());
			bufferedReader.close();
			isr.close();
			fis.close();
		} catch (FileNotFoundException e) {
			isInstalled = false;
			e.printStackTrace();
			return;
		} catch (IOException e) {

			e.printStackTrace();
			isInstalled = false;
			return;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			isInstalled = false;
			return;
		} finally {
			Helper.closeQuietly(fis);
		}
		
		if (installedVersion > 0) {
			isInstalled = true; }
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public int getVersion() {
		return installedVersion;
	}
	
}
