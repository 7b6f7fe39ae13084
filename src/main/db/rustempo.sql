-- rustempo: the word database asset for target language RU.
-- The build turns this file into the asset `rustempo` (plain SQLite, no extension) with
-- `sqlite3 <asset> < rustempo.sql`. On the first start (and whenever RUdbversion.txt is raised)
-- DBHelper copies the asset over the app database, sets Level/timestamps of verbs, nouns,
-- adjectives and pronouns, recreates customCollections/customCollectionsAdmin and rebuilds
-- Dictionary.
--
-- Conventions:
--  * stress: combining acute U+0301 right after the stressed vowel (ё carries no mark);
--    WortRuClean is the same word without U+0301 (sort and search key of the dictionary).
--  * several meanings in Wort_DE/Wort_EN of the per-type tables are separated by '|';
--    RUWords.WortDE/WortEN hold the display text (", ").
--  * katBetaStatus 'beta' = free word; NULL = premium only.
--  * every word has its own aStamm; words with the same aStamm are listed by the root-words screen.
--  * Level 1 and timestamps '2000-01-01 00:00:00' for every word (adverbs need them here,
--    the update task skips them).
--  * no column of RUWords (other than primKey) appears in a per-type table, so the app's
--    unqualified column names stay unambiguous in its joins.

-- SQLiteOpenHelper version 5 (DBHelper.DATABASE_VERSION); a higher value would make it throw.
PRAGMA user_version = 5;

BEGIN TRANSACTION;

-- ---------------------------------------------------------------- tables

-- one row per word: type, learning state, categories, dictionary text, media file info
CREATE TABLE RUWords (
  primKey TEXT PRIMARY KEY,
  wordType TEXT NOT NULL,                 -- VERB | NOUN | ADJECTIVE | ADVERB | PRONOUN
  Level INTEGER DEFAULT 1,                -- 1..8 learning, 9 learned
  Timestamp TEXT,                         -- 'yyyy-MM-dd HH:mm:ss'
  RepSimLevel INTEGER DEFAULT 1,
  RepSimTimeStamp TEXT,
  RepExpLevel INTEGER DEFAULT 1,
  RepExpTimeStamp TEXT,
  katWordGroup TEXT NOT NULL,             -- primary group (= RUKategorien.Kat_I / catName)
  katWordGroupSecondary TEXT,             -- secondary group (nouns; pics screens)
  katRegularity TEXT,                     -- 'r' regular | 'u' irregular
  katClassification TEXT,
  katBetaStatus TEXT,                     -- 'beta' = free
  katStateClassification TEXT,            -- '-' | 'A1' | 'A2'
  aSilben TEXT,                           -- syllables (verbs, nouns, adjectives)
  aVorsilbe TEXT,                         -- syllables (adverbs, pronouns)
  aStamm TEXT,                            -- root, for the root-words screen
  WortRU TEXT,
  WortDE TEXT,
  WortEN TEXT,
  WortSP TEXT,
  WortBG TEXT,
  WortRuClean TEXT,                       -- WortRU without stress marks
  mediaFileCheckSum INTEGER,              -- CRC32 of <primKey>.wrf, -1 = not known
  mediaFileSize INTEGER                   -- bytes of the media files
);

CREATE TABLE RUVerben (
  Primkey TEXT PRIMARY KEY,
  Wort_RU TEXT, Wort_DE TEXT, Wort_EN TEXT, Wort_SP TEXT, Wort_FR TEXT, Wort_BG TEXT,
  Aspekt TEXT,                            -- 'pf' | 'impf'
  Aspekt_Partner_tempo TEXT,              -- verb of the other aspect
  Dekl_1_Pers TEXT, Dekl_2_Pers TEXT, Dekl_3_Pers TEXT,   -- я, ты, он/она
  Dekl_4_Pers TEXT, Dekl_5_Pers TEXT, Dekl_6_Pers TEXT,   -- мы, вы, они
  "Prät_m" TEXT, "Prät_f" TEXT, "Prät_s" TEXT, "Prät_mz" TEXT,   -- past m, f, n, pl
  Imp_I TEXT, Imp_II TEXT,                -- imperative sg, pl
  Bem_I TEXT,                             -- remark
  Erl_I TEXT,                             -- explanation
  BspI_ru TEXT, BspI_de TEXT,             -- example sentence
  VT_I TEXT,                              -- government (Rektion)
  VT_II TEXT,                             -- diathesis
  Bew_Art TEXT, Bew_Partner TEXT          -- verbs of motion: kind, partner verb
);

CREATE TABLE RUSubstantive (
  Primkey TEXT PRIMARY KEY,
  Wort_RU TEXT, Wort_DE TEXT, Wort_EN TEXT, Wort_SP TEXT, Wort_FR TEXT, Wort_BG TEXT,
  Genus TEXT,                             -- 'm' | 'f' | 'n'
  Wesen TEXT,                             -- 'b' animate | 'u' inanimate
  NOM_S TEXT, GEN_S TEXT, DAT_S TEXT, AKK_S TEXT,
  INS_I_S TEXT, INS_II_S TEXT,            -- second instrumental form optional
  PRA_S TEXT,
  NOM_P TEXT, GEN_P TEXT, DAT_P TEXT, AKK_P TEXT, INS_P TEXT, PRA_P TEXT
);

