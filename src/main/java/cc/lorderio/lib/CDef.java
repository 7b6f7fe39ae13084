/*
 * Holds shared constants: four fixed locales and enums for source and target language, word kinds,
 * list selections, learning modes and storage location.
 */
package cc.lorderio.lib;

import java.util.Locale;

public final class CDef {

	public static final Locale[] LOCALS = {new Locale("de", "DE"),
											new Locale("en", "US"),
											new Locale("ru", "RU"),
											new Locale("es", "ES")};

	
	public enum TargetLanguage { DE, EN, RU, SP, BG };
	public enum SourceLanguage { DE, EN, RU, SP, BG };
	public enum SelectionType { VERBLIST, NOUNLIST, PRONOUNLIST, ADJECTIVELIST, ADVERBLIST, CUSTOMLIST };
	public enum WordType { VERB, NOUN, PRONOUN, ADJECTIVE, ADVERB };
	public enum LearnMode { STANDARD, REPSIMPLE };	
	
	public enum MemoryType { INTERNAL, SDCARD };
}
