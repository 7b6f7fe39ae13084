#!/usr/bin/env python3
"""Makes the media pool server's folder (stubs/mediapool/content) from the sample database.

Each word of src/main/db/rustempo.sql gets <primKey>.wrf and <primKey>.wrc in the layout of
cc.lorderio.lib.ResFileBase: one short tone per sound key the app plays, 22050 Hz mono MP3
(made with Debian's lame). mpSrvContent.txt carries the database version of RUdbversion.txt.
The word rows' mediaFileCheckSum (CRC32 of the .wrf) and mediaFileSize (bytes of both files)
are written back into rustempo.sql. Run from the project root: python3 stubs/mediapool/make_content.py
"""
import math, os, re, struct, subprocess, zlib

SQL = "src/main/db/rustempo.sql"
OUT = "stubs/mediapool/content"
RATE = 22050
# sound keys by word type (NuggetRu*: "Wort"+language, aspect partner, comparative, antonym)
KEYS = ["WortRU", "WortDE", "WortEN"]
EXTRA = {"VERB": ["RUVR_AP"], "ADJECTIVE": ["RUADJ_KOMPI", "RUADJ_ANT"], "ADVERB": ["RUADV_KOMPI", "RUADV_ANT"]}
ROW = re.compile(r"^(  \('(\w+)', '(VERB|NOUN|ADJECTIVE|ADVERB|PRONOUN)', .*), (-?\d+), (\d+)\);$")


def tone(hz):
    """0.4 s sine with short fades, as an MP3 frame stream."""
    n = int(RATE * 0.4)
    pcm = b"".join(struct.pack("<h", int(12000 * min(1, i / 400, (n - i) / 400) * math.sin(2 * math.pi * hz * i / RATE)))
                   for i in range(n))
    return subprocess.run(["lame", "--quiet", "-r", "-s", "22.05", "--bitwidth", "16", "--signed", "--little-endian",
                           "-m", "m", "-b", "16", "--resample", "22.05", "-t", "-", "-"],
                          input=pcm, capture_output=True, check=True).stdout


def utf(s):
    data = s.encode("utf-8")
    return struct.pack(">H", len(data)) + data


def write_pack(key, sounds):
    wrf, entries = b"", b""
    for res_key, mp3 in sounds:
        entries += utf(res_key) + utf("SOUND") + struct.pack(">qi", len(wrf), len(mp3))
        wrf += mp3
    crc = zlib.crc32(wrf) & 0xFFFFFFFF
    wrc = "wrc".encode("utf-16-be") + struct.pack(">h", 1) + utf("RU") + utf(key) + struct.pack(">qq", crc, len(sounds)) + entries
    for ext, data in ((".wrf", wrf), (".wrc", wrc)):
        with open(os.path.join(OUT, key + ext), "wb") as f:
            f.write(data)
    return crc, len(wrf) + len(wrc)


os.makedirs(OUT, exist_ok=True)
with open("src/main/assets/RUdbversion.txt") as f:
    version = f.readline().strip()
with open(os.path.join(OUT, "mpSrvContent.txt"), "w") as f:
    f.write("mediapool\nversion|%s\n" % version)

lines = open(SQL, encoding="utf-8").read().split("\n")
word = 0
for i, line in enumerate(lines):
    m = ROW.match(line)
    if not m:
        continue
    keys = KEYS + EXTRA.get(m.group(3), [])
    # each key its own pitch, each word a semitone higher than the one before
    sounds = [(k, tone(220 * 2 ** (word / 12.0) * (1 + j / 4.0))) for j, k in enumerate(keys)]
    crc, size = write_pack(m.group(2), sounds)
    lines[i] = "%s, %d, %d);" % (m.group(1), crc, size)
    word += 1
open(SQL, "w", encoding="utf-8").write("\n".join(lines))
print("%d packs, version %s" % (word, version))
