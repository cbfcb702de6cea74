#!/bin/bash
# Generates R.java (app package + --extra-packages) and the resource apk for Robolectric, with Debian's aapt2.
# Usage: tools/aapt.sh <basedir> <build dir>
set -euo pipefail
BASE=$1; OUT=$2
AARS=$OUT/aars
RDIR=$OUT/generated-sources/r
APK=$OUT/resources.ap_
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
EXTRA=(com.norreza.epwk_lib)           # app-side extra R package
RES=(-S "$BASE/src/main/res")           # app res first: leftmost wins
if [ -d "$AARS" ]; then
  for d in "$AARS"/*/; do
    d=${d%/}
    # the old support library's res repeats androidx.core's attrs in other formats; only its classes are used
    case "$(basename "$d")" in support-*) continue;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      RES+=(-S "$d/res")
      pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
      [ -n "$pkg" ] && EXTRA+=("$pkg")
    fi
  done
fi
# aapt 1 (Debian's 10.0.0) can't read two things that AGP/aapt2-era AAR values files contain:
#   <id name="x"/>                         -> <item type="id" name="x"/>
#   <attr format="dimension" name="android:translationX"/> inside declare-styleable -> drop format on android: attrs
if [ -d "$AARS" ]; then
  find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
fi
# aapt 1 also rejects forward references (@id/x used above the @+id/x that declares it, as in material's
# layouts): declare every id up front in a generated values file (ids from the AARs' R.txt + app layouts).
IDS=$OUT/aapt-ids/res/values
mkdir -p "$IDS"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { [ -d "$AARS" ] && cat "$AARS"/*/R.txt 2>/dev/null | awk '$1=="int" && $2=="id" {print $3}'
    { grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" 2>/dev/null || true; } | sed 's#@+id/##'
  } | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$IDS/ids.xml"
RES+=(-S "$OUT/aapt-ids/res")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$RDIR"; mkdir -p "$RDIR"
extra=$(IFS=:; echo "${EXTRA[*]}")
# aapt2: each res folder compiled on its own, then linked as overlays from the lowest priority up (the app last, so it
# wins, as the leftmost -S does for aapt 1); aapt2 keeps type 1 for anim, so every literal id in values/public.xml is pinned
FLAT=$OUT/aapt2-flat
rm -rf "$FLAT"; mkdir -p "$FLAT"
OVERLAYS=()
n=0
for ((k=${#RES[@]}-1; k>=1; k-=2)); do
  n=$((n+1)); z=$FLAT/$(printf %03d $n).zip
  aapt2 compile --dir "${RES[$k]}" -o "$z"
  OVERLAYS+=(-R "$z")
done
set -x
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${OVERLAYS[@]}" "${ASSETS[@]}" \
  --java "$RDIR" \
  --extra-packages "$extra" \
  -o "$APK"
set +x
# Robolectric binary-resources config (read from the test class path)
TC=$OUT/test-classes/com/android/tools
mkdir -p "$TC"
{
  echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$APK"
  echo "android_custom_package=com.norreza.weike.android"
  if [ -d "$BASE/src/main/assets" ]; then echo "android_merged_assets=$BASE/src/main/assets"; fi
} > "$TC/test_config.properties"
echo "aapt: $(find "$RDIR" -name R.java | wc -l) R.java files, apk $(stat -c %s "$APK") bytes"