CREATE TABLE RUAdjektive (
  Primkey TEXT PRIMARY KEY,
  Wort_RU TEXT, Wort_DE TEXT, Wort_EN TEXT, Wort_SP TEXT, Wort_FR TEXT, Wort_BG TEXT,
  M_NOM TEXT, M_GEN TEXT, M_DAT TEXT, M_AKK_B TEXT, M_AKK_U TEXT, M_INS TEXT, M_PRA TEXT, M_Kurzform TEXT,
  N_NOM TEXT, N_GEN TEXT, N_DAT TEXT, N_AKK_B TEXT, N_AKK_U TEXT, N_INS TEXT, N_PRA TEXT, N_Kurzform TEXT,
  F_NOM TEXT, F_GEN TEXT, F_DAT TEXT, F_AKK_B TEXT, F_AKK_U TEXT, F_INS TEXT, F_PRA TEXT, F_Kurzform TEXT,
  PL_NOM TEXT, PL_GEN TEXT, PL_DAT TEXT, PL_AKK_B TEXT, PL_AKK_U TEXT, PL_INS TEXT, PL_PRA TEXT, PL_Kurzform TEXT,
  Antonym TEXT,
  Steig_I TEXT                            -- comparative
);

CREATE TABLE RUAdverben (
  Primkey TEXT PRIMARY KEY,
  Wort_RU TEXT, Wort_DE TEXT, Wort_EN TEXT, Wort_SP TEXT, Wort_FR TEXT, Wort_BG TEXT,
  Antonym TEXT,
  Antonym_Key TEXT,                       -- primKey of the antonym, if it is in the database
  Steig_I TEXT, Steig_II TEXT,            -- comparative, superlative
  exRu TEXT                               -- example sentence
);

CREATE TABLE RUPronomen (
  Primkey TEXT PRIMARY KEY,
  Wort_RU TEXT, Wort_DE TEXT, Wort_EN TEXT, Wort_SP TEXT, Wort_FR TEXT, Wort_BG TEXT,
  Genus TEXT,
  Numerus TEXT,
  formItem TEXT NOT NULL                  -- forms separated by '|': 6 slots (m NOM GEN DAT AKK INS PRA)
                                          -- or 24 (m 0-5, f 6-11, n 12-17, pl 18-23);
                                          -- AKK may be 'animate^inanimate', f INS 'I^II'
);

-- group tiles: one row per (group, word type) for the word screens (Kat_I, Wort_Typ, PicName),
-- plus rows for the pics screens (catType 'wg_prim' = primary, 'wg_scdy' = secondary group).
-- Picture names are asset file names including the extension.
CREATE TABLE RUKategorien (
  Kat_I TEXT,                             -- = RUWords.katWordGroup
  Wort_Typ TEXT,                          -- = RUWords.wordType
  PicName TEXT,
  catName TEXT,                           -- = katWordGroup (wg_prim) or katWordGroupSecondary (wg_scdy)
  catPicName TEXT,
  catType TEXT,
  Kat_I_DE TEXT,
  Kat_I_EN TEXT
);

-- Built by the app's update task (dropped and created again there); created here as well so
-- that the asset is a complete database on its own.
CREATE TABLE customCollections (
  collName TEXT NOT NULL,
  primKey TEXT NOT NULL,
  wordSpelling TEXT NOT NULL,
  wordType TEXT
);

CREATE TABLE customCollectionsAdmin (
  collName TEXT NOT NULL,
  description TEXT NOT NULL,
  picName TEXT,
  PRIMARY KEY (collName)
);

