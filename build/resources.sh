#!/usr/bin/env bash
# Build step called by pom.xml (generate-sources): unpacks the AARs, puts their classes on the class path,
# makes the word database asset from its SQL text, links the resources with Debian's aapt into
# R classes and target/resources.ap_, and tells Robolectric where they are.
set -euo pipefail
T="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res=() pkgs=cc.lorderio.lib
for file in "$T"/aars/*.aar; do
  aar="${file%.aar}"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes" -x 'META-INF/*'
  case "$(basename "$aar")" in monitor|espresso*) continue ;; esac  # test-only
  if [ -d "$aar/res" ]; then
    # this aapt rejects <id name="x"/> inside <resources>
    [ -f "$aar/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$aar/res/values/values.xml"
    res+=(-S "$aar/res")
    pkgs+=":$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
  fi
done

rm -rf "$T/assets" && mkdir -p "$T/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
for sql in src/main/db/*.sql; do
  [ -f "$sql" ] && sqlite3 "$T/assets/$(basename "$sql" .sql)" < "$sql"
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A "$T/assets" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=cc.lorderio
PROPS