-- ---------------------------------------------------------------- verbs
-- V001 говори́ть (speak, talk)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('V001', 'VERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'r', 'beta', 'A1', 'говор', 'говори́ть', 'sprechen, reden', 'speak, talk', 'говорить', 1582243682, 3907);
INSERT INTO RUVerben (Primkey, Wort_RU, Wort_DE, Wort_EN, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, "Prät_m", "Prät_f", "Prät_s", "Prät_mz", Imp_I, Imp_II, Bem_I, BspI_ru, BspI_de, VT_I, Bew_Art, Bew_Partner) VALUES
  ('V001', 'говори́ть', 'sprechen|reden', 'speak|talk', 'impf', 'сказа́ть', 'говорю́', 'говори́шь', 'говори́т', 'говори́м', 'говори́те', 'говоря́т', 'говори́л', 'говори́ла', 'говори́ло', 'говори́ли', 'говори́', 'говори́те', NULL, 'Я говорю́ по-ру́сски.', 'Ich spreche Russisch.', 'с кем? о чём?', NULL, NULL);

-- V002 чита́ть (read)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('V002', 'VERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'r', 'beta', 'A1', 'чит', 'чита́ть', 'lesen', 'read', 'читать', 1781766564, 3907);
INSERT INTO RUVerben (Primkey, Wort_RU, Wort_DE, Wort_EN, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, "Prät_m", "Prät_f", "Prät_s", "Prät_mz", Imp_I, Imp_II, Bem_I, BspI_ru, BspI_de, VT_I, Bew_Art, Bew_Partner) VALUES
  ('V002', 'чита́ть', 'lesen', 'read', 'impf', 'прочита́ть', 'чита́ю', 'чита́ешь', 'чита́ет', 'чита́ем', 'чита́ете', 'чита́ют', 'чита́л', 'чита́ла', 'чита́ло', 'чита́ли', 'чита́й', 'чита́йте', NULL, 'Она́ чита́ет кни́гу.', 'Sie liest ein Buch.', 'что?', NULL, NULL);

-- V003 де́лать (do, make)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('V003', 'VERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'r', 'beta', 'A1', 'дел', 'де́лать', 'machen, tun', 'do, make', 'делать', 3390788220, 3907);
INSERT INTO RUVerben (Primkey, Wort_RU, Wort_DE, Wort_EN, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, "Prät_m", "Prät_f", "Prät_s", "Prät_mz", Imp_I, Imp_II, Bem_I, BspI_ru, BspI_de, VT_I, Bew_Art, Bew_Partner) VALUES
  ('V003', 'де́лать', 'machen|tun', 'do|make', 'impf', 'сде́лать', 'де́лаю', 'де́лаешь', 'де́лает', 'де́лаем', 'де́лаете', 'де́лают', 'де́лал', 'де́лала', 'де́лало', 'де́лали', 'де́лай', 'де́лайте', NULL, 'Что ты де́лаешь?', 'Was machst du?', 'что?', NULL, NULL);

-- V004 е́здить (go (by vehicle), ride)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('V004', 'VERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', 'beta', 'A1', 'езд', 'е́здить', 'fahren', 'go (by vehicle), ride', 'ездить', 3036441942, 3907);
INSERT INTO RUVerben (Primkey, Wort_RU, Wort_DE, Wort_EN, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, "Prät_m", "Prät_f", "Prät_s", "Prät_mz", Imp_I, Imp_II, Bem_I, BspI_ru, BspI_de, VT_I, Bew_Art, Bew_Partner) VALUES
  ('V004', 'е́здить', 'fahren', 'go (by vehicle)|ride', 'impf', 'съе́здить', 'е́зжу', 'е́здишь', 'е́здит', 'е́здим', 'е́здите', 'е́здят', 'е́здил', 'е́здила', 'е́здило', 'е́здили', 'е́зди', 'е́здите', NULL, 'Мы е́здим на рабо́ту на по́езде.', 'Wir fahren mit dem Zug zur Arbeit.', 'куда́? на чём?', 'unbestimmt', 'е́хать');

-- V005 лете́ть (fly)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('V005', 'VERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', 'beta', 'A2', 'лет', 'лете́ть', 'fliegen', 'fly', 'лететь', 231232634, 3907);
INSERT INTO RUVerben (Primkey, Wort_RU, Wort_DE, Wort_EN, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, "Prät_m", "Prät_f", "Prät_s", "Prät_mz", Imp_I, Imp_II, Bem_I, BspI_ru, BspI_de, VT_I, Bew_Art, Bew_Partner) VALUES
  ('V005', 'лете́ть', 'fliegen', 'fly', 'impf', 'полете́ть', 'лечу́', 'лети́шь', 'лети́т', 'лети́м', 'лети́те', 'летя́т', 'лете́л', 'лете́ла', 'лете́ло', 'лете́ли', 'лети́', 'лети́те', NULL, 'За́втра я лечу́ в Москву́.', 'Morgen fliege ich nach Moskau.', 'куда́?', 'bestimmt', 'лета́ть');

-- V006 купи́ть (buy), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('V006', 'VERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', NULL, 'A1', 'куп', 'купи́ть', 'kaufen', 'buy', 'купить', 2369668658, 3907);
INSERT INTO RUVerben (Primkey, Wort_RU, Wort_DE, Wort_EN, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, "Prät_m", "Prät_f", "Prät_s", "Prät_mz", Imp_I, Imp_II, Bem_I, BspI_ru, BspI_de, VT_I, Bew_Art, Bew_Partner) VALUES
  ('V006', 'купи́ть', 'kaufen', 'buy', 'pf', 'покупа́ть', 'куплю́', 'ку́пишь', 'ку́пит', 'ку́пим', 'ку́пите', 'ку́пят', 'купи́л', 'купи́ла', 'купи́ло', 'купи́ли', 'купи́', 'купи́те', 'Die Präsensformen bezeichnen die Zukunft.', 'Я куплю́ биле́т.', 'Ich kaufe eine Fahrkarte.', 'что?', NULL, NULL);

-- V007 писа́ть (write), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('V007', 'VERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', NULL, 'A1', 'пис', 'писа́ть', 'schreiben', 'write', 'писать', 1978533163, 3907);
INSERT INTO RUVerben (Primkey, Wort_RU, Wort_DE, Wort_EN, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, "Prät_m", "Prät_f", "Prät_s", "Prät_mz", Imp_I, Imp_II, Bem_I, BspI_ru, BspI_de, VT_I, Bew_Art, Bew_Partner) VALUES
  ('V007', 'писа́ть', 'schreiben', 'write', 'impf', 'написа́ть', 'пишу́', 'пи́шешь', 'пи́шет', 'пи́шем', 'пи́шете', 'пи́шут', 'писа́л', 'писа́ла', 'писа́ло', 'писа́ли', 'пиши́', 'пиши́те', NULL, 'Он пи́шет письмо́.', 'Er schreibt einen Brief.', 'что? кому́?', NULL, NULL);

-- ---------------------------------------------------------------- nouns
-- N001 кни́га (book)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N001', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', 'objects', 'r', 'beta', 'A1', 'книг', 'кни́га', 'Buch', 'book', 'книга', 660971943, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N001', 'кни́га', 'Buch', 'book', 'f', 'u', 'кни́га', 'кни́ги', 'кни́ге', 'кни́гу', 'кни́гой', 'кни́гою', 'кни́ге', 'кни́ги', 'кни́г', 'кни́гам', 'кни́ги', 'кни́гами', 'кни́гах');

-- N002 дом (house, home)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N002', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', 'places', 'u', 'beta', 'A1', 'дом', 'дом', 'Haus', 'house, home', 'дом', 457608540, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N002', 'дом', 'Haus', 'house|home', 'm', 'u', 'дом', 'до́ма', 'до́му', 'дом', 'до́мом', NULL, 'до́ме', 'дома́', 'домо́в', 'дома́м', 'дома́', 'дома́ми', 'дома́х');

-- N003 стол (table)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N003', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', 'objects', 'r', 'beta', 'A1', 'стол', 'стол', 'Tisch', 'table', 'стол', 4171211195, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N003', 'стол', 'Tisch', 'table', 'm', 'u', 'стол', 'стола́', 'столу́', 'стол', 'столо́м', NULL, 'столе́', 'столы́', 'столо́в', 'стола́м', 'столы́', 'стола́ми', 'стола́х');

-- N004 по́езд (train)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N004', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', 'objects', 'u', 'beta', 'A1', 'езд', 'по́езд', 'Zug', 'train', 'поезд', 3344292036, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N004', 'по́езд', 'Zug', 'train', 'm', 'u', 'по́езд', 'по́езда', 'по́езду', 'по́езд', 'по́ездом', NULL, 'по́езде', 'поезда́', 'поездо́в', 'поезда́м', 'поезда́', 'поезда́ми', 'поезда́х');

-- N005 вокза́л (railway station)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N005', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', 'places', 'r', 'beta', 'A2', 'вокзал', 'вокза́л', 'Bahnhof', 'railway station', 'вокзал', 2093556424, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N005', 'вокза́л', 'Bahnhof', 'railway station', 'm', 'u', 'вокза́л', 'вокза́ла', 'вокза́лу', 'вокза́л', 'вокза́лом', NULL, 'вокза́ле', 'вокза́лы', 'вокза́лов', 'вокза́лам', 'вокза́лы', 'вокза́лами', 'вокза́лах');

-- N006 гости́ница (hotel)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N006', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', 'places', 'r', 'beta', 'A2', 'гост', 'гости́ница', 'Hotel', 'hotel', 'гостиница', 2406558463, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N006', 'гости́ница', 'Hotel', 'hotel', 'f', 'u', 'гости́ница', 'гости́ницы', 'гости́нице', 'гости́ницу', 'гости́ницей', 'гости́ницею', 'гости́нице', 'гости́ницы', 'гости́ниц', 'гости́ницам', 'гости́ницы', 'гости́ницами', 'гости́ницах');

-- N007 биле́т (ticket), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N007', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', 'objects', 'r', NULL, 'A1', 'билет', 'биле́т', 'Fahrkarte, Ticket', 'ticket', 'билет', 3615428949, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N007', 'биле́т', 'Fahrkarte|Ticket', 'ticket', 'm', 'u', 'биле́т', 'биле́та', 'биле́ту', 'биле́т', 'биле́том', NULL, 'биле́те', 'биле́ты', 'биле́тов', 'биле́там', 'биле́ты', 'биле́тами', 'биле́тах');

-- N008 окно́ (window), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N008', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', 'objects', 'u', NULL, 'A1', 'окн', 'окно́', 'Fenster', 'window', 'окно', 2009034905, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N008', 'окно́', 'Fenster', 'window', 'n', 'u', 'окно́', 'окна́', 'окну́', 'окно́', 'окно́м', NULL, 'окне́', 'о́кна', 'о́кон', 'о́кнам', 'о́кна', 'о́кнами', 'о́кнах');

-- N009 го́род (city, town), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('N009', 'NOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', 'places', 'u', NULL, 'A2', 'город', 'го́род', 'Stadt', 'city, town', 'город', 3379273543, 2938);
INSERT INTO RUSubstantive (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Wesen, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P) VALUES
  ('N009', 'го́род', 'Stadt', 'city|town', 'm', 'u', 'го́род', 'го́рода', 'го́роду', 'го́род', 'го́родом', NULL, 'го́роде', 'города́', 'городо́в', 'города́м', 'города́', 'города́ми', 'города́х');

-- ---------------------------------------------------------------- adjectives
-- A001 но́вый (new)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('A001', 'ADJECTIVE', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'r', 'beta', 'A1', 'нов', 'но́вый', 'neu', 'new', 'новый', 1118167665, 4882);
INSERT INTO RUAdjektive (Primkey, Wort_RU, Wort_DE, Wort_EN,
  M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA, M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform,
  F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform,
  Antonym, Steig_I) VALUES
  ('A001', 'но́вый', 'neu', 'new', 'но́вый', 'но́вого', 'но́вому', 'но́вого', 'но́вый', 'но́вым', 'но́вом', 'нов', 'но́вое', 'но́вого', 'но́вому', 'но́вое', 'но́вое', 'но́вым', 'но́вом', 'но́во', 'но́вая', 'но́вой', 'но́вой', 'но́вую', 'но́вую', 'но́вой', 'но́вой', 'нова́', 'но́вые', 'но́вых', 'но́вым', 'но́вых', 'но́вые', 'но́выми', 'но́вых', 'но́вы', 'ста́рый', 'нове́е');

-- A002 хоро́ший (good)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('A002', 'ADJECTIVE', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'хорош', 'хоро́ший', 'gut', 'good', 'хороший', 205063694, 4882);
INSERT INTO RUAdjektive (Primkey, Wort_RU, Wort_DE, Wort_EN,
  M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA, M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform,
  F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform,
  Antonym, Steig_I) VALUES
  ('A002', 'хоро́ший', 'gut', 'good', 'хоро́ший', 'хоро́шего', 'хоро́шему', 'хоро́шего', 'хоро́ший', 'хоро́шим', 'хоро́шем', 'хоро́ш', 'хоро́шее', 'хоро́шего', 'хоро́шему', 'хоро́шее', 'хоро́шее', 'хоро́шим', 'хоро́шем', 'хорошо́', 'хоро́шая', 'хоро́шей', 'хоро́шей', 'хоро́шую', 'хоро́шую', 'хоро́шей', 'хоро́шей', 'хороша́', 'хоро́шие', 'хоро́ших', 'хоро́шим', 'хоро́ших', 'хоро́шие', 'хоро́шими', 'хоро́ших', 'хороши́', 'плохо́й', 'лу́чше');

-- A003 большо́й (big, large)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('A003', 'ADJECTIVE', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'больш', 'большо́й', 'groß', 'big, large', 'большой', 3269189959, 4882);
INSERT INTO RUAdjektive (Primkey, Wort_RU, Wort_DE, Wort_EN,
  M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA, M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform,
  F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform,
  Antonym, Steig_I) VALUES
  ('A003', 'большо́й', 'groß', 'big|large', 'большо́й', 'большо́го', 'большо́му', 'большо́го', 'большо́й', 'больши́м', 'большо́м', 'вели́к', 'большо́е', 'большо́го', 'большо́му', 'большо́е', 'большо́е', 'больши́м', 'большо́м', 'велико́', 'больша́я', 'большо́й', 'большо́й', 'большу́ю', 'большу́ю', 'большо́й', 'большо́й', 'велика́', 'больши́е', 'больши́х', 'больши́м', 'больши́х', 'больши́е', 'больши́ми', 'больши́х', 'велики́', 'ма́ленький', 'бо́льше');

-- A004 дорого́й (expensive, dear)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('A004', 'ADJECTIVE', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', 'beta', 'A2', 'дорог', 'дорого́й', 'teuer, lieb', 'expensive, dear', 'дорогой', 3826409408, 4882);
INSERT INTO RUAdjektive (Primkey, Wort_RU, Wort_DE, Wort_EN,
  M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA, M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform,
  F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform,
  Antonym, Steig_I) VALUES
  ('A004', 'дорого́й', 'teuer|lieb', 'expensive|dear', 'дорого́й', 'дорого́го', 'дорого́му', 'дорого́го', 'дорого́й', 'дороги́м', 'дорого́м', 'до́рог', 'дорого́е', 'дорого́го', 'дорого́му', 'дорого́е', 'дорого́е', 'дороги́м', 'дорого́м', 'до́рого', 'дорога́я', 'дорого́й', 'дорого́й', 'дорогу́ю', 'дорогу́ю', 'дорого́й', 'дорого́й', 'дорога́', 'дороги́е', 'дороги́х', 'дороги́м', 'дороги́х', 'дороги́е', 'дороги́ми', 'дороги́х', 'до́роги', 'дешёвый', 'доро́же');

-- A005 далёкий (far, distant)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('A005', 'ADJECTIVE', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', 'beta', 'A2', 'далек', 'далёкий', 'fern, weit', 'far, distant', 'далёкий', 3540429976, 4882);
INSERT INTO RUAdjektive (Primkey, Wort_RU, Wort_DE, Wort_EN,
  M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA, M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform,
  F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform,
  Antonym, Steig_I) VALUES
  ('A005', 'далёкий', 'fern|weit', 'far|distant', 'далёкий', 'далёкого', 'далёкому', 'далёкого', 'далёкий', 'далёким', 'далёком', 'далёк', 'далёкое', 'далёкого', 'далёкому', 'далёкое', 'далёкое', 'далёким', 'далёком', 'далеко́', 'далёкая', 'далёкой', 'далёкой', 'далёкую', 'далёкую', 'далёкой', 'далёкой', 'далека́', 'далёкие', 'далёких', 'далёким', 'далёких', 'далёкие', 'далёкими', 'далёких', 'далеки́', 'бли́зкий', 'да́льше');

-- A006 бы́стрый (fast, quick), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('A006', 'ADJECTIVE', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'r', NULL, 'A2', 'быстр', 'бы́стрый', 'schnell', 'fast, quick', 'быстрый', 1490473065, 4882);
INSERT INTO RUAdjektive (Primkey, Wort_RU, Wort_DE, Wort_EN,
  M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA, M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform,
  F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform,
  Antonym, Steig_I) VALUES
  ('A006', 'бы́стрый', 'schnell', 'fast|quick', 'бы́стрый', 'бы́строго', 'бы́строму', 'бы́строго', 'бы́стрый', 'бы́стрым', 'бы́стром', 'быстр', 'бы́строе', 'бы́строго', 'бы́строму', 'бы́строе', 'бы́строе', 'бы́стрым', 'бы́стром', 'бы́стро', 'бы́страя', 'бы́строй', 'бы́строй', 'бы́струю', 'бы́струю', 'бы́строй', 'бы́строй', 'быстра́', 'бы́стрые', 'бы́стрых', 'бы́стрым', 'бы́стрых', 'бы́стрые', 'бы́стрыми', 'бы́стрых', 'бы́стры', 'ме́дленный', 'быстре́е');

-- A007 ста́рый (old), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('A007', 'ADJECTIVE', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'r', NULL, 'A1', 'стар', 'ста́рый', 'alt', 'old', 'старый', 2586928128, 4882);
INSERT INTO RUAdjektive (Primkey, Wort_RU, Wort_DE, Wort_EN,
  M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA, M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform,
  F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform,
  Antonym, Steig_I) VALUES
  ('A007', 'ста́рый', 'alt', 'old', 'ста́рый', 'ста́рого', 'ста́рому', 'ста́рого', 'ста́рый', 'ста́рым', 'ста́ром', 'стар', 'ста́рое', 'ста́рого', 'ста́рому', 'ста́рое', 'ста́рое', 'ста́рым', 'ста́ром', 'ста́ро', 'ста́рая', 'ста́рой', 'ста́рой', 'ста́рую', 'ста́рую', 'ста́рой', 'ста́рой', 'стара́', 'ста́рые', 'ста́рых', 'ста́рым', 'ста́рых', 'ста́рые', 'ста́рыми', 'ста́рых', 'ста́ры', 'но́вый', 'старе́е');

-- ---------------------------------------------------------------- adverbs
-- D001 хорошо́ (well)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('D001', 'ADVERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'хорош', 'хорошо́', 'gut', 'well', 'хорошо', 753977291, 4882);
INSERT INTO RUAdverben (Primkey, Wort_RU, Wort_DE, Wort_EN, Antonym, Antonym_Key, Steig_I, Steig_II, exRu) VALUES
  ('D001', 'хорошо́', 'gut', 'well', 'пло́хо', 'D002', 'лу́чше', 'лу́чше всего́', 'Он хорошо́ говори́т по-ру́сски.');

-- D002 пло́хо (badly)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('D002', 'ADVERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'плох', 'пло́хо', 'schlecht', 'badly', 'плохо', 2754414878, 4882);
INSERT INTO RUAdverben (Primkey, Wort_RU, Wort_DE, Wort_EN, Antonym, Antonym_Key, Steig_I, Steig_II, exRu) VALUES
  ('D002', 'пло́хо', 'schlecht', 'badly', 'хорошо́', 'D001', 'ху́же', 'ху́же всего́', 'Я пло́хо по́мню.');

-- D003 мно́го (much, a lot)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('D003', 'ADVERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'мног', 'мно́го', 'viel', 'much, a lot', 'много', 2917752484, 4882);
INSERT INTO RUAdverben (Primkey, Wort_RU, Wort_DE, Wort_EN, Antonym, Antonym_Key, Steig_I, Steig_II, exRu) VALUES
  ('D003', 'мно́го', 'viel', 'much|a lot', 'ма́ло', NULL, 'бо́льше', 'бо́льше всего́', 'Он мно́го чита́ет.');

-- D004 бы́стро (quickly, fast)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('D004', 'ADVERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'r', 'beta', 'A1', 'быстр', 'бы́стро', 'schnell', 'quickly, fast', 'быстро', 3763960362, 4882);
INSERT INTO RUAdverben (Primkey, Wort_RU, Wort_DE, Wort_EN, Antonym, Antonym_Key, Steig_I, Steig_II, exRu) VALUES
  ('D004', 'бы́стро', 'schnell', 'quickly|fast', 'ме́дленно', 'D006', 'быстре́е', 'быстре́е всего́', 'По́езд идёт бы́стро.');

-- D005 далеко́ (far)
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('D005', 'ADVERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', 'beta', 'A2', 'далек', 'далеко́', 'weit, fern', 'far', 'далеко', 2382716116, 4882);
INSERT INTO RUAdverben (Primkey, Wort_RU, Wort_DE, Wort_EN, Antonym, Antonym_Key, Steig_I, Steig_II, exRu) VALUES
  ('D005', 'далеко́', 'weit|fern', 'far', 'бли́зко', NULL, 'да́льше', 'да́льше всего́', 'Вокза́л далеко́.');

-- D006 ме́дленно (slowly), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('D006', 'ADVERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'r', NULL, 'A2', 'медлен', 'ме́дленно', 'langsam', 'slowly', 'медленно', 3212909203, 4882);
INSERT INTO RUAdverben (Primkey, Wort_RU, Wort_DE, Wort_EN, Antonym, Antonym_Key, Steig_I, Steig_II, exRu) VALUES
  ('D006', 'ме́дленно', 'langsam', 'slowly', 'бы́стро', 'D004', 'ме́дленнее', 'ме́дленнее всего́', 'Говори́те ме́дленно, пожа́луйста.');

-- D007 ра́но (early), premium
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('D007', 'ADVERB', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', NULL, 'A2', 'ран', 'ра́но', 'früh', 'early', 'рано', 2421016615, 4882);
INSERT INTO RUAdverben (Primkey, Wort_RU, Wort_DE, Wort_EN, Antonym, Antonym_Key, Steig_I, Steig_II, exRu) VALUES
  ('D007', 'ра́но', 'früh', 'early', 'по́здно', NULL, 'ра́ньше', 'ра́ньше всего́', 'Мы е́дем ра́но у́тром.');

-- ---------------------------------------------------------------- pronouns
-- P001 я (I), 6 forms
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('P001', 'PRONOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'я', 'я', 'ich', 'I', 'я', 1199141453, 2938);
INSERT INTO RUPronomen (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Numerus, formItem) VALUES
  ('P001', 'я', 'ich', 'I', '-', 'sg', 'я|меня́|мне|меня́|мной|мне');

-- P002 ты (you (singular)), 6 forms
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('P002', 'PRONOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'ты', 'ты', 'du', 'you (singular)', 'ты', 1099677261, 2938);
INSERT INTO RUPronomen (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Numerus, formItem) VALUES
  ('P002', 'ты', 'du', 'you (singular)', '-', 'sg', 'ты|тебя́|тебе́|тебя́|тобо́й|тебе́');

-- P003 мой (my, mine), 24 forms
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('P003', 'PRONOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', 'beta', 'A1', 'мо', 'мой', 'mein', 'my, mine', 'мой', 2086975741, 2938);
INSERT INTO RUPronomen (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Numerus, formItem) VALUES
  ('P003', 'мой', 'mein', 'my|mine', 'm', 'sg', 'мой|моего́|моему́|моего́^мой|мои́м|моём|моя́|мое́й|мое́й|мою́|мое́й^мое́ю|мое́й|моё|моего́|моему́|моё|мои́м|моём|мои́|мои́х|мои́м|мои́х^мои́|мои́ми|мои́х');

-- P004 э́тот (this), 24 forms
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('P004', 'PRONOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', 'beta', 'A1', 'эт', 'э́тот', 'dieser', 'this', 'этот', 1424019358, 2938);
INSERT INTO RUPronomen (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Numerus, formItem) VALUES
  ('P004', 'э́тот', 'dieser', 'this', 'm', 'sg', 'э́тот|э́того|э́тому|э́того^э́тот|э́тим|э́том|э́та|э́той|э́той|э́ту|э́той^э́тою|э́той|э́то|э́того|э́тому|э́то|э́тим|э́том|э́ти|э́тих|э́тим|э́тих^э́ти|э́тими|э́тих');

-- P005 мы (we), 6 forms
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('P005', 'PRONOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', 'beta', 'A1', 'мы', 'мы', 'wir', 'we', 'мы', 2945076996, 2938);
INSERT INTO RUPronomen (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Numerus, formItem) VALUES
  ('P005', 'мы', 'wir', 'we', '-', 'pl', 'мы|нас|нам|нас|на́ми|нас');

-- P006 наш (our, ours), premium, 24 forms
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('P006', 'PRONOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'travel', NULL, 'u', NULL, 'A2', 'наш', 'наш', 'unser', 'our, ours', 'наш', 998418208, 2938);
INSERT INTO RUPronomen (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Numerus, formItem) VALUES
  ('P006', 'наш', 'unser', 'our|ours', 'm', 'sg', 'наш|на́шего|на́шему|на́шего^наш|на́шим|на́шем|на́ша|на́шей|на́шей|на́шу|на́шей^на́шею|на́шей|на́ше|на́шего|на́шему|на́ше|на́шим|на́шем|на́ши|на́ших|на́шим|на́ших^на́ши|на́шими|на́ших');

-- P007 он (he), premium, 6 forms
INSERT INTO RUWords (primKey, wordType, Level, Timestamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, katWordGroup, katWordGroupSecondary, katRegularity, katBetaStatus, katStateClassification, aStamm, WortRU, WortDE, WortEN, WortRuClean, mediaFileCheckSum, mediaFileSize) VALUES
  ('P007', 'PRONOUN', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 1, '2000-01-01 00:00:00', 'basics', NULL, 'u', NULL, 'A1', 'он', 'он', 'er', 'he', 'он', 3785121034, 2938);
INSERT INTO RUPronomen (Primkey, Wort_RU, Wort_DE, Wort_EN, Genus, Numerus, formItem) VALUES
  ('P007', 'он', 'er', 'he', 'm', 'sg', 'он|его́|ему́|его́|им|нём');

-- ---------------------------------------------------------------- group tiles
-- word screens: one row per (group, word type)
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('basics', 'VERB', 'pic_basics.png', 'Grundwortschatz', 'Basics');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('basics', 'NOUN', 'pic_basics.png', 'Grundwortschatz', 'Basics');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('basics', 'PRONOUN', 'pic_basics.png', 'Grundwortschatz', 'Basics');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('basics', 'ADJECTIVE', 'pic_basics.png', 'Grundwortschatz', 'Basics');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('basics', 'ADVERB', 'pic_basics.png', 'Grundwortschatz', 'Basics');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('travel', 'VERB', 'pic_travel.png', 'Reisen', 'Travel');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('travel', 'NOUN', 'pic_travel.png', 'Reisen', 'Travel');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('travel', 'PRONOUN', 'pic_travel.png', 'Reisen', 'Travel');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('travel', 'ADJECTIVE', 'pic_travel.png', 'Reisen', 'Travel');
INSERT INTO RUKategorien (Kat_I, Wort_Typ, PicName, Kat_I_DE, Kat_I_EN) VALUES ('travel', 'ADVERB', 'pic_travel.png', 'Reisen', 'Travel');
-- pics screens: primary groups
INSERT INTO RUKategorien (catName, catPicName, catType, Kat_I_DE, Kat_I_EN) VALUES ('basics', 'pic_basics.png', 'wg_prim', 'Grundwortschatz', 'Basics');
INSERT INTO RUKategorien (catName, catPicName, catType, Kat_I_DE, Kat_I_EN) VALUES ('travel', 'pic_travel.png', 'wg_prim', 'Reisen', 'Travel');
-- pics screens: secondary groups (nouns)
INSERT INTO RUKategorien (catName, catPicName, catType, Kat_I_DE, Kat_I_EN) VALUES ('objects', 'pic_objects.png', 'wg_scdy', 'Gegenstände', 'Objects');
INSERT INTO RUKategorien (catName, catPicName, catType, Kat_I_DE, Kat_I_EN) VALUES ('places', 'pic_places.png', 'wg_scdy', 'Orte', 'Places');

-- ---------------------------------------------------------------- dictionary
-- Same statement as DBHelper.create_dictionarytable (verbs, nouns, adjectives, adverbs).
CREATE TABLE Dictionary AS
  SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN, Wort_SP, Wort_BG, Wort_FR, 'VERB' AS Wort_Typ FROM RUVerben
  UNION ALL SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN, Wort_SP, Wort_BG, Wort_FR, 'NOUN' AS Wort_Typ FROM RUSubstantive
  UNION ALL SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN, Wort_SP, Wort_BG, Wort_FR, 'ADJECTIVE' AS Wort_Typ FROM RUAdjektive
  UNION ALL SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN, Wort_SP, Wort_BG, Wort_FR, 'ADVERB' AS Wort_Typ FROM RUAdverben;

COMMIT;
